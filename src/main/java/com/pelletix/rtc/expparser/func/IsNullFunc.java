/*
 * Reports whether its single operand has no value. validate checks only the operand count, so any
 * operand value reaches getNumericValue. That method reads both the numeric and the string value
 * of the operand. getStringValue maps the result to "1" or "0", and gives null only when
 * validation fails. splitExpression cuts the text inside the parentheses at the comma positions of
 * a masked copy.
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;
import com.pelletix.rtc.expparser.util.ParserUtil;

import java.util.ArrayList;

/**
 * One-operand test of TYPE_STRING: 1.0 when the operand has no numeric value and its string is null
 * or empty, else 0.0.
 */
public class IsNullFunc
	implements FunctionIF
{
	private ArrayList operands;
	/**
	 * Used only to break lines in the description text.
	 */
	private String LINE_SEPARATOR = "\n";

	public Object clone()
	{
		return new IsNullFunc();
	}
	
	public boolean isSessionSpecific()
	{
		return false;
	}
	public String getLabel()
	{
		return "isNull";
	}
	public String getName()
	{
		return "isNull()";
	}
	
	public String getDescription()
	{
		return "isNull function " + LINE_SEPARATOR +  "Usage: isNull(a). returns true is the field has no value";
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
		double d1 = n1.getNumericValue();
		String s1 = n1.getStringValue();

		// An operand with no numeric value and string "" gives 1.0; "abc" gives 0.0; a numeric
		// operand gives 0.0 whatever its string.
		if (d1 == TreeNodeIF.INVALID_NUMBER && (s1 == null || s1.length() ==0) )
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
		double d = getNumericValue();
		if (d == TreeNodeIF.INVALID_NUMBER)
		{
			return null;
		}
		else if (d == 1.0)
		{
			// Prints "1" and "0", not the "1.0" of Double.toString.
			return "1";
		}
		else
		{
			return "0";
		}
		
	}
	
	public int validate()
	{
		if (operands == null)
		{
			return FunctionIF.OPERANDS_NOT_SET;	
		}
		else if (operands.size() != 1)
		{
			return FunctionIF.OPERANDS_INVALID;
		}

		// The operand's value is left unchecked here, because a missing value is exactly what
		// getNumericValue tests for.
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
	
	/**
	 * Counts commas, then records their indexes in an exactly sized array: "a,b" gives {1}.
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
		// Drops the label, "(" and the final ")", then splits on every comma. So "isNull(a,b)"
		// gives two operands, and validate() returns OPERANDS_INVALID for that.
		String subexp = exp.substring(getLabel().length()+1, exp.length() - 1);
		String masked = ParserUtil.maskExpression(subexp);
		// The substring above runs first, so the trimmed text must have at least eight characters
		// ("isNull(" plus one).
		if (exp.length() <= pos) return null;
		
        
        int[] comma_pos = getCommaPositions(masked);
        if (comma_pos.length == 0)
        {
            // With no comma, the whole inside is one operand: "isNull(x)" gives {"x"}.
            return new String[]{subexp};
        }
        
        String[] operands = new String[comma_pos.length+1];
	    int start = 0;
	    for (int i = 0; i < comma_pos.length; i++)
	    {
	    	int end = comma_pos[i];
	    	String substr = subexp.substring(start, end);
        	start = end+1;
        	operands[i] = substr;
        }
        
        // The text after the last comma becomes the final operand.
        operands[comma_pos.length] = subexp.substring(start);
        
        return operands;
	}
	
}
