package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;

import java.util.ArrayList;

/**
 * MultiplyFunc (*) implements FunctionIF interface
 *
 *
 */
public class MultiplyFunc implements FunctionIF {
    private ArrayList operands;

    /**
     * clone()
     *
     * @return
     */
    public Object clone() {
        // Returns a fresh instance with no operands, so setOperands must be called before it is
        // evaluated.
        return new MultiplyFunc();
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
        return "*";
    }

    /**
     * getName()
     *
     * @return
     */
    public String getName() {
        return "*";
    }

    /**
     * getDescription()
     *
     * @return
     */
    public String getDescription() {
        return "Multiply";
    }

    /**
     * getPrecedence()
     *
     * @return
     */
    public int getPrecedence() {
        return 40;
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
        // validate already evaluates both operands, so each operand is evaluated twice per call.
        int code = validate();

        if (code != FunctionIF.VALIDATED)  // error
        {
            return TreeNodeIF.INVALID_NUMBER;
        }

        TreeNodeIF n1 = (TreeNodeIF) operands.get(0);
        TreeNodeIF n2 = (TreeNodeIF) operands.get(1);
        // An overflow gives infinity, which is not INVALID_NUMBER, so it is returned as a result.
        return n1.getNumericValue() * n2.getNumericValue();
    }

    /**
     * getStringValue()
     *
     * @return
     */
    public String getStringValue() {
        double result = getNumericValue();

        if (result == TreeNodeIF.INVALID_NUMBER) {
            return null;
        }

        // Gives a double string. For example, 2*3 gives "6.0".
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

        // pos is the operator's index in the trimmed text. For example, "2*3" with pos 1 splits
        // into "2" and "3". A pos at or past the end gives null.
        if (exp.length() <= pos) {
            return null;
        }

        String[] operands = new String[2];
        operands[0] = exp.substring(0, pos);
        operands[1] = exp.substring(pos + 1);

        return operands;
    }
}
