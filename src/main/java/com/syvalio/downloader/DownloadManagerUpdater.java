/*
 * Sends a tick about once a second, from a Timer thread, to every observer registered on the
 * single shared instance. start replaces any running timer and fires at once. stop cancels the
 * timer. Observers run on the timer's thread, not the main thread.
 */
package com.syvalio.downloader;

import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadManagerUpdater extends Observable {
    public static final int UPDATE_INTERVAL = 1000;
    private static DownloadManagerUpdater _instance = new DownloadManagerUpdater();

    public static DownloadManagerUpdater getInstance() {
        return _instance;
    }
    private Timer timer;

    private DownloadManagerUpdater() {   }

    public void start() {
        stop();
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                updated();
            }
        };
        timer.schedule(timerTask, 0, UPDATE_INTERVAL);
    }
    public void stop(){
        if(timer != null) {
            timer.cancel();
        }
    }
    private void updated() {
        setChanged();
        notifyObservers();
    }
}
