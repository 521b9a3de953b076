/*
 * Implements replaceFirst(full, pattern, replacement), which replaces only the leftmost
 * regular-expression match in the first operand. Call text is split into operand strings at commas
 * found outside nested content, then setOperands supplies three nodes. validate requires each node
 * to yield a string, getStringValue performs the replacement, and getNumericValue parses the
 * result. Bad input gives null or TreeNodeIF.INVALID_NUMBER instead of an exception.
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;
import com.pelletix.rtc.expparser.util.ParserUtil;

import java.util.ArrayList;

/**  replaceFirst(fullstring,substring1,substring) . replace the first occurrence of substring1 with substring2 in fullstring. You may use regular expression in string1
 */
public class ReplaceFirstFunc implements FunctionIF {
    /**
     * Operand nodes in the order full string, pattern, replacement. The field stays null until
     * setOperands is called, including on a fresh clone.
     */
    private ArrayList operands;
    private String LINE_SEPARATOR="\n";

    public Object clone()
    {
        return new ReplaceFirstFunc();
    }

    public boolean isSessionSpecific()
    {
        return false;
    }

    public String getLabel()
    {
        return "replaceFirst";
    }

    public String getName()
    {
        return "replaceFirst()";
    }

    public String getDescription()
    {
        return "replaceFirst function "+LINE_SEPARATOR
               +"Usage: replaceFirst(fullstring,substring1,substring). replace the first occurrence of substring1 with substring2 in fullstring. You may use regular expression in string1"
               +LINE_SEPARATOR
               +"Example: replace(\"Research\",\"search\", \"fund\"), returns \"refund\"";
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
        int code=validate();
        if(code!=FunctionIF.VALIDATED)
        {
            return TreeNodeIF.INVALID_NUMBER;
        }
        // A null here means validation or the replacement failed, and both map to INVALID_NUMBER.
        String newstring=getStringValue();
        if(newstring==null)
            return TreeNodeIF.INVALID_NUMBER;
        try
        {
            // Works only when the replaced text is a number. For example, replacing "px" with ""
            // in "12px" gives "12", which parses to 12.0.
            return Double.parseDouble(newstring);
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
        TreeNodeIF n2=(TreeNodeIF)operands.get(1);
        TreeNodeIF n3=(TreeNodeIF)operands.get(2);
        String s1=n1.getStringValue();
        String s2=n2.getStringValue();
        String s3=n3.getStringValue();
        try
        {
            // Only the first match changes: "aXbX" with "X" and "-" gives "a-bX". An invalid
            // pattern or a bad $ reference in s3 throws and yields null.
            return s1.replaceFirst(s2, s3);
        }
        catch(Exception ex)
        {
            return null;
        }

    }

    public int validate()
    {
        if(operands==null)
            return FunctionIF.OPERANDS_NOT_SET;
        if(operands.size()!=3)
            return FunctionIF.OPERANDS_INVALID;
        TreeNodeIF n1=(TreeNodeIF)operands.get(0);
        TreeNodeIF n2=(TreeNodeIF)operands.get(1);
        TreeNodeIF n3=(TreeNodeIF)operands.get(2);
        // Each operand's string is computed here just to test for null, and getStringValue
        // computes it again.
        if(n1.getStringValue()==null||n2.getStringValue()==null||n3.getStringValue()==null)
        {
            return FunctionIF.OPERANDS_INVALID;
        }
        return FunctionIF.VALIDATED;
    }

    public int getNumberOfOperands()
    {
        return 3;
    }


    public int getType()
    {
        return TYPE_STRING;
    }

    //get the position of comma

    private int[] getCommaPositions(String s)
    {
       // First pass sizes the result to the exact number of commas. The second pass fills in their
       // indexes, so "x,y" gives [1].
       int count=0;
       int length=s.length();
       for(int i=0;i<length;i++)
       {
          char c=s.charAt(i);
          if(c==',')
              count++;

       }
       int[] positions=new int[count];
       count=0;
       for(int i=0;i<length;i++)
       {
         char c=s.charAt(i);
         if(c==',')
         {
             positions[count]=i;
             count++;

         }

       }
       return positions;


    }

    public String[] splitExpression(String exp,int pos)
    {
        exp=exp.trim();
        // Skips the label plus its opening parenthesis, 13 characters for "replaceFirst(", and
        // drops the last character, the closing parenthesis.
        String subexp=exp.substring(this.getLabel().length()+1,exp.length()-1);
        String masked=ParserUtil.maskExpression(subexp);
        if(exp.length()<=pos)
            return null;
        // Comma indexes come from the masked copy but are applied to subexp, which relies on
        // masking keeping the same length and character positions.
        int[] comma_pos=getCommaPositions(masked);
        // No comma means a single operand, which validate later rejects because it needs three.
        if(comma_pos.length==0)
            return new String[]{subexp};
        String[] operands=new String[comma_pos.length+1];
        int start=0;

        for(int i=0;i<comma_pos.length;i++)
        {
            int end=comma_pos[i];
            String substr=subexp.substring(start,end);
            start=end+1;
            operands[i]=substr;
        }
        // The remainder after the final comma is the last operand. Pieces are not trimmed.
        operands[comma_pos.length]=subexp.substring(start);
        return operands;
    }

}
