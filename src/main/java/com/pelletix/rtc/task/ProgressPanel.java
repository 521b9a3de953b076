package com.pelletix.rtc.task;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>
 * ProgressPanel shows a job's progress (label, progress bar and elapsed
 * time) and runs the job's worker in a separate thread.
 * </p>
 */
public class ProgressPanel extends JPanel implements ProgressReporter {
  private Dimension minSize = new Dimension(60, 20);
  
  private volatile boolean requestCancel;
  
  private ProgressWorker worker;
  private Object input;
  private Object output;
  private boolean jobSuccessful;

  private boolean workStarted;
  private boolean workStopped;

  private Exception ex;

  /**
   * All three times are in milliseconds from System.currentTimeMillis.
   */
  private long startTime;
  private int secondsElapsed;
  private long lastCompleteTime;
  
  private String label;
  private int value;
  private int max;
  private JLabel progressLabel;
  private TaskProgressBar progressBar;
  private JTextField progressTime;

  /**
   * Constructs a ProgressPanel for the specified worker.
   *
   * @param client the worker that does the work
   * @param name job's name
   */
  public ProgressPanel(ProgressWorker client, 
						   String name) {
	// A fresh Object keeps the input non-null.
	this(client, name, new Object());
  }


  /**
   * Constructs a ProgressPanel for the specified worker and input.
   *
   * @param client the worker that does the work
   * @param name job's name
   * @param input the input Object for the worker
   */
  public ProgressPanel(ProgressWorker client, 
						   String name,
						   Object input) {
	this.worker = client;
	this.input = input;

	label = name;
	setName(name);
        
	progressLabel = new JLabel(label + ":");
	progressLabel.setMinimumSize(minSize);
	progressBar = new TaskProgressBar();
	progressTime = new JTextField(6);
	progressTime.setEditable(false);
	progressTime.setBackground(Color.white);
	JPanel paramPanel = new JPanel();

	paramPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
	paramPanel.add(progressLabel);
	paramPanel.add(progressBar);
	paramPanel.add(progressTime);

	add(paramPanel);
  }

  public boolean isWorkStarted() {
	return workStarted;
  }

  public boolean isWorkStopped() {
	return workStopped;
  }

  void startWork(ProgressReporter reporter) {
	startWork(reporter, false);
  }
  
  void startWork(ProgressReporter reporter, boolean resuming) {
	// Timers are reset before the thread starts, so the first yield interval is measured from the
	// start of work.
	startTime = System.currentTimeMillis();
	lastCompleteTime = startTime;
	workStarted = true;
	ProgressThread.startThread(reporter, resuming);
  }
  
  boolean getRequestCancel() {
  	return requestCancel;
  }

  void setRequestCancel(boolean flag) {
  	requestCancel = flag;
  }

  /**
   * True at most once per 500 ms. It also refreshes elapsed seconds rounded to the nearest second:
   * 1499 ms gives 1, and 1500 ms gives 2.
   */
  private boolean needToYield() {
	long now = System.currentTimeMillis();
	long delta = now - lastCompleteTime;
	if (delta >= MaxMillisecondsToWorkUntilYielding) {
	  secondsElapsed = (int) ((now - startTime 
							   + (1000/2)) / 1000);
	  lastCompleteTime = now;
	  return true;
	} else {
	  return false;
	}
  }

  //ProgressReporter interface
  public void workStopped() {
    // A stopped job always shows a full bar, even if it ended early.
    progressBar.setBarberPole(false);
    progressBar.setValue(100);
    workStopped = true;
  }

  public void showWarning(String s) {}

  public void showError(String s) {}

  public Component getComponent() {
    return this;
  }

  public ProgressWorker getWorker() {
	return worker;
  }

  public Object getInput() {
	return input;
  }

  private void updateProgressBar() {
    // With max of 0 or 1 no percentage can be derived, so the bar pulses instead.
    progressBar.setBarberPole(max <= 1);
  }

  public void workComplete(String lbl, int v, int max) throws Exception {
	// lbl must not be null. The label is only rewritten when it changes.
	if (!lbl.equals(label)) {
	  label = lbl;
	  progressLabel.setText(label + ": ");
	}
    this.max = max;
    updateProgressBar();
	workComplete(v);
  }

  public void workComplete(int v, int max) throws Exception {
    this.max = max;
    updateProgressBar();
	workComplete(v);
  }

  public void workComplete(int v) throws Exception {
	boolean yield = needToYield();
	int pct = getValue(v, max);
	// The UI, and with it the cancel check, is updated only when the percentage changes or 500 ms
	// have passed.
	if (pct != value || yield) {
	  try {
		// The short pause lets the event thread repaint. An interrupt is ignored.
		Thread.sleep(5);
	  } catch (InterruptedException ie) {
	  }
	  if (getRequestCancel()) {
		throw (new ProgressCanceledException("canceled"));
	  }
	  value = pct;
	  progressBar.setValue(value);
      setTimeText(""+secondsElapsed+" secs");
    }
  }
  
  public void setTimeText(String s) {
    progressTime.setText(s);
  }

  /**
   * v counts from 0, so v = max-1 gives 100. With max 5 and v 2: 2*100/4 = 50.
   */
  private static int getValue(int value, int max) {
	if (max == 1) {
	  return 1;
	} else {
	  return value*100/(max-1);
	}
  }

  public boolean isJobSuccessful() {
    return jobSuccessful;
  }

  public void setJobStatus(boolean successful) {
    jobSuccessful = successful;
  }

  public Exception getException() {
    return ex;
  }

  public void setException(Exception except) {
    ex = except;
  }
  
  public Object getOutput() {
    return output;
  }
  
  public void setOutput(Object obj) {
	output = obj;  
  }
  
  /**
   * with this call, the worker thread can let this panel handle
   * cancellation, by checking whether user requested cancellation.
   *
   * @return whether user requests to cancel
   */ 
  public boolean cancelRequested() {
	// Pauses only when a yield is due, so frequent polling stays cheap.
	if (needToYield()) {
	  try {
		Thread.sleep(5);
	  } catch (InterruptedException ie) {
	  }
	}
	return requestCancel;
  }

}
