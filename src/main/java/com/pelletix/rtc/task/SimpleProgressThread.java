/*
 * Heartbeat that calls workComplete(0) on a reporter every msec milliseconds until stopThread sets
 * the volatile flag. startThread returns this runnable, not the Thread, as the stop handle.
 */
package com.pelletix.rtc.task;

public class SimpleProgressThread implements Runnable {
    private ProgressReporter pd;
    private long msec;
    volatile boolean stopped = false;
	
    public SimpleProgressThread(ProgressReporter pd, long msec) {
        this.pd = pd;
        this.msec = msec;
    }
    
    public static SimpleProgressThread startThread(ProgressReporter pd, long msec) {
        SimpleProgressThread progressThread = new SimpleProgressThread(pd, msec);
        Thread t = new Thread(progressThread);
        t.start();
        return progressThread;
    }
    
    public void stopThread() {
        stopped = true;
    }
    
    public void run() {
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        while (true) {
            try {
                Thread.sleep(msec);
                pd.workComplete(0);
            } catch(Exception ex) {}
            if (stopped) break;
        }
    }
}
