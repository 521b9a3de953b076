package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;

import java.util.ArrayList;

/**
 * Log10Func (log10) implements FunctionIF interface
 *
 */
public class Log10Func implements FunctionIF {
    private ArrayList operands;

    /**
     * clone()
     *
     * @return
     */
    public Object clone() {
        // Returns a fresh instance with no operands, so setOperands must be called before it is
        // evaluated.
        return new Log10Func();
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
        return "log";
    }

    /**
     * getName()
     *
     * @return
     */
    public String getName() {
        return "log()";
    }

    /**
     * getDescription()
     *
     * @return
     */
    public String getDescription() {
        return "log10()";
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
        // Math.log10 returns NaN for a negative input and negative infinity for zero. Neither
        // equals INVALID_NUMBER, so both pass through as results. For example, log(100) gives 2.0.
        return Math.log10(n1.getNumericValue());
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

        // number of operands should be 1
        if (operands.size() != 1) {
            return FunctionIF.OPERANDS_INVALID;
        }

        // every operand's value is valid
        TreeNodeIF n1 = (TreeNodeIF) operands.get(0);

        // An operand that evaluates to INVALID_NUMBER gets the same OPERANDS_INVALID code as a
        // wrong operand count. Only VALIDATED means valid.
        if (n1.getNumericValue() == TreeNodeIF.INVALID_NUMBER) {
            return FunctionIF.OPERANDS_INVALID;
        }

        return FunctionIF.VALIDATED;
    }

    public int getNumberOfOperands() {
        return 1;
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

        if (exp.length() <= pos) {
            return null;
        }

        // The fixed offset 4 is the length of "log(", and the last character is taken to be ")".
        // So "log(100)" yields the operand "100", and "log()" yields an empty string.
        String[] operands = new String[1];
        // skip "log(" and the closing parenthesis
        operands[0] = exp.substring(4, exp.length() - 1);

        if ((operands[0] == null) || (operands[0].length() == 0)) {
            operands[0] = "";
        }

        return operands;
    }
}
