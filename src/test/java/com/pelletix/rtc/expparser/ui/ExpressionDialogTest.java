/*
 * Tests drive ExpressionDialog the way a host does. showDialog runs on a thread of its own, and
 * each widget change runs on the Swing event thread. Private widgets are reached by reflection
 * under their field names, so renaming one of those fields breaks these tests. Clicks that open a
 * modal message box or close the dialog are queued with invokeLater, which leaves the test thread
 * free to answer the box and then join the host thread. The last test runs the example
 * CreateColumn end to end and checks its printed table.
 */
package com.pelletix.rtc.expparser.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.pelletix.rtc.expparser.ExpressionEvaluator;
import com.pelletix.rtc.expparser.Variable;
import com.pelletix.rtc.expparser.func.FunctionFactory;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The limit ends a test whose window never appears, since waitFor and closeMessage poll without a
 * limit of their own.
 */
@Timeout(60)
class ExpressionDialogTest {

  private ExpressionDialog dialog;
  private Thread host;

  /** Opens the dialog the way a host does, on a thread of its own since showDialog blocks. */
  private void open() throws Exception {
    ArrayList variables = new ArrayList();
    variables.add(new Variable("A", "Numeric"));
    variables.add(new Variable("NAME", "String"));
    HashMap firstRow = new HashMap();
    firstRow.put("A", "4");
    firstRow.put("NAME", "x");
    dialog = new ExpressionDialog(null, "Create Column", new ExpressionEvaluator(), variables,
        FunctionFactory.getInstance().getFunctions(), firstRow);
    // Joining this thread tells a test that showDialog has returned after OK or Cancel.
    host = new Thread(dialog::showDialog);
    host.start();
    waitFor(ExpressionDialog.class);
  }

  @SuppressWarnings("unchecked")
  private <T> T get(String name) throws Exception {
    // getDeclaredField looks only at fields declared in ExpressionDialog itself, not inherited
    // ones.
    Field field = ExpressionDialog.class.getDeclaredField(name);
    field.setAccessible(true);
    return (T) field.get(dialog);
  }

  private static void onEdt(Runnable r) throws Exception {
    // invokeAndWait lets the change and its listeners finish before the next assertion reads
    // widget state.
    SwingUtilities.invokeAndWait(r);
  }

  private void click(String button) throws Exception {
    AbstractButton b = get(button);
    onEdt(b::doClick);
  }

  /** Clicks a button whose handler may block on a message box or close the dialog. */
  private void clickLater(String button) throws Exception {
    AbstractButton b = get(button);
    // invokeAndWait would stay blocked under a modal box that only this test thread can close, so
    // the click is queued instead.
    SwingUtilities.invokeLater(b::doClick);
  }

  /**
   * It polls every 20 ms for a showing window of the given type and returns the first one found.
   */
  private static <T extends Window> T waitFor(Class<T> type) throws Exception {
    while (true) {
      for (Window w : Window.getWindows()) {
        if (type.isInstance(w) && w.isShowing()) return type.cast(w);
      }
      Thread.sleep(20);
    }
  }

  /**
   * Depth-first search that returns the first match in component order, or null.
   */
  private static <T> T find(Component c, Class<T> type) {
    if (type.isInstance(c)) return type.cast(c);
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        T found = find(child, type);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Waits for a message box, closes it with its own button and returns its message. */
  private static String closeMessage() throws Exception {
    while (true) {
      for (Window w : Window.getWindows()) {
        JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class) : null;
        if (pane != null) {
          // This is the first JButton found depth-first in the pane. The message is read after the
          // box is closed.
          JButton ok = find(pane, JButton.class);
          onEdt(ok::doClick);
          return String.valueOf(pane.getMessage());
        }
      }
      Thread.sleep(20);
    }
  }

  @Test
  void hostBuildsTestsAndCreatesAColumn() throws Exception {
    open();
    JList columns = get("columnNamesList");
    JList functions = get("functionList");
    JTextArea expression = get("expTextArea");
    JTextField result = get("sampleResultTextField");
    JTextField type = get("typeTextField");
    JTextArea description = get("descTextArea");

    onEdt(() -> functions.setSelectedValue("max()", false));
    assertTrue(description.getText().contains("max(a,b)"));
    // The insert leaves the caret at 4, between the brackets of "max()", so the column insert
    // lands inside them as "max([A]".
    click("insertFunctionButton");
    assertEquals("max()", expression.getText());
    assertEquals(4, expression.getCaretPosition());
    onEdt(() -> columns.setSelectedValue("A", false));
    assertEquals("Numeric", type.getText());
    click("insertColumnButton");
    // replaceSelection inserts at the caret, just after "[A]".
    onEdt(() -> expression.replaceSelection(",10"));
    assertEquals("max([A],10)", expression.getText());

    click("testExpButton");
    // The sample uses the first row, where A=4, so max(4,10) gives "10.0".
    assertEquals("10.0", result.getText());
    JList recent = get("expList");
    // Testing adds the expression to the recent list. Clear empties only the text fields, so
    // insertExpression can restore it.
    assertTrue(((DefaultListModel) recent.getModel()).contains("max([A],10)"));
    click("clearButton");
    assertEquals("", expression.getText());
    assertEquals("", result.getText());
    onEdt(() -> recent.setSelectedValue("max([A],10)", false));
    click("insertExpression");
    assertEquals("max([A],10)", expression.getText());

    // propname is read directly rather than by reflection, so this test relies on it being visible
    // to the package.
    onEdt(() -> dialog.propname.setText("BIG"));
    clickLater("okButton");
    host.join();
    assertFalse(dialog.isCanceled());
    assertEquals("BIG", dialog.getPropName());
    assertEquals("max([A],10)", dialog.getExpression());
  }

  @Test
  void dialogShowsItsMessagesAndStaysOpenUntilCancel() throws Exception {
    open();
    JTextArea expression = get("expTextArea");
    JTextField result = get("sampleResultTextField");

    // A blank name is rejected before the expression is checked. After all three messages the
    // dialog is still showing.
    clickLater("okButton");
    assertEquals("New Property Name is not valid", closeMessage());
    onEdt(() -> dialog.propname.setText("NEW"));
    clickLater("okButton");
    assertEquals("Expression is not valid", closeMessage());
    clickLater("insertExpression");
    assertEquals("Select an expression from the list to insert", closeMessage());
    assertTrue(dialog.isShowing());

    onEdt(() -> expression.setText("nosuch([A])"));
    click("testExpButton");
    // An unknown function and a missing column give the same result text.
    assertEquals("Invalid result or missing input value", result.getText());
    onEdt(() -> expression.setText("[MISSING]+1"));
    click("testExpButton");
    assertEquals("Invalid result or missing input value", result.getText());

    clickLater("cancelButton");
    host.join();
    assertTrue(dialog.isCanceled());
  }

  @Test
  void exampleHostAddsTheNewColumnToEveryRow(@TempDir Path dir) throws Exception {
    // The rows give 4/2, 9/3 and 1/0, and the last one prints as an empty cell.
    Path csv = Files.writeString(dir.resolve("table.csv"), "A,B\n4,2\n9,3\n1,0\n");
    AtomicReference<Throwable> failure = new AtomicReference<>();
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      host = new Thread(() -> {
        try {
          // CreateColumn sits in the default package and is found by name, so it must be on the
          // test classpath.
          Class.forName("CreateColumn").getMethod("main", String[].class)
              .invoke(null, (Object) new String[] {csv.toString()});
        } catch (Throwable t) {
          failure.set(t);
        }
      });
      host.start();
      // Storing the found window in the dialog field is what lets get() reflect on the example's
      // dialog.
      dialog = waitFor(ExpressionDialog.class);
      JTextArea expression = get("expTextArea");
      onEdt(() -> {
        expression.setText("[A]/[B]");
        dialog.propname.setText("RATIO");
      });
      clickLater("okButton");
      host.join();
    } finally {
      System.setOut(out);
    }
    assertNull(failure.get());
    // Carriage returns are stripped so that println line endings compare equal on every platform.
    assertEquals("A,B,RATIO\n4,2,2.0\n9,3,3.0\n1,0,\n", printed.toString().replace("\r", ""));
  }
}
