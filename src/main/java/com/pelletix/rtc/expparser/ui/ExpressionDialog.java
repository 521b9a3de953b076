/*
 * Builds a modal Swing dialog in which the user composes an expression from listed variables
 * (shown as columns) and functions, tests it against sample variable values, and names the
 * property it will create. The constructor stores the evaluator, the variable list, the function
 * list and the value map. initialize then calls setUpUI to build and wire the components, and
 * afterwards places many of them again. List selections fill helper fields, and the insert buttons
 * splice text into the expression area at the caret through updateExpressionTextArea. Test
 * Expression runs the evaluator and, if the expression is not already listed, records it in a
 * static recent list shared by all instances. The caller opens the dialog with showDialog, which
 * blocks because the dialog is modal, then reads isCanceled, getPropName and getExpression.
 */
package com.pelletix.rtc.expparser.ui;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.pelletix.rtc.expparser.ExpressionEvaluator;
import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.Variable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>
 * Expression Dialog allows the users to interactively edit the expression
 * </p>
 * 
 */

public class ExpressionDialog extends JDialog {
	private JFrame owner;
	private JPanel mainPanel = new JPanel();
	private JList columnNamesList = new JList();
	private JPanel columnPanel = new JPanel();
	private XYLayout xYLayout1 = new XYLayout();
	private TitledBorder columnTitledBorder;
	private XYLayout xYLayout2 = new XYLayout();
	private JLabel columnLabel = new JLabel();
	private JTextField selColumnTextField = new JTextField();
	private JLabel typesLabel = new JLabel();
	private JTextField typeTextField = new JTextField();
	private JPanel functionPanel = new JPanel();
	private XYLayout xYLayout3 = new XYLayout();
	private TitledBorder functionTitledBorder;
	private JList functionList = new JList();
	private JLabel descLabel = new JLabel();
	private JTextArea descTextArea = new JTextArea();
	private JButton insertColumnButton = new JButton();
	private JButton insertFunctionButton = new JButton();
	private JLabel expLabel = new JLabel();
	private JTextArea expTextArea = new JTextArea();
	private JLabel sampleResultLabel = new JLabel();
	private JButton testExpButton = new JButton();
	private JTextField sampleResultTextField = new JTextField();
	private JLabel selectedColumnLabel = new JLabel();
	private JLabel resultLabel = new JLabel();
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();
	private JButton clearButton = new JButton();
	JTextField propname = new JTextField();
	private JLabel propnamelabel = new JLabel();
	private ExpressionEvaluator expEvaluator = null;
	/**
	 * Starts true and only a successful Create Column sets it false, so every other way of closing
	 * the dialog reads as canceled.
	 */
	private boolean canceled = true;
	private String[] selectedColumnNames = null;
	private ArrayList functions = null;
	private ArrayList variables = null;
	private HashMap variableValues = null;
	private JList expList = new JList();
	private JLabel expListLabel = new JLabel();
	/**
	 * Static, so it is shared by every dialog in the JVM; expressions tested in one dialog are
	 * offered in later ones.
	 */
	private static ArrayList recentExpList = new ArrayList();
	private XYLayout xYLayout4 = new XYLayout();
	private JPanel expPanel = new JPanel();
	/**
	 * The recent expression currently selected in expList, kept up to date by that list's
	 * selection listener.
	 */
	private String selRecentExp = null;
	/**
	 * This dialog's own copy of recentExpList, filled once in setUpUI and then added to alongside
	 * the static list.
	 */
	private DefaultListModel expListModel;
	private TitledBorder expTitledBorder;
	JScrollPane functionListScroller = new JScrollPane(functionList);
	JScrollPane descTextAreaScroller = new JScrollPane(descTextArea);
	JScrollPane explistScroller = new JScrollPane(expList);
	JScrollPane listScroller = new JScrollPane(columnNamesList);
	JButton insertExpression = new JButton();
	Border border1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));

	public ExpressionDialog(JFrame owner, String title,
			ExpressionEvaluator evaluator, ArrayList variables,
			ArrayList functions, HashMap variableValues) {
		super(owner);
		// Modal, so the show() call in showDialog blocks the caller until Create Column or Cancel
		// calls dispose.
		setModal(true);
		// These four fields must be assigned before initialize runs, because setUpUI reads
		// variables and functions to fill the lists and would fail on null otherwise.
		this.functions = functions;
		this.variables = variables;
		this.expEvaluator = evaluator;
		this.variableValues = variableValues;
		// Any exception while building the UI, such as a ClassCastException from a list element of
		// the wrong type, is printed and swallowed, so the constructor still returns a dialog that
		// may be partly built.
		try {
			this.owner = owner;
			setTitle(title);
			initialize();
			setResizable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects each Variable's name in list order; every element of variables is cast to Variable,
	 * so an element of any other type throws ClassCastException.
	 */
	private ArrayList getVariableNames() {
		ArrayList names = new ArrayList();
		for (int i = 0; i < variables.size(); i++) {
			Variable v = (Variable) variables.get(i);
			names.add(v.getName());
		}
		return names;
	}

	/**
	 * Same as getVariableNames but over functions, cast to FunctionIF.
	 */
	private ArrayList getFunctionNames() {
		ArrayList names = new ArrayList();
		for (int i = 0; i < functions.size(); i++) {
			FunctionIF f = (FunctionIF) functions.get(i);
			names.add(f.getName());
		}
		return names;
	}

	/**
	 * Linear search by exact, case-sensitive name; when names repeat the first match wins, and
	 * null is returned when none matches, including when name is null.
	 */
	private Variable getVariable(String name) {
		for (int i = 0; i < variables.size(); i++) {
			Variable v = (Variable) variables.get(i);
			if (v.getName().equals(name))
				return v;
		}
		return null;
	}

	/**
	 * Same search over functions, returning the first matching description or null; the
	 * description area is simply set to whatever this returns.
	 */
	private String getFunctionDescription(String name) {
		for (int i = 0; i < functions.size(); i++) {
			FunctionIF f = (FunctionIF) functions.get(i);
			if (f.getName().equals(name))
				return f.getDescription();
		}
		return null;
	}

	public void actionPerformed(ActionEvent evt) {
	}

	/**
	 * Initializes the dialog box UI (Graphical User Interface)
	 */
	private void initialize() throws Exception {
		// setUpUI runs first and already adds most components. Each add below puts a component
		// into the same panel again, and AWT removes a component from its current parent before
		// adding it, so the constraints given here replace the earlier ones.
		setUpUI();
		insertExpression.setText("Insert Recent Expression");
		mainPanel.setBorder(border1);
		columnPanel.add(selColumnTextField, new XYConstraints(8, 259, 181, 24));
		columnPanel.add(typesLabel, new XYConstraints(204, 238, 102, -1));
		columnPanel.add(typeTextField, new XYConstraints(204, 259, 91, 24));
		columnPanel.add(selectedColumnLabel, new XYConstraints(8, 238, -1, -1));
		mainPanel.add(expLabel, new XYConstraints(29, 368, 81, -1));
		mainPanel.add(functionPanel, new XYConstraints(344, 7, 169, 327));
		functionPanel.add(descLabel, new XYConstraints(4, 172, -1, -1));
		mainPanel
				.add(insertFunctionButton, new XYConstraints(379, 339, -1, -1));
		mainPanel.add(insertColumnButton, new XYConstraints(98, 338, -1, -1));
		mainPanel.add(columnPanel, new XYConstraints(15, 7, 320, 327));
		functionPanel.add(functionListScroller, new XYConstraints(1, 0, 155,
				156));
		functionPanel.add(descTextAreaScroller, new XYConstraints(1, 196, 155,
				103));
		columnPanel.add(listScroller,
				new XYConstraints(1, 0, 307, 232));
		mainPanel.add(expTextArea, new XYConstraints(18, 393, 494, 51));
		mainPanel.add(propnamelabel, new XYConstraints(46, 595, 98, 20));
		mainPanel.add(propname, new XYConstraints(150, 592, 147, 26));
		mainPanel.add(okButton, new XYConstraints(324, 593, 111, -1));
		mainPanel.add(cancelButton, new XYConstraints(447, 593, 71, -1));
		mainPanel.add(expPanel, new XYConstraints(15, 462, 282, 83));
		// expPanel was given a BorderLayout in setUpUI, so the scroller fills the whole panel
		// inside its titled border.
		expPanel.add(explistScroller, BorderLayout.CENTER);
		mainPanel.add(insertExpression, new XYConstraints(57, 547, 176, 24));
		mainPanel.add(sampleResultTextField, new XYConstraints(322, 475, 191,
				26));
		mainPanel.add(sampleResultLabel,
				new XYConstraints(329, 452, -1, 24));
		mainPanel.add(testExpButton, new XYConstraints(322, 511, 112, -1));
		mainPanel.add(clearButton, new XYConstraints(444, 511, 72, -1));
	}

	/**
	 * Sets up UI components
	 */
	private void setUpUI() throws Exception {
		// Starts empty rather than null; the Insert Recent Expression handler treats null and
		// blank alike as no selection and shows an error.
		selRecentExp="";
		columnTitledBorder = new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(148, 145, 140)),
				"Columns");
		functionTitledBorder = new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(148, 145, 140)),
				"Functions");
		expTitledBorder = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)), "Recent Expressions");
		mainPanel.setLayout(xYLayout1);
		// Copies the static recent list into this dialog's own model, so expressions tested in
		// earlier dialogs appear again.
		expListModel = new DefaultListModel();
		for (int expListCount = 0; expListCount < recentExpList.size(); expListCount++) {
			expListModel.addElement(recentExpList.get(expListCount));
		}

		expPanel.setLayout(new BorderLayout());
		expPanel.setBorder(expTitledBorder);
		// When the selection is cleared, getSelectedValue returns null, which the insert handler
		// treats like no selection.
		expList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				selRecentExp = (String) expList.getSelectedValue();
			}
		});
		expList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		expList.setModel(expListModel);
		expList.setVisibleRowCount(1);
		// Both fields are read-only and filled only by the column list's selection listener.
		selColumnTextField.setEditable(false);
		typeTextField.setEditable(false);
		columnNamesList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Shows the selected name, then looks up its Variable to show its type. If no
				// Variable matches, a message goes to standard error and the type field keeps its
				// previous text.
				selColumnTextField.setText((String) columnNamesList
						.getSelectedValue());
				String name = (String) columnNamesList.getSelectedValue();
				Variable v = getVariable(name);
				if (v == null) {
					System.err.println("unable to find variable called " + name);
					return;
				}
				typeTextField.setText(v.getType());
			}
		});
		columnNamesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		columnPanel.setBorder(columnTitledBorder);
		columnPanel.setLayout(xYLayout2);
		columnLabel.setText("Column:");
		typesLabel.setText("Type:");

		xYLayout1.setWidth(594);
		xYLayout1.setHeight(670);
		functionPanel.setLayout(xYLayout3);
		functionPanel.setBorder(functionTitledBorder);
		descLabel.setText("Description:");
		insertColumnButton.setText("Insert Columns");
		insertColumnButton.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						insertColumnButton_actionPerformed(e);
					}
				});
		insertFunctionButton.setText("Insert Function");
		insertFunctionButton.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						insertFunctionButton_actionPerformed(e);
					}
				});
		expLabel.setText("Expression:");
		sampleResultLabel.setText("Sample result using the first row data:");
		testExpButton.setText("Test Expression");
		testExpButton.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						testExpButton_actionPerformed(e);
					}
				});
		okButton.setText("Create Column");
		cancelButton.setText("Cancel");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						cancelButton_actionPerformed(e);
					}
				});
		clearButton.setText("Clear");
		clearButton.setToolTipText("Clears the Expression and Result Text");
		clearButton.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						clearButton_actionPerformed(e);
					}
				});
		insertExpression.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						insertExpButton_actionPerformed(e);
					}
				});
		selectedColumnLabel.setText("Selected Column:");

		// Both lists show names in the same order as the lists given to the constructor.
		ArrayList variableNames = getVariableNames();
		columnNamesList.setListData(variableNames.toArray());

		ArrayList functionNames = getFunctionNames();
		functionList.setListData(functionNames.toArray());

		functionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		descTextArea.setLineWrap(true);
		expTextArea.setLineWrap(true);
		// Shows the description of the picked function; the function list allows one selection at
		// a time.
		functionList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				descTextArea.setText(getFunctionDescription((String) functionList
						.getSelectedValue()));
			}
		});
		propname.setText("");
		propnamelabel.setText("Property Name:");
		
		// From here on, components are placed a first time with these constraints and mainPanel is
		// put into the content pane; initialize then places many of them again.
		listScroller.setMinimumSize(new Dimension(270,180));
		listScroller.setPreferredSize(new Dimension(290,200));
		mainPanel.add(columnPanel, new XYConstraints(23, 43, -1, 327));
		columnPanel.add(listScroller, new XYConstraints(8,25,-1,-1));
		columnPanel.add(selColumnTextField, new XYConstraints(8, 259, 181, 24));
		columnPanel.add(typesLabel, new XYConstraints(204, 238, 102, -1));
		columnPanel.add(typeTextField, new XYConstraints(204, 259, 91, 24));
		columnPanel.add(selectedColumnLabel, new XYConstraints(8, 238, -1, -1));
		mainPanel.add(expPanel, new XYConstraints(24, 505, -1, -1));
		mainPanel.add(insertColumnButton, new XYConstraints(95, 381, -1, -1));
		mainPanel.add(insertFunctionButton, new XYConstraints(414, 382, -1, -1));
		mainPanel.add(expLabel, new XYConstraints(23, 421, 81, -1));
		mainPanel.add(expTextArea, new XYConstraints(22, 445, 557, 51));
		mainPanel.add(sampleResultTextField, new XYConstraints(466, 590, 113, 24));
		mainPanel.add(sampleResultLabel, new XYConstraints(380, 590, -1, 24));
		mainPanel.add(testExpButton, new XYConstraints(170, 590, -1, -1));
		mainPanel.add(clearButton, new XYConstraints(300, 590, -1, -1));
		mainPanel.add(propnamelabel, new XYConstraints(23, 640, -1, -1));
		mainPanel.add(propname, new XYConstraints(200, 640, 150, -1));
		mainPanel.add(okButton, new XYConstraints(370, 640, -1, -1));
		mainPanel.add(cancelButton, new XYConstraints(495, 640, -1, -1));
		getContentPane().add(mainPanel);

	}

	/**
	 * Action performed when the insert column button is clicked when the user
	 * wants to insert column
	 */
	void insertColumnButton_actionPerformed(ActionEvent e) {
		// The field holds the last selected column name, and blank means nothing was selected, so
		// nothing is inserted. Otherwise the name is wrapped in square brackets (for example,
		// column AGE becomes [AGE]) and spliced in at the caret.
		String columnText = selColumnTextField.getText();
		if (columnText == null || columnText.trim().length() == 0) {
		} else {
			updateExpressionTextArea("[" + columnText + "]");
		}
	}

	/**
	 * Action performed when the insert function button is clicked when the user
	 * wants to insert the selected function
	 */
	void insertFunctionButton_actionPerformed(ActionEvent e) {
		// Inserts the selected function name as listed. With no selection, getSelectedValue
		// returns null and nothing happens.
		String functionText = (String) functionList.getSelectedValue();
		if (functionText == null || functionText.trim().length() == 0) {
		} else {
			updateExpressionTextArea(functionText);
		}
	}

	/**
	 * Replaces the expression with the selected recent expression; shows an
	 * error if no expression is selected in the list.
	 */
	void insertExpButton_actionPerformed(ActionEvent e) {
		if (selRecentExp == null || selRecentExp.trim().length() == 0) {
			JOptionPane.showMessageDialog(this,
					"Select an expression from the list to insert", "Error",
					JOptionPane.ERROR_MESSAGE);
		} else {
			// Clearing first moves the caret to 0, so updateExpressionTextArea takes its
			// caret-at-start branch and the area ends up holding exactly the trimmed recent
			// expression.
			expTextArea.setText("");
			updateExpressionTextArea(selRecentExp);
		}
	}

	/**
	 * Action performed when the user wants to clear or reset the text entered
	 * in the result and text area boxes.
	 */
	void clearButton_actionPerformed(ActionEvent e) {
		// Also blanks resultLabel alongside the expression area and the sample result field.
		expTextArea.setText("");
		sampleResultTextField.setText("");
		resultLabel.setText("");
	}

	/**
	 * Action performed when the ok button is clicked by the user.
	 */
	void okButton_actionPerformed(ActionEvent e) {
		String newPropName = propname.getText();
		// The steps run in a fixed order: the property name must be non-blank and is then stored
		// back upper-cased, so a name typed as total is returned as TOTAL; then the expression
		// must be non-blank. The expression itself is not evaluated here. On either failure an
		// error box is shown and the dialog stays open with canceled unchanged.
		expEvaluator.clear();
		if (newPropName == null || newPropName.trim().length() == 0) {
			JOptionPane.showMessageDialog(this,
					"New Property Name is not valid", "Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		} else {
			propname.setText(newPropName.toUpperCase());
		}
		String expressionText = expTextArea.getText();
		if (expressionText == null || expressionText.trim().length() == 0) {
			JOptionPane.showMessageDialog(this, "Expression is not valid",
					"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The only path that sets canceled to false before closing.
		canceled = false;
		dispose();
	}

	/**
	 * Action to be performed when the user cancels the Expression Dialog Box
	 */
	void cancelButton_actionPerformed(ActionEvent e) {
		// Disposing ends the modal show() call in showDialog, returning control to the caller.
		canceled = true;
		dispose();
	}

	/**
	 * Action to be performed when the user click test expression to verify
	 * whether or not his expression passes using the first input row data
	 */
	void testExpButton_actionPerformed(ActionEvent e) {
		processExpression();
	}

	/**
	 * to check if the user has cancelled the Expression Dialog box
	 */
	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * Sets the size and location of the dialog box
	 */
	public void showDialog() {
		// show() is the older form of setVisible(true); because the dialog is modal, it returns
		// only after dispose. Without an owner, the default location is kept.
		setSize(540, 660);
		if (owner != null) {
			setLocationRelativeTo(owner);
		}
		show();
	}

	public String[] getSelections() {
		return selectedColumnNames;
	}

	/**
	 * @return New property name
	 */
	public String getPropName() {
		// After a successful Create Column this holds the upper-cased name that
		// okButton_actionPerformed wrote back.
		return propname.getText();
	}

	/**
	 * @return The Expression text entered by the user
	 */
	public String getExpression() {
		return expTextArea.getText();
	}

	/**
	 * Sets the expression on the expression evaluator, sets the variable
	 * values, gets the result and catches any evaluation exception.
	 */
	private void processExpression() {
		try {
			// Sets the expression text, then the caller's variable values, then asks for the
			// result. A null or empty result and any exception both produce the same message in
			// the result field.
			expEvaluator.setExpression(expTextArea.getText());
			expEvaluator.setVariableValues(variableValues);

			String result = expEvaluator.getResult();
			if (result == null || result.length() == 0) {
				sampleResultTextField
						.setText("Invalid result or missing input value");
			} else {
				sampleResultTextField.setText(result);
			}
			// An expression is remembered only when evaluation did not throw, even if the result
			// was empty. The duplicate check uses this dialog's model, and the same text goes into
			// both the model and the static list.
			if (!expListModel.contains(expTextArea.getText())) {
				recentExpList.add(expTextArea.getText());
				expListModel.addElement(expTextArea.getText());
			}
		} catch (Exception e) {
			sampleResultTextField
					.setText("Invalid result or missing input value");
		}
	}

	/**
	 * Updates the expression text area at the position onwards from the cursor
	 * position
	 */
	private void updateExpressionTextArea(String selString) {
		// Worked cases: text a+b with the caret at 2 and input [X] gives a+[X]b with the caret at
		// 5. Empty text with the caret at 0 and input SUM() gives SUM() with the caret at 4,
		// between the parentheses. Leading and trailing spaces are dropped before the length is
		// used.
		selString = selString.trim();
		int curPosition = expTextArea.getCaretPosition();
		if (curPosition > 0) {
			String tempExp = expTextArea.getText();
			int totlength = tempExp.length();
			// Inserting in the middle splits the text at the caret; with the caret at the end, the
			// text is simply appended, which gives the same result.
			if (curPosition != totlength)
				expTextArea.setText(tempExp.substring(0, curPosition)
						+ selString.trim()
						+ tempExp.substring(curPosition, tempExp.length()));
			else {
				expTextArea.setText(expTextArea.getText() + selString.trim());
				expTextArea.grabFocus();

			}
			expTextArea.grabFocus();
			// Moves the caret past the inserted text, or one short of its end when the text ends
			// with (), so typing continues inside the parentheses.
			if (selString.endsWith("()"))
				expTextArea.setCaretPosition(curPosition + selString.length()
						- 1);
			else
				expTextArea.setCaretPosition(curPosition + selString.length());
		} else if (curPosition == 0) {
			// With the caret at the very start, the text is prefixed and the same caret rule
			// applies.
			expTextArea.setText(selString.trim() + expTextArea.getText());
			expTextArea.grabFocus();
			if (selString.endsWith("()"))
				expTextArea.setCaretPosition(curPosition + selString.length()
						- 1);
			else
				expTextArea.setCaretPosition(curPosition + selString.length());
		} else {
			// Covers a negative caret value by appending; here the caret offset does not apply the
			// () rule.
			expTextArea.setText(expTextArea.getText() + selString.trim());
			expTextArea.grabFocus();
			expTextArea.setCaretPosition(curPosition + selString.length());
		}
	}
}
