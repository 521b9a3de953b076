/*
 * Thrown by ProgressPanel.workComplete after a cancel request; ProgressThread records it without
 * printing a stack trace.
 */
package com.pelletix.rtc.task;

public class ProgressCanceledException extends Exception {
  public ProgressCanceledException(String s) {
    super(s);
  }
}
