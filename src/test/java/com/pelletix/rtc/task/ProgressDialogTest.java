/*
 * Tests run ProgressDialog with a scripted Worker. The constructor returns once the job has ended
 * and the dialog is closed, and the tests then read the outcome from isJobSuccessful, getOutput
 * and getException. Worker records what workStopped received, so the tests can check each ending:
 * the output on success, the ProgressCanceledException on cancel, and the original input with the
 * thrown exception on failure.
 */
package com.pelletix.rtc.task;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.time.Duration;
import javax.swing.JLabel;
import org.junit.jupiter.api.Test;

class ProgressDialogTest {

  /** Reports steps through the given reporter calls, then returns "done"; records workStopped. */
  static class Worker implements ProgressWorker {
    int steps;
    boolean cancelAtThree;
    Object stoppedOutput;
    Exception stoppedException;

    Worker(int steps) {
      this.steps = steps;
    }

    public Object startWork(ProgressReporter reporter, String name, Object input) throws Exception {
      for (int i = 0; i < steps; i++) {
        if (cancelAtThree && i == 3) {
          // What the Cancel button's Yes does.
          ((ProgressPanel) reporter.getComponent()).setRequestCancel(true);
        }
        if (i == 1) {
          // Step 1 uses the labelled report, which the panel shows as "Renamed: ".
          reporter.workComplete("Renamed", i, steps);
        } else {
          reporter.workComplete(i, steps);
        }
      }
      return "done";
    }

    public void workStopped(ProgressReporter reporter, String name, Object output, Exception e) {
      stoppedOutput = output;
      stoppedException = e;
    }
  }

  private static boolean hasLabel(Component c, String text) {
    if (c instanceof JLabel && text.equals(((JLabel) c).getText())) return true;
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        if (hasLabel(child, text)) return true;
      }
    }
    return false;
  }

  @Test
  void jobRunsWhileTheDialogShowsAndReturnsItsOutput() {
    Worker worker = new Worker(5);
    // The constructor runs on another thread and is abandoned after 20 seconds, so a dialog that
    // never closes fails the test instead of hanging.
    ProgressDialog pd = assertTimeoutPreemptively(Duration.ofSeconds(20),
        () -> new ProgressDialog(worker, null, "Job"));
    assertTrue(pd.isJobSuccessful());
    assertEquals("done", pd.getOutput());
    assertNull(pd.getException());
    assertEquals("done", worker.stoppedOutput);
    assertNull(worker.stoppedException);
    assertTrue(hasLabel(pd.getComponent(), "Renamed: "));
    assertFalse(pd.isShowing());
  }

  @Test
  void jobThatEndsAtOnceDoesNotLeaveTheDialogOpen() {
    assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
      // Two hundred zero-step jobs give the job many chances to end before the dialog shows. A
      // dialog left open would block past the 30-second limit.
      for (int i = 0; i < 200; i++) {
        ProgressDialog pd = new ProgressDialog(new Worker(0), null, "Job");
        assertTrue(pd.isJobSuccessful());
      }
    });
  }

  @Test
  void cancelledJobEndsUnsuccessfulWithProgressCanceledException() {
    Worker worker = new Worker(10);
    worker.cancelAtThree = true;
    ProgressDialog pd = assertTimeoutPreemptively(Duration.ofSeconds(20),
        () -> new ProgressDialog(worker, null, "Job"));
    assertFalse(pd.isJobSuccessful());
    assertInstanceOf(ProgressCanceledException.class, pd.getException());
    // workStopped receives the very exception object that the dialog reports.
    assertSame(pd.getException(), worker.stoppedException);
  }

  @Test
  void failingJobHandsTheInputBackToWorkStopped() {
    IllegalStateException failure = new IllegalStateException("bad row");
    Object input = "rows";
    Worker worker = new Worker(0) {
      public Object startWork(ProgressReporter reporter, String name, Object in) {
        throw failure;
      }
    };
    ProgressDialog pd = assertTimeoutPreemptively(Duration.ofSeconds(20),
        () -> new ProgressDialog(worker, null, "Job", input));
    assertFalse(pd.isJobSuccessful());
    assertSame(failure, pd.getException());
    // On failure, workStopped gets the job's input in place of an output.
    assertSame(input, worker.stoppedOutput);
    assertSame(failure, worker.stoppedException);
  }
}
