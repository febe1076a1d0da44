/*
 * A single shared ticker that notifies its observers every UPDATE_INTERVAL milliseconds, the first
 * time at once, from the Timer's background thread.
 */
package com.syvalio.downloader;

import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

public class MyCourseUpdater extends Observable {

    public static final int UPDATE_INTERVAL = 1000;

    private Timer timer;

    private static MyCourseUpdater _instance = new MyCourseUpdater();

    private MyCourseUpdater() {
    }

    public static MyCourseUpdater getInstance() {
        return _instance;
    }

    public void start() {
        // Cancels any earlier timer so repeated start calls never leave two tickers running.
        stop();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                updated();
            }
        }, 0, UPDATE_INTERVAL);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void updated() {
            // setChanged is required here, because without it notifyObservers does nothing.
            setChanged();
            notifyObservers();
    }
}
