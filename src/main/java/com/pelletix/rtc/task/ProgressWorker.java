package com.pelletix.rtc.task;

public interface ProgressWorker {

  /**
   * Performs the work/job, reporting its progress to the reporter.
   * 
   * @param reporter who is displaying progress and checking cancellation
   * @param name identifies the work/job
   * @param input is passed from and returned to client
   */
  public Object startWork(ProgressReporter reporter, 
                          String name,
                          Object input) 
    throws Exception;

  /**
   * Runs on the worker thread after startWork ends. On success, exception is null; on failure,
   * output is the input.
   */
  public void  workStopped(ProgressReporter reporter, 
                           String name,
                           Object output,
						   Exception exception);
}
