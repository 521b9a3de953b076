package com.pelletix.rtc.task;

import java.awt.Component;

/**
 * <p>
 * ProgressReporter receives work progress reports.
 * </p>
 */

public interface ProgressReporter {
  
  /**
   * Maximum milliseconds between two progress updates.
   */
  static final int MaxMillisecondsToWorkUntilYielding = 500;
  
  /** 
   * get awt.Component object of ProgressReporter. 
   */
  public Component    getComponent();
  
  /** 
   * show a warning 
   */
  public void         showWarning(String s);

  /** 
   * show an error 
   */
  public void         showError(String s);

  /**
   * get worker object
   */
  public ProgressWorker getWorker();

  /**
   * get input object from worker 
   */
  public Object       getInput();


  /**
   * get job name, also used in UI display 
   */
  public String       getName();
  
  /**
   * get output object if job completed successfully
   */
  public Object       getOutput();

  /**
   * this method keeps track of work progress, and reports to user.
   * @param v progress completed so far, or 
   *          progress bar needs to be updated
   */
  public void workComplete(int v) throws Exception;
  
  /**
   *
   * this method keeps track of work progress, and reports to user.
   * @param v progress completed so far, or 
   * @param max total progress complete
   */
  public void workComplete(int v, int max) throws Exception;

  
  /**
   * @param lbl a label string, if not displayed, it is reset. used
   *   this way, one progress reporter can be used for mulitple works.
   * @param v progress completed so far, or 
   * @param max total progress complete
   */
  public void workComplete(String lbl,
                           int v, 
						   int max) throws Exception;

  /**
   * tells ProgressReporter that the worker finishes its work now.
   */
  public void workStopped();

  /**
   * sets output object, to be retrieved by worker
   */
  public void         setOutput(Object output);

  /**
   * sets job status, to be checked by worker
   */
  public void         setJobStatus(boolean successful);

  /**
   * sets exception thrown from job run, to be checked by worker
   */
  public void         setException(Exception except);

}
