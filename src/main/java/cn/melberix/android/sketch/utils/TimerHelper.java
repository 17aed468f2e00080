package cn.melberix.android.sketch.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a TimeProcessor every period ms on a timer thread until stopped. The processor posts to the
 * UI thread itself.
 */
public class TimerHelper {

    public interface TimeProcessor {
        void process();
    }

    private final long period;
    private final TimeProcessor processor;
    private Timer timer;

    public TimerHelper(long period, TimeProcessor processor) {
        this.period = period;
        this.processor = processor;
    }

    /** Starts now; a running timer is restarted. */
    public void startTime() {
        startDelayTime(0);
    }

    /** Starts after delay ms; a running timer is restarted. */
    public synchronized void startDelayTime(long delay) {
        stopTime();
        timer = new Timer("sketch-timer", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                processor.process();
            }
        }, delay, Math.max(1, period));
    }

    public synchronized void stopTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
