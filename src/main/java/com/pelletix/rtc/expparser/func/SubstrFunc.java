/*
 * Implements substr(string, start, end) with an inclusive end index, or substr(string, start),
 * which runs to the end of the string. validate accepts two or three operands, requiring text from
 * the first and a valid number from each of the others. getStringValue truncates the indexes to
 * int and slices, and getNumericValue parses the slice as a number. Out-of-range indexes produce
 * null instead of an exception, and splitExpression prepares operand texts by splitting the
 * argument list at commas outside nested content.
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;
import com.pelletix.rtc.expparser.util.ParserUtil;

import java.util.ArrayList;

/**  substr(string,start_idx,end_idx)
 *   Returns the substring between by the start_idx and end_idx of full string
 *   Index is with 0 based
 */

public class SubstrFunc implements FunctionIF{
    private ArrayList operands;
    private String LINE_SEPARATOR="\n";

    public Object clone()
    {
        return new SubstrFunc();
    }

    public boolean isSessionSpecific()
    {
        return false;
    }

    public String getLabel()
    {
        return "substr";
    }

    public String getName()
    {
        return "substr()";
    }

    public String getDescription()
    {
        return "substr function "+LINE_SEPARATOR
               +"Usage: substr(string,start_idx,end_idx) or substring(string,start_idx). Returns the substring between by the start_idx and end_idx of full string. Index is with 0 based."
               +" The character at the end_idx is included in the substring. Returns null if index is out of bound."+LINE_SEPARATOR
               +"If substring(string,start_idx) is used. end_idx is set to the end of the string"+LINE_SEPARATOR
                +"Example: substr(\"Research\",2,7), returns \"search\"";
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
        String substr=getStringValue();
        if(substr==null)
            return TreeNodeIF.INVALID_NUMBER;
        try
        {
            // Numeric slices convert; substr("ab12",2) gives "12" and so 12.0.
            return Double.parseDouble(substr);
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

        String s1=n1.getStringValue();
        // The cast truncates toward zero, so 2.9 becomes 2 and -0.5 becomes 0.
        int start_idx=(int)n2.getNumericValue();
        // The default end is the last index, so the two-operand form keeps everything from
        // start_idx onward. For "Research" the default is 7.
        int end_idx=s1.length()-1;
        if(operands.size()==3)
        {
            TreeNodeIF n3=(TreeNodeIF)operands.get(2);
            end_idx=(int)n3.getNumericValue();
        }
        try
        {
            // end_idx is inclusive, hence the +1: "Research",2,7 becomes substring(2,8), which is
            // "search". A negative index, an end past the last character, or a start greater than
            // end_idx+1 throws and returns null, while a start equal to end_idx+1 gives "".
            return s1.substring(start_idx,end_idx+1);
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
        // Two or three operands pass this check, and the third is examined below only when it is
        // present.
        if(operands.size()!=3&&operands.size()!=2)
            return FunctionIF.OPERANDS_INVALID;
        TreeNodeIF n1=(TreeNodeIF)operands.get(0);
        TreeNodeIF n2=(TreeNodeIF)operands.get(1);

        // A non-numeric start index reports INVALID_NUMBER and rejects the call here, before any
        // slicing.
        if(n1.getStringValue()==null||n2.getNumericValue()==TreeNodeIF.INVALID_NUMBER)
        {
            return FunctionIF.OPERANDS_INVALID;
        }
        if(operands.size()==3)
        {
            TreeNodeIF n3=(TreeNodeIF)operands.get(2);
            if(n3.getNumericValue()==TreeNodeIF.INVALID_NUMBER)
            {
                return FunctionIF.OPERANDS_INVALID;
            }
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
       // Two passes over the text: one counts the commas to size the array, and the next stores
       // their indexes, so "s,1,3" gives [1, 3].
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
        // The 7 skipped characters are "substr(", and the last character removed is the closing
        // parenthesis.
        String subexp=exp.substring(7,exp.length()-1);
        String masked=ParserUtil.maskExpression(subexp);
        if(exp.length()<=pos)
            return null;
        // Positions are found in the masked copy and then used on subexp, so masking must not
        // shift any character.
        int[] comma_pos=getCommaPositions(masked);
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
        // The text after the last comma becomes the final operand, untrimmed.
        operands[comma_pos.length]=subexp.substring(start);
        return operands;
    }

}
