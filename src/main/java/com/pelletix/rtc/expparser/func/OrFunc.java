/*
 * Evaluates a two-operand logical OR for the expression parser. setOperands stores the operand
 * nodes. getNumericValue checks them with validate, turns each into a boolean and yields 1.0 or
 * 0.0. getStringValue maps that to "1", "0" or null, and splitExpression cuts the expression text
 * at the operator position before operand nodes exist.
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;

import java.util.ArrayList;

/** built in "||" function   e1 ||  e2"
 */
public class OrFunc implements FunctionIF {
    /**
     * Set only by setOperands and left null on a clone, so validate reports OPERANDS_NOT_SET until
     * operands are supplied.
     */
    private ArrayList operands;

    public Object clone()
    {
        return new OrFunc();
    }

    public boolean isSessionSpecific()
    {
        return false;
    }

    public String getLabel()
    {
        return "||";
    }

    public String getName()
    {
        return "||";
    }

    public String getDescription()
    {
        return "Logical Or function";
    }

    public int getPrecedence()
    {
          return 130;

    }

    public void setOperands(ArrayList operands)
    {
        this.operands=operands;
    }

    public double getNumericValue()
    {
        boolean n1_boolean=false;
        boolean n2_boolean=false;
        int code=validate();
        if(code!=FunctionIF.VALIDATED)
        {
            return TreeNodeIF.INVALID_NUMBER;
        }
        TreeNodeIF n1=(TreeNodeIF)operands.get(0);
        TreeNodeIF n2=(TreeNodeIF)operands.get(1);

        String n1_string=n1.getStringValue();
        double n1_number=n1.getNumericValue();
        // An operand is true when its number is exactly 1, or when its text is non-empty, its
        // number is not 0 and the text is not "false" in any letter case. "2" is true, while "0"
        // is false because its number is 0.
        if(n1_number==1||(n1_string!=null&&n1_string.length()>0&&n1_number!=0&&!(n1_string.equalsIgnoreCase("false"))))
        {
            n1_boolean=true;
        }
        String n2_string=n2.getStringValue();
        double n2_number=n2.getNumericValue();
        if(n2_number==1||(n2_string!=null&&n2_string.length()>0&&n2_number!=0&&!(n2_string.equalsIgnoreCase("false"))))
        {
            n2_boolean=true;
        }


        // Both operands are evaluated above before they are combined, so the right side is read
        // even when the left is already true.
        boolean result=n1_boolean||n2_boolean;


        if(result)
        {

            return 1.0;
        }
        else
        {
            return 0.0;
        }

    }

    public String getStringValue()
    {
         double result=getNumericValue();
         if(result==TreeNodeIF.INVALID_NUMBER)
             return null;
         else if(result==1)
             return "1";
         else
             return "0";
    }

    public int validate()
    {
        if(operands==null)
            return FunctionIF.OPERANDS_NOT_SET;
        else if(operands.size()!=2)
            return FunctionIF.OPERANDS_INVALID;
        else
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
        // The operator is two characters wide, so the right side starts at pos+2. "a||b" with pos
        // 1 gives "a" and "b", and neither side is trimmed, so spaces around the operator stay in
        // the pieces.
        operands[1]=exp.substring(pos+2);
        return operands;
    }

}
