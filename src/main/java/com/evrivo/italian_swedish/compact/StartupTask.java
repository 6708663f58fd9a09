/*
 * Startup sequence for the Launcher run as an AsyncTask: onPreExecute builds a progress dialog and
 * posts it to show at once or after one second, then doInBackground picks a base update, a renewed
 * serial check, or finishing the load at once. Finishing either hands the dictionary to the
 * launcher and sends 1 to the handler passed to execute, or opens LoadBase with request code 1;
 * both paths cancel the pending show and dismiss the dialog.
 */
package com.evrivo.italian_swedish.compact;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.evrivo.guard.Helper;

final class StartupTask extends AsyncTask {

  final  Launcher launcher;
  /**
   * Created in onPreExecute and used by dismissProgress, so onPreExecute must run first.
   */
  ProgressDialog   progressDialog;
  /**
   * The array passed to execute must really be a Handler[], or the cast fails; its first entry
   * receives message 1.
   */
  private Handler  resultHandler;
  private Handler  handler = new StartupHandler(this);
  private Runnable showDialogRunnable;
  /**
   * True delays showing the dialog by 1000 ms; false posts it with no delay.
   */
  private boolean  delayed;

  public StartupTask(Launcher launcher, boolean delayed) {
    this.launcher = launcher;
    this.delayed = delayed;
  }

  /**
   * With a base open it takes the dictionary and posts 1. Otherwise LoadBase starts.
   */
  final void finishLoad() {
    launcher.startThread.prepare();
    if (!launcher.startThread.isBaseMissing()) {
      launcher.setDictionary(launcher.startThread.getDictionary());
      Message.obtain(resultHandler, 1).sendToTarget();
    } else {
      startLoadBase();
    }
    dismissProgress();
  }

  private void startLoadBase() {
    Intent it = new Intent(launcher.hostActivity, LoadBase.class);
    launcher.hostActivity.startActivityForResult(it, 1);
  }

  private void dismissProgress() {
    // Removing the posted runnable stops a delayed show from opening the dialog after it is
    // dismissed.
    launcher.getHandler().removeCallbacks(showDialogRunnable);
    progressDialog.dismiss();
  }

  @Override
  protected final Object doInBackground(Object[] handlers) {
    resultHandler = ((Handler[]) handlers)[0];
    UpdateBase loadBase = new UpdateBase(launcher.hostActivity);
    // When an update is both needed and possible, startThread.load runs and LoadBase opens without
    // finishLoad.
    if (loadBase.needsUpdate() && loadBase.canUpdate()) {
      launcher.startThread.load();
      startLoadBase();
      dismissProgress();
      return null;
    }
    // If either setting is enabled, the serial check is skipped.
    if (Utils.isEnabled(launcher.hostActivity, 2131034255)
        || Utils.isEnabled(launcher.hostActivity, 2131034254)) {
      finishLoad();
    } else {
      // retrieve serial
      Activity act = launcher.hostActivity;
      boolean bool;
      // Rechecks only when a serial "sn" is stored and more than 90 days (90 × 24 × 60 × 60 × 1000
      // = 7,776,000,000 ms) have passed since "lastActivation"; a missing timestamp counts as 0.
      if (Start.getPrefs(act).getString("sn", null) != null 
          && ((System.currentTimeMillis() - Start.getPrefs(act).getLong("lastActivation", 0)) > 90L * 24 * 60 * 60 * 1000)) {
          bool = true;
      }
      else
          bool = false;        
      if (bool) {
        String serial = Start.getPrefs(launcher.hostActivity).getString("sn", null);
        // finishLoad is not called here; StartupHandler calls it when the answer arrives.
        Helper.requestGuardAnswer(launcher.hostActivity, serial, handler);
      } else {
        finishLoad();
      }
    }
    return null;
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();

    ProgressDialog dialog = new ProgressDialog(launcher.hostActivity);
    dialog.setTitle(null);
    dialog.setMessage(launcher.hostActivity.getString(R.string.wait));
    dialog.setIndeterminate(true);
    progressDialog = dialog;

    showDialogRunnable = new ShowDialogRunnable(this);
    launcher.getHandler().postDelayed(showDialogRunnable, delayed ? 1000L : 0L);
  }
}
