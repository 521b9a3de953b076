/*
 * Runs a reporter's worker on a new thread and stores the outcome on the reporter. run calls
 * resumeWork only when resuming a ResumableProgressWorker, otherwise startWork, then records
 * output and success, or the exception and failure. Last it tells the worker, then the reporter,
 * that work has stopped.
 */
package com.pelletix.rtc.task;

/**
 * This is to run a ProgressWorker in a separate thread.
 *
 * Usage 
 *   ProgressThread.startThread(reporter, resuming);
 */
public class ProgressThread implements Runnable {
  private ProgressReporter pd;
  private boolean resuming;

  public static Thread startThread(ProgressReporter pd, 
								   boolean resuming) {
	ProgressThread progressThread = new ProgressThread(pd, resuming);
	Thread t = new Thread(progressThread);
	t.start();
	return t;
  }
  
  private ProgressThread(ProgressReporter pd, boolean resuming) {
    this.pd = pd;
	this.resuming = resuming;
  }
  
  public void run() {
    if (pd == null) return;
	ProgressWorker worker = pd.getWorker();
	if (worker == null) return;
	Exception exception = null;
	Object output = null;
    try {
	  if (!resuming || 
  		  !(worker instanceof ResumableProgressWorker)) {
        output = worker.startWork(pd, pd.getName(), pd.getInput());
      } else {
        output = ((ResumableProgressWorker) worker).resumeWork(pd, pd.getName(), pd.getInput());
      }
      pd.setOutput(output);
	  pd.setJobStatus(true);
    } catch(Exception e) {
      exception = e;
	  pd.setException(e);
	  if (!(e instanceof ProgressCanceledException)) {
		e.printStackTrace();
	  }
	  // On failure the input is handed to the worker's workStopped in place of an output.
	  output = pd.getInput();
	  pd.setJobStatus(false);
    }
	worker.workStopped(pd, pd.getName(), output, exception);
	pd.workStopped();
  }
}
