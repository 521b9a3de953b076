/*
 * Converts a single string operand to upper case. validate requires exactly one operand that
 * yields a string. getStringValue returns the upper-case form, and getNumericValue parses that
 * form, so only numeric text gives a number. splitExpression extracts the text between
 * "uppercase(" and the closing parenthesis.
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;

import java.util.ArrayList;

/**  uppercase(string)   turn the input string to upper case
 */
public class UpperCaseFunc implements FunctionIF {

    private ArrayList operands;

    public Object clone()
    {
        return new UpperCaseFunc();
    }

    public boolean isSessionSpecific()
    {
        return false;
    }

    public String getLabel()
    {
        return "uppercase";
    }

    public String getName()
    {
        return "uppercase()";
    }

    public String getDescription()
    {
        return "uppercase(a): turn the input string to upper case";
    }

    public int getPrecedence()
    {
        return 5;
    }

    public void setOperands(ArrayList operands)
    {
        this.operands=operands;
    }

    public double getNumericValue()
    {
        // No separate validate call is needed, because getStringValue validates and returns null
        // on failure, which becomes INVALID_NUMBER.
        String v=getStringValue();
        if(v==null)
            return TreeNodeIF.INVALID_NUMBER;
        try
        {
            return Double.parseDouble(v);
        }
        catch(Exception ex)
        {
            return TreeNodeIF.INVALID_NUMBER;
        }

    }

    public String getStringValue()
    {
        int code=validate();
        if(code!=FunctionIF.VALIDATED)
        {
            return null;
        }
        TreeNodeIF n1=(TreeNodeIF)operands.get(0);
        String s1=n1.getStringValue();

        // String.toUpperCase with no argument uses the default locale, so results for some letters
        // depend on where the code runs.
        return s1.toUpperCase();

    }

    public int validate()
    {
        if(operands==null)
            return FunctionIF.OPERANDS_NOT_SET;
        if(operands.size()!=1)
            return FunctionIF.OPERANDS_INVALID;

        TreeNodeIF n1=(TreeNodeIF)operands.get(0);

        if(n1.getStringValue()==null)
            return FunctionIF.OPERANDS_INVALID;

        return FunctionIF.VALIDATED;
    }

    public int getNumberOfOperands()
    {
        return 1;
    }


    public int getType()
    {
        return TYPE_STRING;
    }

    public String[] splitExpression(String exp,int pos)
    {
        exp=exp.trim();
        // pos serves only this bounds check, and the operand is located by the label instead.
        if(exp.length()<=pos)
            return null;
        String[] operands=new String[1];
        // Skips the label length plus one for the opening parenthesis and drops the final
        // character, so "uppercase(abc)" gives "abc".
        operands[0]=exp.substring(this.getLabel().length()+1,exp.length()-1);
        if(operands[0]==null||operands[0].length()==0)
            operands[0]="";
        return operands;
    }
}
