package com.pelletix.rtc.task;

import java.awt.Component;

/**
 * <p>
 * SimpleProgress receives work progress reports.
 * </p>
 */

public class SimpleProgress implements ProgressReporter {
  /**
   * A console reporter with no GUI. When printMessage is false it prints nothing.
   */
  boolean printMessage = false;
  long start = 0;
  long end = 0;
  
  /**
   * Leaves start at 0, so call resetTimer before the work begins if the elapsed time matters.
   */
  public SimpleProgress () {}
  
  public SimpleProgress(boolean printMsg) {
    start = System.currentTimeMillis();
    printMessage = printMsg;
  }

  /** 
   * get awt.Component object of ProgressReporter. 
   */
  public Component    getComponent() {
    // There is no component, so callers must accept null.
    return null;
  }
  
  /** 
   * show a warning 
   */
  public void         showWarning(String s) { System.err.println(s); }

  /** 
   * show an error 
   */
  public void         showError(String s) { System.err.println(s); }

  /**
   * get worker object
   */
  public ProgressWorker getWorker() { return null; }

  /**
   * get input object from worker 
   */
  public Object       getInput() { return null; }

  /**
   * get job name, also used in UI display 
   */
  public String       getName() { return "Simple progression......"; }
  
  /**
   * get output object if job completed successfully
   */
  public Object       getOutput() { return null; }


  /**
   * reset work timer.
   */
  public void resetTimer() {
    start = System.currentTimeMillis();    
  }
  
  /**
   * this method keeps track of work progress, and reports to user.
   * @param i progress completed so far
   */
  public void workComplete(int i) throws Exception {
    // One dot per report, whatever the value, with no newline until workStopped.
    if (printMessage) {
      System.out.print(".");
    }
  }
  
  /**
   *
   * this method keeps track of work progress, and reports to user.
   * @param i progress completed so far, or 
   * @param imax total progress complete
   */
  public void workComplete(int i, int imax) throws Exception {
    if (printMessage) {
      System.out.print(".");
    }
  }

  
  /**
   * @param s a label string, if not displayed, it is reset. used
   *   this way, one progress reporter can be used for mulitple works.
   * @param i progress completed so far, or 
   * @param imax total progress complete
   */
  public void workComplete(String s,
                           int i, 
						   int imax) throws Exception {
    if (printMessage) {
      System.out.print(".");
    }
  }

  /**
   * tells ProgressReporter that the worker finishes its work now.
   */
  public void workStopped() {
    // Elapsed time counts from the printMsg constructor or the last resetTimer.
    end = System.currentTimeMillis();
    long ms = end - start;
    if (printMessage) {
      System.out.println("Stopped. Job took " + ms + " mseconds");
    }
  }

  /**
   * sets output object, to be retrieved by worker
   */
  public void         setOutput(Object output) {}

  /**
   * sets job status, to be checked by worker
   */
  public void         setJobStatus(boolean successful) {}

  /**
   * sets exception thrown from job run, to be checked by worker
   */
  public void         setException(Exception except) {}

}
