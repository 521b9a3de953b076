package com.pelletix.rtc.task;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * <p>
 * ProgressDialog performs modal work (job) and reports work progress to user.
 * </p>
 * <p>
 * In simple modal cases, it is generally used this way:
 * <pre>
 *   ProgressDialog pd = new ProgressDialog(client, owner, title);
 *   if (pd.isJobSuccessful()) {
 *     // get result: pd.getOutput();
 *   }    
 * </pre>
 * </p>
 * <p>
 * The work itself always runs in a separate thread.
 * </p>  
 */
public class ProgressDialog extends JDialog
  implements ActionListener, ProgressReporter {
  /**
   * The task panel is pinned to this size. Only the maximum width is unbounded, and the height
   * stays at 50.
   */
  private static final Dimension preferredTaskPanelSize = new Dimension(500, 50);
  private static final Dimension maximumTaskPanelSize 
                                 = new Dimension(Integer.MAX_VALUE, 
                                                 preferredTaskPanelSize.height);
  private ProgressPanel progressPanel;                                               
  final JButton cancelButton;

	
  /**
   * Constructs a ProgressDialog which executes the specified client's
   * work, and blocks for display to the user.
   * The job will be named with title.
   *
   * @param client the client who does the work
   * @param owner who created the dialog
   * @param title dialog's title bar, also job's name
   */
  public ProgressDialog(ProgressWorker client, 
                        Frame owner,
                        String title) {
    // Modal by default. A fresh Object is the input, so the worker never receives null unless a
    // caller passes it.
    this(client, owner, title, true, new Object(), title);
  }

  /**
   * Constructs a modal/modeless ProgressDialog which executes the specified
   * client's work.
   * The job will be named with title.
   *
   * @param client the client who does the work
   * @param owner who created the dialog
   * @param title dialog's title bar, also job's name
   * @param modal whether dialog is displayed in modal/modeless way
   */
  public ProgressDialog(ProgressWorker client, 
                        Frame owner,
                        String title,
                        boolean modal) {
    this(client, owner, title, modal, new Object(), title);
  }

  /**
   * Constructs a modal or modeless ProgressDialog which executes 
   * the specified client's work with given input Object.
   * The job will be named with title.
   *
   * @param client the client who does the work
   * @param owner the owner of dialog
   * @param title dialog's title bar, also job's name
   * @param input the input Object for worker client
   */
  public ProgressDialog(ProgressWorker client, 
                        Frame owner,
                        String title,
                        Object input) {
    this(client, owner, title, true, input, title);
  }
  
  /**
   * Constructs a modal or modeless ProgressDialog which executes the 
   * specified client's work with given input Object.
   * The job will be named with title.
   *
   * @param client the client who does the work
   * @param owner the owner of dialog
   * @param title dialog's title bar, also job's name
   * @param modal whether dialog is displayed in modal/modeless way
   * @param input the input Object for worker client
   */
  public ProgressDialog(ProgressWorker client, 
                        Frame owner,
                        String title,
                        boolean modal,
                        Object input) {
    this(client, owner, title, modal, input, title);
  }

  /**
   * Constructs a modal/modeless ProgressDialog which executes the
   * specified client's work with given input Object.
   * The specified job name is passed to client for identificantion purpose
   * within this client, and title is used to set dialog's title bar.
   *
   * @param client the client who does the work
   * @param owner the owner of dialog
   * @param name job's name
   * @param modal whether dialog is displayed in modal/modeless way
   * @param input the input Object for worker client
   * @param title dialog's title bar
   */
  public ProgressDialog(ProgressWorker client, 
                        Frame owner,
                        String name,
                        boolean modal,
                        Object input,
                        String title) {
    super(owner, title, modal);

    progressPanel = new ProgressPanel(client, name, input);
    
    JPanel midPanel = new JPanel(new BorderLayout());
    midPanel.setMinimumSize(preferredTaskPanelSize);
    midPanel.setPreferredSize(preferredTaskPanelSize);
    // Minimum, preferred and maximum are all set to the same size, so the layout cannot stretch or
    // shrink the progress area.
    midPanel.setMaximumSize(preferredTaskPanelSize);
    midPanel.add(progressPanel, BorderLayout.CENTER);
    
    cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(this);
    // As the default button, Cancel also answers Enter, which opens the confirmation rather than
    // cancelling outright.
    getRootPane().setDefaultButton(cancelButton);
    JPanel buttonPane = new JPanel();
    buttonPane.add(cancelButton);
    
    // Add this dialog's GUI components.
    Container contentPane = getContentPane();
    contentPane.add(midPanel, BorderLayout.CENTER);
    contentPane.add(buttonPane, BorderLayout.SOUTH);
    // Pack runs before positioning, so the dialog's final size is known when it is placed relative
    // to the owner.
    pack();
    
    //Position it relative to the owner.
    setLocationRelativeTo(owner);
    // Work starts once the dialog is open, so that workStopped always closes a shown dialog. For a
    // modal dialog setVisible(true) blocks until workStopped disposes the dialog, and only then
    // does the constructor return. The dialog itself is the reporter the worker sees.
    addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent e) {
        progressPanel.startWork(ProgressDialog.this);
      }
    });

    // Shown from the event thread, the dialog is opened only inside its modal loop, so a job that
    // ends at once cannot close it before that loop waits.
    if (SwingUtilities.isEventDispatchThread()) {
      setVisible(true);
    } else {
      try {
        SwingUtilities.invokeAndWait(() -> setVisible(true));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns the job name held by the panel. ProgressThread passes this name to the worker.
   */
  public String getName() {
    return progressPanel.getName();
  }
  
  void startWork(ProgressReporter reporter) {
    progressPanel.startWork(reporter);
  }

  /**
   * Called by ProgressThread after the worker's own workStopped. Disposing releases the modal
   * block in the constructor.
   */
  public void workStopped() {
    setVisible(false);
    dispose();
  }
  
  /**
   * Warnings and errors are shown the same way, as a plain message box over the dialog.
   */
  public void showWarning(String s) {
    JOptionPane.showMessageDialog(this, s);
  }
  
  public void showError(String s) {
    JOptionPane.showMessageDialog(this, s);
  }
  
  public Component getComponent() {
    return progressPanel;
  }
  
  public ProgressWorker getWorker() {
    return progressPanel.getWorker();
  }
  
  public Object getInput() {
    return progressPanel.getInput();
  }
  
  /** 
   * keeps track of worker's activity.
   * 
   * @param lbl worker defined lable
   * @param v current activity/step indicator
   * @param max maximum activity/steps
   */
  public void workComplete(String lbl, 
                           int v, 
                           int max) throws Exception {
    // Reached only if the panel did not throw. A pending cancel then closes the dialog here, and
    // workStopped disposes it again later.
    progressPanel.workComplete(lbl, v, max);
    if(progressPanel.getRequestCancel()) {
    	dispose();
    }
  }

  /** 
   * keeps track of worker's activity.
   * 
   * @param v current activity/step indicator
   * @param max maximum activity/steps
   */
  public void workComplete(int v, 
                           int max) throws Exception {
    progressPanel.workComplete(v, max);
    if(progressPanel.getRequestCancel()) {
    	dispose();
    }
  }

  /** 
   * keeps track of worker's activity.
   * 
   * @param v current activity/step indicator
   */
  public void workComplete(int v) throws Exception {
    progressPanel.workComplete(v);
    if(progressPanel.getRequestCancel()) {
    	dispose();
    }
  }
  
  /** 
   * receives button clicks
   *
   * @param event the ActionEvent
   */
  public void actionPerformed(ActionEvent event) {
    if(event.getSource() == cancelButton) {
      // Confirming only sets a flag. The job stops when the worker next reports progress and the
      // panel throws ProgressCanceledException. Answering No leaves the job untouched.
      int choice = JOptionPane.showConfirmDialog(this, "Early termination of the job might result in data inconsistency.\n" +
      											 "Are you sure you want to cancel this job?", "Cancel Job", JOptionPane.YES_NO_OPTION);
      if(choice == JOptionPane.YES_OPTION) {
        progressPanel.setRequestCancel(true); 	
      }
    }
  }

  /**
   * @return true if job completed successfully; false otherwise
   */
  public boolean isJobSuccessful() {
    // Stays false until ProgressThread records success after startWork returns.
    return progressPanel.isJobSuccessful();
  }

  public void setJobStatus(boolean successful) {
    progressPanel.setJobStatus(successful);
  }

  /**
   * @return exception thrown by the job if it is unsuccessful
   */
  public Exception getException() {
    // After a user cancel this holds the ProgressCanceledException.
    return progressPanel.getException();
  }

  public void setException(Exception ex) {
    progressPanel.setException(ex);
  }
  
  /**
   * @return output data collected from worker client when job is completed
   */
  public Object getOutput() {
    // Set by ProgressThread only on success; after a failure it holds whatever was set before.
    return progressPanel.getOutput();
  }
  
  public void setOutput(Object output) {
    progressPanel.setOutput(output);
  }

}
