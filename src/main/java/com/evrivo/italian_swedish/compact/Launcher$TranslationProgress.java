/*
 * Tracks the progress of one translation run and a measured rate, and uses them to set the
 * translate screen's hint delay. start resets the counters and clears ready. setProgressCount
 * stores the count and recomputes the delay. finish folds the last measurement into the rate, sets
 * ready again, and pushes the plain translation text and message 14 to the TranslateActivity
 * handler. All methods lock this object, and the private accessors re-enter that same monitor.
 */
package com.evrivo.italian_swedish.compact;

import android.os.Handler;

public class Launcher$TranslationProgress implements ITranslationProgress {
    private int progressCount;
    private double rate;
    private long sampleCount;
    private long startTime;
    /**
     * Launcher.translateAsync starts a new translation only while its progress object reports
     * ready.
     */
    private boolean ready;

    final Launcher launcher;

    public Launcher$TranslationProgress(Launcher launcher) {
        this.launcher = launcher;
        progressCount = 0;
        rate = 0;
        sampleCount = 0;
        ready = true;
    }

    @Override
    synchronized public final void finish() {
        updateRate();
        progressCount = 0;
        ready = true;
        TranslateActivity ta = launcher.getTranslateActivity();
        ta.setTranslationText(ClientState.translation.getPlainText().toString());

        Handler h = ta.getHandler();
        // Any pending message 13 is removed before message 14 is sent.
        h.removeMessages(13);
        h.obtainMessage(14).sendToTarget();
    }

    @Override
    synchronized public final void setProgressCount(int progressCount) {
        this.progressCount = progressCount;
        checkDelay();
    }

    @Override
    synchronized public final void start() {
        startTime = System.currentTimeMillis();
        ready = false;
        setRate(0);
        setSampleCount(0);
        progressCount = 0;
    }

    @Override
    synchronized public final boolean isReady() {
        return ready;
    }

    synchronized private void setRate(double rate) {
        this.rate = rate;
    }

    synchronized private void setSampleCount(long sampleCount) {
        this.sampleCount = sampleCount;
    }

    synchronized private double getRate() {
        return rate;
    }

    synchronized private long getSampleCount() {
        return sampleCount;
    }

    synchronized private int getProgressCount() {
        return progressCount;
    }

    // Running average of progress units per second, over at most 30 samples
    synchronized private boolean updateRate() {
        long current = System.currentTimeMillis();
        long dif = current - startTime;
        if (dif > 0) {
            double rate = getRate();
            long sampleCount = getSampleCount();
            int progressCount = getProgressCount();
            if (dif != 0 && progressCount != 0 && sampleCount < 30) {
                // Example: 50 units in 2000 ms is 25 per second; with a previous rate of 15 from
                // one sample, the new rate is (25 + 15*1)/2 = 20, and sampleCount becomes 2.
                rate = (progressCount*1000.0 / dif + rate * sampleCount) / (sampleCount + 1);
                setRate(rate);
                setSampleCount(sampleCount + 1);
            }
        }
        return true;
    }

    synchronized private void checkDelay() {
        double rate = getRate();
        long sampleCount = getSampleCount();
        int progressCount = getProgressCount();
        // With no count or no measured rate, the delay falls back to 1000 ms.
        if (progressCount == 0 || sampleCount == 0 || rate == 0) {
            launcher.getTranslateActivity().setHintDelay(1000L);
            return;
        }
        // This is the estimated time in ms to cover progressCount at the measured rate. For
        // example, 50 units at 20 per second gives 2500, which is above 1000, so the delay is set
        // to 0. At or below 1000 the delay is left as it was.
        double delay = progressCount*1000.0 / rate;
        if (delay > 1000.0) {
            launcher.getTranslateActivity().setHintDelay(0L);
        }
    }
}
