/*
 * Finds where one string first occurs in another and yields that index as a number. validate needs
 * exactly two operands whose string values are non-null. getNumericValue returns String.indexOf of
 * the second string within the first. getStringValue validates, then calls getNumericValue, which
 * validates again, and prints the index as an integer. splitExpression takes the text inside
 * "indexOf(...)", finds commas in a masked copy and cuts the unmasked text at those same
 * positions.
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;
import com.pelletix.rtc.expparser.util.ParserUtil;

import java.util.ArrayList;

public class IndexOfFunc
	implements FunctionIF
{
	private ArrayList operands;
	/**
	 * Used only to break lines in the description text.
	 */
	private String LINE_SEPARATOR = "\n";

	public Object clone()
	{
		return new IndexOfFunc();
	}
	
	public boolean isSessionSpecific()
	{
		return false;
	}
	public String getLabel()
	{
		return "indexOf";
	}
	public String getName()
	{
		return "indexOf()";
	}
	
	public String getDescription()
	{
		return "indexOf function " + LINE_SEPARATOR +  "Usage: indexOf(string,substring). Returns the index of the first occurrence of substring in the string. Index starts with 0." + " Returns -1 if no match found" + LINE_SEPARATOR 
		+ "Example: indexOf(\"Research\", \"search\") returns 2";
		
	}
	
	public int getPrecedence()
	{	
		return 5;
	}
	
	public void setOperands(ArrayList operands)
	{
		this.operands = operands;
	}
	
	public double getNumericValue()
	{
		int code = validate();
		if (code != FunctionIF.VALIDATED)
		{
			return TreeNodeIF.INVALID_NUMBER;
		}
		
		TreeNodeIF n1 = (TreeNodeIF) operands.get(0);
		TreeNodeIF n2 = (TreeNodeIF) operands.get(1);
		String s1 = n1.getStringValue();
		String s2 = n2.getStringValue();

		// For example "Research" and "search" give 2, a missing substring gives -1, and an empty
		// substring gives 0.
		return s1.indexOf(s2);
		
	}
	
	public String getStringValue()
	{
		int code = validate();
		if (code != FunctionIF.VALIDATED)
		{
			return null;
		}
		
		double value = getNumericValue();
		if (value == TreeNodeIF.INVALID_NUMBER)
		{
			return null;
		}
		else
		{
			// The int cast drops the fraction, so 2.0 prints as "2".
			return (new Integer((int) value)).toString();
		}
	
	}
	
	public int validate()
	{
		if (operands == null)
		{
			return FunctionIF.OPERANDS_NOT_SET;	
		}
		else if (operands.size() != 2)
		{
			return FunctionIF.OPERANDS_INVALID;
		}
		
		TreeNodeIF n1 = (TreeNodeIF) operands.get(0);
		TreeNodeIF n2 = (TreeNodeIF) operands.get(1);
		// Only null is rejected; empty strings pass.
		if (n1.getStringValue() == null || n2.getStringValue() == null) 
			return FunctionIF.OPERANDS_INVALID;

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
	
	/**
	 * Two passes over the text, one to count commas and one to fill an exactly sized array:
	 * "a,b,c" gives {1, 3}.
	 */
	private int[] getCommaPositions(String s)
	{
		
		int count = 0;
		int length = s.length();
		for (int i = 0; i < length; i++)
		{
			if (s.charAt(i) == ',') count++;
		}
		
		int[] positions = new int[count];
		count = 0;
		for (int i = 0; i < length; i++)
		{
			if (s.charAt(i) == ',')
			{
				positions[count] = i;
				count++;
			}
			
		}
		
		return positions;
	}
	
	public String[] splitExpression(String exp, int pos) 
	{
		exp = exp.trim();
		// Offset 8 is the length of "indexOf(". This runs before the pos check, so the trimmed
		// text needs at least nine characters.
		String subexp = exp.substring(8, exp.length() - 1);
		String masked = ParserUtil.maskExpression(subexp);
		if (exp.length() <= pos) return null;
		
        
        int[] comma_pos = getCommaPositions(masked);
        if (comma_pos.length == 0)
        {
            // Without a comma there is one operand, which validate() later rejects with
            // OPERANDS_INVALID.
            return new String[]{subexp};
        }
        
        String[] operands = new String[comma_pos.length+1];
	    int start = 0;
	    // Each comma ends one operand, and the next starts right after it: for "x,y" with commas
	    // {1}, "x" is cut here.
	    for (int i = 0; i < comma_pos.length; i++)
	    {
	    	int end = comma_pos[i];
	    	String substr = subexp.substring(start, end);
        	start = end+1;
        	operands[i] = substr;
        }
        
        // The text after the last comma; a trailing comma yields "".
        operands[comma_pos.length] = subexp.substring(start);
        
        return operands;
        

 		
	}
	
}
