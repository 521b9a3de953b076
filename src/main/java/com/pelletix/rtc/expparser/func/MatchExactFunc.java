/*
 * Implements matchExact(a,b). It returns 1 when the two operands' string values are equal and 0
 * otherwise. validate requires exactly two operands with non-null string values. getNumericValue
 * compares them, and getStringValue renders the result as "1" or "0". splitExpression removes the
 * "matchExact(" prefix and the closing parenthesis, finds comma positions in the copy returned by
 * ParserUtil.maskExpression, and cuts the unmasked argument text at those positions.
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;
import com.pelletix.rtc.expparser.util.ParserUtil;

import java.util.ArrayList;

/**
 * MatchExactFunc (matchExact) implements FunctionIF interface
 *
 */
public class MatchExactFunc implements FunctionIF {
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
        return new MatchExactFunc();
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
        return "matchExact";
    }

    /**
     * getName()
     *
     * @return
     */
    public String getName() {
        return "matchExact()";
    }

    /**
     * getDescription()
     *
     * @return
     */
    public String getDescription() {
        return "matchExact function " + LINE_SEPARATOR +
                "Usage: matchExact(string1,string2). returns 1 if string1 is the same as string2." +
                LINE_SEPARATOR +
                "Example: match(\"Research\",\"Research\"), returns 1";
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
        // The operands' string values are computed once in validate and again just below.
        int code = validate();

        if (code != FunctionIF.VALIDATED) {
            return TreeNodeIF.INVALID_NUMBER;
        }

        TreeNodeIF n1 = (TreeNodeIF) operands.get(0);
        TreeNodeIF n2 = (TreeNodeIF) operands.get(1);
        String string1 = n1.getStringValue();
        String string2 = n2.getStringValue();

        // String.equals is exact and case-sensitive: "Research" and "research" give 0, and two
        // empty strings give 1.
        if (string1.equals(string2)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * getStringValue()
     *
     * @return
     */
    public String getStringValue() {
        // validate runs here and again inside getNumericValue, so each operand is evaluated
        // several times for one string result.
        int code = validate();

        if (code != FunctionIF.VALIDATED) {
            return null;
        }

        double d = getNumericValue();

        if (d == TreeNodeIF.INVALID_NUMBER) {
            return null;
        }

        // Casting the 0 or 1 result to int yields "1" or "0" rather than the "1.0" a Double would
        // print.
        return new Integer((int) d).toString();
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

        // every operand's string value should not be null
        TreeNodeIF n1 = (TreeNodeIF) operands.get(0);
        TreeNodeIF n2 = (TreeNodeIF) operands.get(1);

        // A null string value makes the call invalid; an empty string is accepted.
        if ((n1.getStringValue() == null) || (n2.getStringValue() == null)) {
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
     * Makes two passes: the first counts commas to size the array, and the second records each
     * comma's index in ascending order. "a,b,c" gives [1, 3]; text without commas gives an empty
     * array.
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

        // The argument text lies between "matchExact(" and the last character. It is computed
        // before the length check below, so the trimmed expression must start with the label and
        // end with ")".
        String subexp = exp.substring(getLabel().length() + 1,
                                      exp.length() - 1);
        // Comma indices come from this masked copy but are used to cut subexp, so they only line
        // up when masking keeps the text length.
        String masked = ParserUtil.maskExpression(subexp);

        if (exp.length() <= pos) {
            return null;
        }

        int[] comma_pos = getCommaPositions(masked);

        if (comma_pos.length == 0) {
            // With no comma, the whole argument text becomes one operand, and validate later
            // rejects it because two are required.
            return new String[] { subexp };
        }

        String[] operands = new String[comma_pos.length + 1];
        int start = 0;

        // Each comma ends one operand, and the next operand starts after it: "a, b" with a comma
        // at 1 gives "a" and " b", with the space kept. Two or more commas produce three or more
        // operands, which validate rejects.
        for (int i = 0; i < comma_pos.length; i++) {
            int end = comma_pos[i];
            String substr = subexp.substring(start, end);
            start = end + 1;
            operands[i] = substr;
        }

        // Text after the last comma is the final operand; a trailing comma makes it an empty
        // string.
        operands[comma_pos.length] = subexp.substring(start);

        return operands;
    }
}
