/*
 * Posted by StartupTask; shows its progress dialog only if the host activity is not finishing, so
 * no dialog opens on a closing window.
 */
package com.evrivo.italian_swedish.compact;

final class ShowDialogRunnable implements Runnable {

    final StartupTask task;

    ShowDialogRunnable(StartupTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (!task.launcher.hostActivity.isFinishing()) {
            task.progressDialog.show();
        }
    }
}
