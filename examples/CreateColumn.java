/*
 * Example host for the Create Column dialog: reads a CSV file (first line the column names), opens
 * ExpressionDialog on its columns and first row, computes the new column for every row under a
 * ProgressDialog and prints the table with the new column.
 *
 *   java -cp target/classes examples/CreateColumn.java examples/sample.csv
 */
import com.pelletix.rtc.expparser.ExpressionEvaluator;
import com.pelletix.rtc.expparser.Variable;
import com.pelletix.rtc.expparser.func.FunctionFactory;
import com.pelletix.rtc.expparser.ui.ExpressionDialog;
import com.pelletix.rtc.expparser.util.ParserUtil;
import com.pelletix.rtc.task.ProgressDialog;
import com.pelletix.rtc.task.ProgressReporter;
import com.pelletix.rtc.task.ProgressWorker;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A header line "A,B" and a data line "4,2" give one row map {A=4, B=2}, and every cell value
 * stays a string.
 */
public class CreateColumn {
  public static void main(String[] args) throws Exception {
    // args[0] must name the CSV file, and its first line must hold the column names.
    List<String> lines = Files.readAllLines(Paths.get(args[0]));
    String[] names = lines.get(0).split(",");
    List<HashMap<String, String>> rows = new ArrayList<>();
    for (String line : lines.subList(1, lines.size())) {
      // The -1 limit keeps trailing empty cells, so "1," still gives two cells. The header split
      // drops trailing empty names.
      String[] cells = line.split(",", -1);
      HashMap<String, String> row = new HashMap<>();
      // The loop stops at the shorter of header and line. Extra cells are dropped, and missing
      // cells become absent keys, which the evaluator treats as missing values.
      for (int i = 0; i < names.length && i < cells.length; i++) row.put(names[i], cells[i]);
      rows.add(row);
    }
    // With no data rows, the dialog gets an empty sample row.
    HashMap<String, String> first = rows.isEmpty() ? new HashMap<>() : rows.get(0);
    ArrayList<Variable> variables = new ArrayList<>();
    for (String name : names) {
      // A column's type is judged from the first row's value alone.
      String type = ParserUtil.isConstantValue(first.get(name)) ? "Numeric" : "String";
      variables.add(new Variable(name, type));
    }

    ExpressionEvaluator evaluator = new ExpressionEvaluator();
    ExpressionDialog dialog = new ExpressionDialog(null, "Create Column", evaluator, variables,
        FunctionFactory.getInstance().getFunctions(), first);
    dialog.showDialog();
    if (dialog.isCanceled()) return;
    // The dialog only collected the text, so the expression is set on the evaluator here. A parse
    // error throws out of main.
    evaluator.setExpression(dialog.getExpression());

    // The constructor runs the job and returns only after it has ended. The worker builds one
    // result per row, in row order.
    ProgressDialog progress = new ProgressDialog(new ProgressWorker() {
      public Object startWork(ProgressReporter reporter, String name, Object input) throws Exception {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
          // The result is null when a value is missing or the arithmetic fails. For example, 1/0
          // gives null, which is printed below as an empty cell ("1,0,").
          values.add(evaluator.getResult(rows.get(i)));
          reporter.workComplete(i, rows.size());
        }
        return values;
      }

      public void workStopped(ProgressReporter reporter, String name, Object output, Exception e) {
      }
    }, null, "Computing " + dialog.getPropName());
    // A failed or cancelled job ends main with its exception, and nothing is printed.
    if (!progress.isJobSuccessful()) throw progress.getException();

    List<?> values = (List<?>) progress.getOutput();
    System.out.println(lines.get(0) + "," + dialog.getPropName());
    for (int i = 0; i < rows.size(); i++) {
      Object value = values.get(i);
      // Each original line is printed unchanged with the new value appended, so "4,2" becomes
      // "4,2,2.0".
      System.out.println(lines.get(i + 1) + "," + (value == null ? "" : value));
    }
  }
}
