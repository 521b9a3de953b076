/*
 * Implements a one-argument function that returns its operand's string value in lower case.
 * validate checks that exactly one operand is set and that its string value is not null.
 * getStringValue then lowercases that value, and getNumericValue parses the lowercased text as a
 * double, so "1E3" gives 1000.0 and non-numeric text gives INVALID_NUMBER. splitExpression
 * extracts the argument text from "lowercase(...)".
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;

import java.util.ArrayList;

/**
 * LowerCase Function (e.g. lowercase(PT))
 *
 */
public class LowerCaseFunc implements FunctionIF {
    /**
     * Operand tree nodes from setOperands; null until set, which validate reports as
     * OPERANDS_NOT_SET.
     */
    private ArrayList operands;

    /**
     * clone()
     *
     * @return
     */
    public Object clone() {
        return new LowerCaseFunc();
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
        return "lowercase";
    }

    /**
     * getName()
     *
     * @return
     */
    public String getName() {
        return "lowercase()";
    }

    /**
     * getDescription()
     *
     * @return
     */
    public String getDescription() {
        return "lowercase(a): turn the input string to lower case";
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
        // The numeric value is derived from the string value, so every check runs in
        // getStringValue.
        String v = getStringValue();

        if (v == null) {
            return TreeNodeIF.INVALID_NUMBER;
        }

        try {
            return Double.parseDouble(v);
        } catch (Exception ex) {
            // Any parse failure, such as for "abc", becomes the INVALID_NUMBER sentinel instead of
            // propagating.
            return TreeNodeIF.INVALID_NUMBER;
        }
    }

    /**
     * getStringValue()
     *
     * @return
     */
    public String getStringValue() {
        int code = validate();

        if (code != FunctionIF.VALIDATED) {
            return null;
        }

        TreeNodeIF n1 = (TreeNodeIF) operands.get(0);
        // Not null here, because validate has just rejected a null string value; the operand is
        // evaluated a second time by this call.
        String s1 = n1.getStringValue();

        // toLowerCase() without a Locale uses the default locale's case rules.
        return s1.toLowerCase();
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

        // number of operands should be 1
        if (operands.size() != 1) {
            return FunctionIF.OPERANDS_INVALID;
        }

        // the operand's string value should not be null
        TreeNodeIF n1 = (TreeNodeIF) operands.get(0);

        String s1 = n1.getStringValue();

        // Only a null string makes the operand invalid; an empty string passes and lowercases to
        // "".
        if (s1 == null) {
            return FunctionIF.OPERANDS_INVALID;
        }

        return FunctionIF.VALIDATED;
    }

    public int getNumberOfOperands() {
        return 1;
    }

    public int getType() {
        // Reported as a string-typed function, unlike the comparison and arithmetic functions,
        // which report TYPE_NUMERIC.
        return TYPE_STRING;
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

        if (exp.length() <= pos) {
            return null;
        }

        String[] operands = new String[1];
        // Skips the label and its opening parenthesis and drops the final character:
        // "lowercase(PT)" gives "PT". The trimmed text is expected to start with the label and end
        // with ")".
        operands[0] = exp.substring(getLabel().length() + 1,
                                    exp.length() - 1);

        if ((operands[0] == null) || (operands[0].length() == 0)) {
            operands[0] = "";
        }

        return operands;
    }
}
