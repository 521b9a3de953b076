/*
 * Implements match(fullstring,substring). It returns 1 when the second operand's string value
 * occurs anywhere in the first, and 0 otherwise. validate requires exactly two operands with
 * non-null string values before getNumericValue searches with indexOf. getStringValue renders the
 * result as "1" or "0". splitExpression removes the "match(" prefix and the closing parenthesis,
 * locates commas in the ParserUtil.maskExpression copy of the arguments, and slices the unmasked
 * text at those indices.
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;
import com.pelletix.rtc.expparser.util.ParserUtil;

import java.util.ArrayList;

/**
 * MatchFunc (match) implements FunctionIF interface
 *
 */
public class MatchFunc implements FunctionIF {
    /**
     * Operand tree nodes from setOperands; null until set, which validate reports as
     * OPERANDS_NOT_SET.
     */
    private ArrayList operands;
    /**
     * Line break placed between the parts of the description text.
     */
    private String LINE_SEPARATOR = "\n";

    /**
     * clone()
     *
     * @return
     */
    public Object clone() {
        return new MatchFunc();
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
        return "match";
    }

    /**
     * getName()
     *
     * @return
     */
    public String getName() {
        return "match()";
    }

    /**
     * getDescription()
     *
     * @return
     */
    public String getDescription() {
        return "match function " + LINE_SEPARATOR + "Usage: " +
                "match(fullstring,substring). returns 1 if substring is found in fullstring." +
                LINE_SEPARATOR + "Example: match(\"Research\",\"search\"), returns 1";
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
        // The two string values are computed in validate and again below.
        int code = validate();

        if (code != FunctionIF.VALIDATED) {
            return TreeNodeIF.INVALID_NUMBER;
        }

        TreeNodeIF n1 = (TreeNodeIF) operands.get(0);
        TreeNodeIF n2 = (TreeNodeIF) operands.get(1);
        String fullstring = n1.getStringValue();
        String substring = n2.getStringValue();

        // The search is case-sensitive: match("Research","search") finds index 2 and gives 1, and
        // match("Research","Search") gives 0. An empty substring is found at index 0, so it always
        // gives 1.
        if (fullstring.indexOf(substring) >= 0) {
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
        // validate is repeated inside getNumericValue, so each operand is evaluated several times
        // for one string result.
        int code = validate();

        if (code != FunctionIF.VALIDATED) {
            return null;
        }

        double d = getNumericValue();

        if (d == TreeNodeIF.INVALID_NUMBER) {
            return null;
        }

        // The 0 or 1 result is cast to int, giving "1" or "0" rather than "1.0".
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

        // A null string value on either side makes the call invalid; empty strings are accepted.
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
     * Counts commas first to size the result, then fills it with their indices from left to right:
     * "x,,y" gives [1, 2].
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

        // The argument text between "match(" and the last character. It is computed before the
        // length check below, so the trimmed expression must start with the label and end with
        // ")".
        String subexp = exp.substring(getLabel().length() + 1,
                                      exp.length() - 1);
        // Commas are searched in this masked copy, but their indices are applied to subexp; the
        // two must be the same length for the cuts to fall on the commas.
        String masked = ParserUtil.maskExpression(subexp);

        if (exp.length() <= pos) {
            return null;
        }

        int[] comma_pos = getCommaPositions(masked);

        if (comma_pos.length == 0) {
            // With no comma there is only one operand, which validate later rejects because two
            // are required.
            return new String[] { subexp };
        }

        String[] operands = new String[comma_pos.length + 1];
        int start = 0;

        // Each operand runs from start up to the next comma, and start then moves past that comma:
        // "ab,c" gives "ab" and then "c". Spaces are not trimmed, and extra commas yield more
        // operands than validate accepts.
        for (int i = 0; i < comma_pos.length; i++) {
            int end = comma_pos[i];
            String substr = subexp.substring(start, end);
            start = end + 1;
            operands[i] = substr;
        }

        // The text after the final comma becomes the last operand; it is empty if the arguments
        // end with a comma.
        operands[comma_pos.length] = subexp.substring(start);

        return operands;
    }
}
