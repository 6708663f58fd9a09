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
        switch (activity.screenState) {
            case 2:
                LoadBase.refreshStoragePanel(activity);
                activity.showStorageStatus();
                break;
            case 3:
                LoadBase.refreshStoragePanel(activity);
                activity.storageText.setText(activity.getString(R.string.change_storage_hint));
                activity.screenState = 4;
                break;
            case 4:
                // Without mounted external storage, dialog 3 shows. Unwritable storage shows
                // dialog 4. Otherwise loading starts with 4.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    boolean canWrite = LoadBase.baseFilesExist(activity);
                    if (canWrite) {
                        activity.finishWithResult(4);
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
