/*
 * Implements the two-operand less-than operator. setOperands stores the operand tree nodes,
 * validate checks that there are two of them and that both have valid numeric values, and
 * getNumericValue then returns 1 when the first value is smaller and 0 otherwise. getStringValue
 * formats that result as a double string. splitExpression cuts an operator expression at a given
 * position into left and right operand texts. Operands must be set before evaluation, and each
 * evaluation computes both operand values in validate and again for the comparison.
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;

import java.util.ArrayList;

/**
 * LessFunc (<) implements FunctionIF interface
 *
 *
 */
public class LessFunc implements FunctionIF {
    /**
     * Operand tree nodes supplied by the parser; stays null until setOperands is called, which
     * validate reports as OPERANDS_NOT_SET.
     */
    private ArrayList operands;

    /**
     * clone()
     *
     * @return
     */
    public Object clone() {
        // Returns a fresh instance with no operands instead of copying this one, so the copy must
        // get its own setOperands call.
        return new LessFunc();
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
        return "<";
    }

    /**
     * getName()
     *
     * @return
     */
    public String getName() {
        return "<";
    }

    /**
     * getDescription()
     *
     * @return
     */
    public String getDescription() {
        return "Less than";
    }

    /**
     * getPrecedence()
     *
     * @return
     */
    public int getPrecedence() {
        return 70;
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

        if (code != FunctionIF.VALIDATED)  // error
        {
            return TreeNodeIF.INVALID_NUMBER;
        }

        TreeNodeIF n1 = (TreeNodeIF) operands.get(0);
        TreeNodeIF n2 = (TreeNodeIF) operands.get(1);

        // The truth value is returned as a number: 3 < 5 gives 1, and 5 < 5 gives 0.
        if (n1.getNumericValue() < n2.getNumericValue()) {
            return 1;
        }

        return 0;
    }

    /**
     * getStringValue()
     *
     * @return
     */
    public String getStringValue() {
        double result = getNumericValue();

        // INVALID_NUMBER from getNumericValue marks a failed validation and becomes null here.
        if (result == TreeNodeIF.INVALID_NUMBER) {
            return null;
        }

        // A true comparison is rendered as "1.0", not "1".
        return new Double(result).toString();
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

        // One operand evaluating to the INVALID_NUMBER sentinel makes the whole comparison
        // invalid, so getNumericValue yields INVALID_NUMBER instead of 0.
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
     * splitExpression()
     *
     * @param exp
     * @param pos
     * @return
     */
    public String[] splitExpression(String exp, int pos) {
        exp = exp.trim();

        // pos is an index into the trimmed text; at or past its end no split is possible and null
        // is returned.
        if (exp.length() <= pos) {
            return null;
        }

        String[] operands = new String[2];
        // The operator character at pos is dropped: "a<b" with pos 1 gives "a" and "b", with any
        // surrounding spaces left in place.
        operands[0] = exp.substring(0, pos);
        operands[1] = exp.substring(pos + 1);

        return operands;
    }
}
