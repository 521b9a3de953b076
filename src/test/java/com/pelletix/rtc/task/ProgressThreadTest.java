/*
 * Tests run ProgressThread on a bare ProgressPanel without a dialog, and test SimpleProgress, the
 * console reporter, with its timer thread. startThread returns a thread that the helper joins,
 * after which the panel holds the stopped state, the success flag and the output. Resumable shows
 * which of startWork or resumeWork the resuming flag selects.
 */
package com.pelletix.rtc.task;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.Test;

class ProgressThreadTest {

  static class Resumable implements ResumableProgressWorker {
    public Object startWork(ProgressReporter reporter, String name, Object input) {
      return "started " + input;
    }

    public Object resumeWork(ProgressReporter reporter, String name, Object input) {
      return "resumed " + input;
    }

    public void workStopped(ProgressReporter reporter, String name, Object output, Exception e) {
    }
  }

  private static ProgressPanel run(ProgressWorker worker, boolean resuming) throws Exception {
    ProgressPanel panel = new ProgressPanel(worker, "Job", "rows");
    // The join gives up after 10 seconds, so an unfinished job fails the next assertion instead of
    // hanging.
    ProgressThread.startThread(panel, resuming).join(10000);
    assertTrue(panel.isWorkStopped());
    assertTrue(panel.isJobSuccessful());
    return panel;
  }

  @Test
  void resumingRunsResumeWorkOtherwiseStartWork() throws Exception {
    assertEquals("resumed rows", run(new Resumable(), true).getOutput());
    assertEquals("started rows", run(new Resumable(), false).getOutput());
    ProgressWorker plain = new ProgressWorker() {
      public Object startWork(ProgressReporter reporter, String name, Object input) {
        return "plain " + input;
      }

      public void workStopped(ProgressReporter reporter, String name, Object output, Exception e) {
      }
    };
    // A worker without resumeWork still runs startWork when resuming is true.
    assertEquals("plain rows", run(plain, true).getOutput());
  }

  @Test
  void simpleProgressPrintsADotPerReportAndTheTimeAtTheEnd() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buffer, true));
    try {
      SimpleProgress progress = new SimpleProgress(true);
      progress.workComplete(1);
      progress.workComplete(2, 10);
      progress.workComplete("step", 3, 10);
      progress.workStopped();
      // A SimpleProgress built with false prints nothing, so it adds no dot here.
      new SimpleProgress(false).workComplete(1);
    } finally {
      System.setOut(out);
    }
    // The three reports print three dots whatever overload is used, and workStopped then adds the
    // elapsed milliseconds on one line.
    assertTrue(buffer.toString().matches("\\.\\.\\.Stopped\\. Job took \\d+ mseconds\\R"),
        buffer.toString());
  }

  @Test
  void simpleProgressThreadReportsUntilStopped() throws Exception {
    AtomicInteger reports = new AtomicInteger();
    SimpleProgress counter = new SimpleProgress() {
      public void workComplete(int i) {
        reports.incrementAndGet();
      }
    };
    // The thread calls workComplete(int) repeatedly, and the override only counts those calls.
    SimpleProgressThread thread = SimpleProgressThread.startThread(counter, 10);
    long end = System.currentTimeMillis() + 10000;
    while (reports.get() < 3 && System.currentTimeMillis() < end) Thread.sleep(5);
    assertTrue(reports.get() >= 3);
    // After stopThread, 100 ms allows any call already in flight to finish, and the count must
    // then stay the same over the next 100 ms.
    thread.stopThread();
    Thread.sleep(100);
    int stopped = reports.get();
    Thread.sleep(100);
    assertEquals(stopped, reports.get());
  }
}
