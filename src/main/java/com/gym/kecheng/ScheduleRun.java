/*
 * Runs a repeating counter on a daemon java.util.Timer. start resets count to startCount and
 * schedules a task that calls tick at once and then every period seconds. State changes go through
 * this object's lock, and tick reads a snapshot under that lock, so pause, resume and stop may be
 * called from any thread while the timer runs.
 */
package com.gym.kecheng;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时器：每 period 秒回调一次 onTimeFlip(count, maxCount - count)，count 从 startCount 起每次加 1。
 * 回调在计时线程上执行；pause 期间不计数，stop 后需重新 start。
 */
public class ScheduleRun {

    public interface ScheduleRunListener {
        void onTimeFlip(int count, int leftCount);
    }

    private final int period;
    private int startCount = 0;
    private int maxCount = 0;
    private int count = 0;
    private boolean paused = false;
    private Timer timer = null;
    private ScheduleRunListener scheduleRunListener = null;

    /**
     * @param period 间隔（秒）
     */
    public ScheduleRun(int period) {
        this.period = period;
    }

    public synchronized void start() {
        stop();
        count = startCount;
        paused = false;
        schedule();
    }

    public synchronized void pause() {
        paused = true;
    }

    /**
     * 从暂停处继续；尚未启动时从当前计数启动。
     */
    public synchronized void resume() {
        paused = false;
        // After stop the timer is null, so resume restarts from the count where it stopped rather
        // than from startCount.
        if (timer == null) schedule();
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void schedule() {
        timer = new Timer(true);
        // Fixed rate with zero delay, so the first tick comes at once; period * 1000L turns
        // seconds into milliseconds in long arithmetic, and a period of 0 or less makes this call
        // throw.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        }, 0, period * 1000L);
    }

    private void tick() {
        int tick;
        ScheduleRunListener listener;
        synchronized (this) {
            // A tick already running when stop cancels the timer finds timer null here and does
            // nothing.
            if (paused || timer == null) return;
            tick = count++;
            listener = scheduleRunListener;
        }
        // The listener runs outside the lock, so a slow callback does not hold up start, pause or
        // stop. With startCount 0 and maxCount 5 the calls are (0,5), (1,4) and so on; nothing
        // here stops at maxCount, so leftCount keeps falling below 0 until stop is called.
        if (listener != null) listener.onTimeFlip(tick, maxCount - tick);
    }

    public int getStartCount() {
        return startCount;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
        this.count = startCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public ScheduleRunListener getScheduleRunListener() {
        return scheduleRunListener;
    }

    public void setScheduleRunListener(ScheduleRunListener scheduleRunListener) {
        this.scheduleRunListener = scheduleRunListener;
    }
}
