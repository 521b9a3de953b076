/*
 * Counts the pieces a string splits into around a literal delimiter. After setOperands supplies
 * the text node and the delimiter node, getStringValue returns the count as text and
 * getNumericValue parses it, with null or INVALID_NUMBER on failure. splitExpression builds
 * operand texts by cutting the argument list at commas located in a masked copy of the text.
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;
import com.pelletix.rtc.expparser.util.ParserUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**  wordCount([column],delim)  Count number of words in the list appear in the column
 */
public class WordCountFunc implements FunctionIF {

    private ArrayList operands;

    public Object clone()
    {
        return new WordCountFunc();
    }

    public boolean isSessionSpecific()
    {
        return false;
    }

    public String getLabel()
    {
        return "wordCount";
    }

    public String getName()
    {
        return "wordCount()";
    }

    public String getDescription()
    {
        return "wordCount([column], delim): Count number of words in the list appear in the column. example: wordCount([column1],\":\")";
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
        String newstring=getStringValue();
        if(newstring==null)
            return TreeNodeIF.INVALID_NUMBER;
        try
        {
            // The count is an integer string, so parsing succeeds whenever getStringValue returns
            // non-null.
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

        String s1=n1.getStringValue();
        String s2=n2.getStringValue();
        // validate checks only the operand count, so an operand without a string value is caught
        // here instead.
        if(s1==null || s2==null)
            return null;

        // The delimiter is taken literally, and split drops trailing empty strings. "a:b:c"
        // with ":" gives 3, and "a::b" gives 3 because the middle empty word counts. "" gives 1.
        String[] list=s1.split(Pattern.quote(s2));
        // Text made only of delimiters splits into an empty array. ":" with ":" has no pieces
        // left, and this returns null rather than "0".
        if(list.length==0)
            return null;
        else return list.length+"";


    }

    public int validate()
    {
        if(operands==null)
            return FunctionIF.OPERANDS_NOT_SET;
        if(operands.size()!=2)
            return FunctionIF.OPERANDS_INVALID;
        // Unlike the other string functions, operand values are not read here; getStringValue
        // handles nulls.
        return FunctionIF.VALIDATED;
    }

    public int getNumberOfOperands()
    {
        
        return 2;
    }


    public int getType()
    {
        return TYPE_STRING;
    }

    //get the position of comma

    private int[] getCommaPositions(String s)
    {
       // Counts commas so the array is sized exactly, then stores each index in a second loop;
       // "[c],\":\"" gives [3].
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
        // Skips "wordCount(", the label plus its opening parenthesis, ten characters, and drops
        // the closing parenthesis at the end.
        String subexp=exp.substring(this.getLabel().length()+1,exp.length()-1);
        String masked=ParserUtil.maskExpression(subexp);
        if(exp.length()<=pos)
            return null;
        // Indexes from the masked copy are applied to subexp, which requires masking to keep every
        // character in place.
        int[] comma_pos=getCommaPositions(masked);
        // Without a comma the whole argument list is one operand, which validate rejects because
        // it needs two.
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
        // Everything after the last comma becomes the final operand, keeping any spaces.
        operands[comma_pos.length]=subexp.substring(start);
        return operands;
    }
}
