/*
 * Dialog button handler that, when the given checkbox is ticked, stores true under "load.accepted"
 * in the given preferences, then closes the dialog through Mobile.closeDialog; an unticked box
 * closes it and writes nothing.
 */
package com.evrivo.italian_swedish.compact;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

final class AcceptDialogListener implements DialogInterface.OnClickListener {

    final CheckBox          checkBox;
    final SharedPreferences sharedPreferences;
    final Activity          activity;

    AcceptDialogListener(CheckBox checkBox, SharedPreferences sharedPreferences, Activity activity) {
        this.checkBox = checkBox;
        this.sharedPreferences = sharedPreferences;
        this.activity = activity;
    }

	@Override
    public final void onClick(DialogInterface di, int i) {
    	if (checkBox.isChecked())
        {
            // commit() writes synchronously, so the flag is saved before the dialog is closed.
            sharedPreferences.edit().putBoolean("load.accepted", true).commit();
        }
        Mobile.closeDialog(di);		
    }
}
