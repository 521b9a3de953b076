package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;
import com.pelletix.rtc.expparser.util.ParserUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class WordsInListFunc implements FunctionIF
{

	private ArrayList operands;
	
	public WordsInListFunc()
	{
		
	}
	
	/**
	 * The copy starts without operands.
	 */
	public Object clone()
	{
		return new WordsInListFunc();
	}
	
	public boolean isSessionSpecific()
	{
    	return false;
	}
	
	public String getLabel()
	{
		return "wordsInList";
	}
	
	public String getName()
	{
		return "wordsInList()";
	}

	public String getDescription()
	{
		return "Count number of words in the list appear in the column. The values are colon separated. Multiple occurrences of a word is only counted once. Example: wordsInList([column1],\"value1:value2:value3\", \":\" ";
	}
	
	/* Get the precedence of function
	 * 
	 * @return int precedence
	 * 
	 * */
	public int getPrecedence()
	{
		return 5;
	}
	
	/* Set the operands for this function
	 * 
	 * operands = ArrayList<TreeNode> for this function
	 * 
	 * */
	public void setOperands(ArrayList operands)
	{
		this.operands = operands;
	}

	/* Get the result for this function as a double when the value is numeric
	 * 
	 * */
	public double getNumericValue()
	{
		// The count is returned as a string and parsed back here. A null or unparseable result
		// gives INVALID_NUMBER.
		String newstring = getStringValue();
		if(newstring != null)
		{	
			try
			{
				return Double.parseDouble(newstring);
    		}
    		catch(Exception ex)
    		{	    		    		
    		}
		}
		return TreeNodeIF.INVALID_NUMBER;
	}

	/* Get the result for this function as a string value
	 * 
	 * */
	public String getStringValue()
	{		
		int code = validate();
		// Exactly three operands are required: column, word list and separator. Otherwise the
		// result is null.
		if(code != FunctionIF.VALIDATED)
		{
			//invalid function status, return null
			return null;
		}		
		
		TreeNodeIF n1 = (TreeNodeIF)operands.get(0);
		TreeNodeIF n2 = (TreeNodeIF)operands.get(1);
		TreeNodeIF n3 = (TreeNodeIF)operands.get(2);
		String s1 = n1.getStringValue();
		String s2 = n2.getStringValue();
		String s3 = n3.getStringValue();
		
		// Any null operand gives null, which getNumericValue turns into INVALID_NUMBER.
		if((s1 == null) || (s2 == null) || (s3 == null))
		{
			return null;
		}
		
		// The separator is taken literally, and trailing empty pieces are dropped.
		// With column "a:b:a", list "a:c" and separator ":", list1 is [a,b,a], list2 is [a,c] and
		// the result is "1".
		String []list1 = s1.split(Pattern.quote(s3));
		String []list2 = s2.split(Pattern.quote(s3));
		try
		{
			int count = 0;
			
			for(int i = 0; i < list2.length;i++)
			{
				if(list2[i] != null)
				{
					// The break makes a word count once however often it appears in the column. A
					// word repeated in the list is counted once per repeat.
					for(int j = 0; j < list1.length;j++)
					{
						if((list1[j] != null) && list2[i].equals(list1[j]))
						{
							count++;
							break;
						}
					}
				}
			}
			
			return count + "";
		}
		catch(Exception ex)
		{
		}
		
		
		return null;
	}

	/* Validate the function
	 * 
	 * @return int VALIDATED when valid, a negative code otherwise
	 * 
	 * 
	 * */
	public int validate()
	{
		int size;

		if (operands == null)
			return FunctionIF.OPERANDS_NOT_SET;

		size = operands.size();

		if (size !=3)
			return FunctionIF.OPERANDS_INVALID;

		return FunctionIF.VALIDATED;
	}

	/* Returns the number of operands
	 * 
	 * 
	 * */
	public int getNumberOfOperands()
	{
		return 3;
	}

	/* Returns the return value type
	 * 
	 * 
	 * */
	public int getType()
	{
		return TYPE_STRING;
	}
	
	//return all the comma position
	private int [] getCommaPositions(String s)
	{
		int count = 0;
		int length = s.length();
		int[] positions;
		
		for(int i = 0; i < length;i++)
		{
			if(s.charAt(i) == ',')
			{
				count++;
			}
		}
		
		positions = new int[count];
		count = 0;
		
		for(int i = 0; i < length;i++)
		{
			if(s.charAt(i) == ',')
			{
				positions[count] = i;
				count++;
			}
		}
		
		return positions;
	}
	
	/* Splits the expression into the operands, returns null when the expression is invalid
	 * 
	 * exp = expression string
	 * pos = position of the end of expression
	 * 
	 * */
	public String[] splitExpression(String exp, int pos)
	{
		exp = exp.trim();
		// This assumes exp starts with the label and "(" and ends with ")". For example,
		// "wordsInList(a,b,c)" gives "a,b,c".
		String subexp = exp.substring(getLabel().length()+1,exp.length()-1); //get the expression within ()
		String masked = ParserUtil.maskExpression(subexp);
		
		if(exp.length() <= pos)
		{
			return null;
		}
		
		// Positions come from the masked copy but cut subexp, so masking must keep the length
		// unchanged.
		int comma_pos[] = getCommaPositions(masked);
		
		if(comma_pos.length == 0)
		{
			//a single operand
			return new String[]{subexp};
		}
		
		String operands[] = new String[comma_pos.length+1];
		int start = 0;
		
		for(int i = 0; i < comma_pos.length;i++)
		{
			int end = comma_pos[i];
			String substr = subexp.substring(start,end);
			start = end + 1;
			operands[i] = substr;
		}
		
		operands[comma_pos.length] = subexp.substring(start);
		
	
		return operands;
	}
	
}
