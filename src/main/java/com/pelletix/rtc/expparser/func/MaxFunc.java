/*
 * Implements max(a,b), which returns the larger of two numeric operand values. validate requires
 * exactly two operands whose numeric values are not the INVALID_NUMBER sentinel. getNumericValue
 * then applies Math.max, and getStringValue formats the result as a double string. splitExpression
 * removes the "max(" prefix and the closing parenthesis and cuts the argument text at commas
 * located in the ParserUtil.maskExpression copy.
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;
import com.pelletix.rtc.expparser.util.ParserUtil;

import java.util.ArrayList;

/**
 * MaxFunc (max) implements FunctionIF interface
 *
 */
public class MaxFunc implements FunctionIF {
    /**
     * Operand tree nodes from setOperands; null until set, which validate reports as
     * OPERANDS_NOT_SET.
     */
    private ArrayList operands;
    /**
     * Joins the lines of the description text.
     */
    private String LINE_SEPARATOR = "\n";

    /**
     * clone()
     *
     * @return
     */
    public Object clone() {
        return new MaxFunc();
    }

    /**
     * isSessionSpecific()
     *
     * @return
     */
    public boolean isSessionSpecific() {
        return false;
    }

    /**
     * getLabel()
     *
     * @return
     */
    public String getLabel() {
        return "max";
    }

    /**
     * getName()
     *
     * @return
     */
    public String getName() {
        return "max()";
    }

    /**
     * getDescription()
     *
     * @return
     */
    public String getDescription() {
        return "max function " + LINE_SEPARATOR +
                "Usage: max(a,b). returns the largest value.";
    }

    /**
     * getPrecedence()
     *
     * @return
     */
    public int getPrecedence() {
        return 5;
    }

    /**
     * setOperands()
     *
     * @param operands
     */
    public void setOperands(ArrayList operands) {
        this.operands = operands;
    }

    /**
     * getNumericValue()
     *
     * @return
     */
    public double getNumericValue() {
        int code = validate();

        if (code != FunctionIF.VALIDATED) {
            return TreeNodeIF.INVALID_NUMBER;
        }

        TreeNodeIF n1 = (TreeNodeIF) operands.get(0);
        TreeNodeIF n2 = (TreeNodeIF) operands.get(1);
        // Both values are evaluated again here after validate has already evaluated them once.
        double d1 = n1.getNumericValue();
        double d2 = n2.getNumericValue();

        // Math.max(3, 7.5) gives 7.5. If either value is NaN the result is NaN, and 0.0 is chosen
        // over -0.0.
        return Math.max(d1, d2);
    }

    /**
     * getStringValue()
     *
     * @return
     */
    public String getStringValue() {
        // This validate call is repeated inside getNumericValue, so each operand is evaluated
        // three times per string result.
        int code = validate();

        if (code != FunctionIF.VALIDATED) {
            return null;
        }

        double d = getNumericValue();

        if (d == TreeNodeIF.INVALID_NUMBER) {
            return null;
        }

        // Always formatted as a double, so max(3,2) gives "3.0".
        return new Double(d).toString();
    }

    /**
     * validate()
     *
     * @return
     */
    public int validate() {
        // operands should not be null
        if (operands == null) {
            return FunctionIF.OPERANDS_NOT_SET;
        }

        // number of operands should be 2
        if (operands.size() != 2) {
            return FunctionIF.OPERANDS_INVALID;
        }

        // every operand's value is valid
        TreeNodeIF n1 = (TreeNodeIF) operands.get(0);
        TreeNodeIF n2 = (TreeNodeIF) operands.get(1);

        // An operand evaluating to INVALID_NUMBER makes the call invalid instead of taking part in
        // the comparison.
        if ((n1.getNumericValue() == TreeNodeIF.INVALID_NUMBER) ||
                (n2.getNumericValue() == TreeNodeIF.INVALID_NUMBER)) {
            return FunctionIF.OPERANDS_INVALID;
        }

        return FunctionIF.VALIDATED;
    }

    public int getNumberOfOperands() {
        return 2;
    }

    public int getType() {
        return TYPE_NUMERIC;
    }

    /**
     * Returns the index of every comma in ascending order, counting them first to size the array:
     * "1,2" gives [1].
     */
    private int[] getCommaPositions(String s) {
        int count = 0;
        int length = s.length();

        for (int i = 0; i < length; i++) {
            if (s.charAt(i) == ',') {
                count++;
            }
        }

        int[] positions = new int[count];
        count = 0;

        for (int i = 0; i < length; i++) {
            if (s.charAt(i) == ',') {
                positions[count] = i;
                count++;
            }
        }

        return positions;
    }

    /**
     * splitExpression()
     *
     * @param exp
     * @param pos
     * @return
     */
    public String[] splitExpression(String exp, int pos) {
        exp = exp.trim();

        // The arguments between "max(" and the last character. They are extracted before the
        // length check, so the trimmed expression must start with the label and end with ")".
        String subexp = exp.substring(getLabel().length() + 1,
                                      exp.length() - 1);
        // Commas are searched in this masked copy but cut from subexp, so the indices only match
        // when masking keeps the length.
        String masked = ParserUtil.maskExpression(subexp);

        if (exp.length() <= pos) {
            return null;
        }

        int[] comma_pos = getCommaPositions(masked);

        if (comma_pos.length == 0) {
            // A single argument passes through whole, and validate later rejects it for not having
            // two operands.
            return new String[] { subexp };
        }

        String[] operands = new String[comma_pos.length + 1];
        int start = 0;

        // Each comma ends the current operand, and the next one starts after it: "4, 9" gives "4"
        // and " 9", keeping the space. More than one comma gives more operands than validate
        // accepts.
        for (int i = 0; i < comma_pos.length; i++) {
            int end = comma_pos[i];
            String substr = subexp.substring(start, end);
            start = end + 1;
            operands[i] = substr;
        }

        // Whatever follows the last comma becomes the final operand, even if it is empty.
        operands[comma_pos.length] = subexp.substring(start);

        return operands;
    }
}
