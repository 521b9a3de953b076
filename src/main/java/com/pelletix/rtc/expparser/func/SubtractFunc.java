/*
 * Computes a two-operand numeric subtraction. validate requires both operand nodes to give a
 * number other than INVALID_NUMBER. getNumericValue returns the left minus the right, and
 * getStringValue renders that result with Double's text form. splitExpression breaks the text at
 * the minus sign and fills an empty side with "0".
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;

import java.util.ArrayList;

/** built in Subtraction function
 */


public class SubtractFunc implements FunctionIF {
     private ArrayList operands;
     

    public Object clone()
    {
        return new SubtractFunc();
    }

    public boolean isSessionSpecific()
    {
        return false;
    }


    public String getLabel()
    {
        return "-";
    }

    public String getName()
    {
        return "-";
    }

    public String getDescription()
    {
        return "Subtraction";
    }

    public int getPrecedence()
    {
          return 50;

    }

    public void setOperands(ArrayList operands)
    {

        this.operands=operands;

    }

    public double getNumericValue()
    {
        int code=validate();
        if(code!=FunctionIF.VALIDATED)
        {
            return TreeNodeIF.INVALID_NUMBER;
        }
        TreeNodeIF n1=(TreeNodeIF)operands.get(0);
        TreeNodeIF n2=(TreeNodeIF)operands.get(1);


        // Both operands were already evaluated once inside validate and are evaluated again here.
        return n1.getNumericValue()-n2.getNumericValue();

    }

    public String getStringValue()
    {
         double result=getNumericValue();
         if(result==TreeNodeIF.INVALID_NUMBER)
             return null;
         else
             return new Double(result).toString();
    }

    public int validate()
    {
        if(operands==null)
            return FunctionIF.OPERANDS_NOT_SET;
        if(operands.size()!=2)
            return FunctionIF.OPERANDS_INVALID;
        TreeNodeIF n1=(TreeNodeIF)operands.get(0);
        TreeNodeIF n2=(TreeNodeIF)operands.get(1);
        if(n1.getNumericValue()==TreeNodeIF.INVALID_NUMBER||n2.getNumericValue()==TreeNodeIF.INVALID_NUMBER)
        {
            return FunctionIF.OPERANDS_INVALID;
        }
        return FunctionIF.VALIDATED;
    }

    public int getNumberOfOperands()
    {
        return 2;
    }


    public int getType()
    {
        return TYPE_NUMERIC;
    }


    public String[] splitExpression(String exp,int pos)
    {
        exp=exp.trim();
        if(exp.length()<=pos)
            return null;
        String[] operands=new String[2];
        operands[0]=exp.substring(0,pos);
        // The minus sign is one character wide, so the right side starts at pos+1.
        operands[1]=exp.substring(pos+1);
        // An empty side becomes "0". "-5" split at 0 gives "0" and "5", read as 0-5, and "5-"
        // gives 5-0.
        if(operands[0]==null||operands[0].length()==0)
            operands[0]="0";
        if(operands[1]==null||operands[1].length()==0)
            operands[1]="0";
        return operands;
    }

}
