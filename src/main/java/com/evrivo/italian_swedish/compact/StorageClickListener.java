package com.evrivo.italian_swedish.compact;

import android.os.Environment;
import android.view.View;

final class StorageClickListener implements View.OnClickListener {

    final LoadBase activity;

    StorageClickListener(LoadBase loadBase) {
        activity = loadBase;
    }

    @Override
    public final void onClick(View view) {
        // Steps forward: 2 shows results, 3 asks for a storage change, 4 loads if storage allows.
        switch (activity.state) {
            case 2:
                LoadBase.clearPanels(activity);
                activity.showResults();
                break;
            case 3:
                LoadBase.clearPanels(activity);
                activity.titleView.setText(activity.getString(R.string.change_storage_hint));
                activity.state = 4;
                break;
            case 4:
                // Without mounted external storage, dialog 3 shows. Unwritable storage shows
                // dialog 4. Otherwise loading starts with 4.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    boolean canWrite = LoadBase.canWrite(activity);
                    if (canWrite) {
                        activity.startLoad(4);
                    } else {
                        activity.showDialog(4);
                    }
                } else {
                    activity.showDialog(3);
                }
                break;
        }
    }
}
