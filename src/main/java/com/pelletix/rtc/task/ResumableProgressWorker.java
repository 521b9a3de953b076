package com.pelletix.rtc.task;

/**
 * <p>
 * ResumableProgressWorker is a ProgressWorker extension that allows 
 * progress reporter to resume work.
 * </p>
 */

public interface ResumableProgressWorker extends ProgressWorker {

  /**
   * Notifies the ProgressReporter that ProgressWorker has resumed its work.
   * 
   * @param reporter who is displaying progress and checking cancellation
   * @param name identifies the work/job
   * @param input is passed from and returned to client
   */
  public Object resumeWork(ProgressReporter reporter, 
                           String name,
                           Object input) 
    throws Exception;
  
}
