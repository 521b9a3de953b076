/*
 * Picks one of two branch operands by the value of a condition operand. validate requires exactly
 * three operands and checks only that the first has a numeric value. getStringValue returns the
 * second operand's string when the first equals 1.0, else the third's. getNumericValue parses that
 * chosen string back into a double. splitExpression cuts the text inside "if(...)" at up to two
 * commas, finding their positions in a masked copy.
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;
import com.pelletix.rtc.expparser.util.ParserUtil;

import java.util.ArrayList;

/**
 * Three-operand conditional of TYPE_STRING. Its value is the string of the second operand when the
 * first operand is true, otherwise the string of the third.
 */
public class IfFunc
	implements FunctionIF
{
	private ArrayList operands;
	/**
	 * Used only to break lines in the description text.
	 */
	private String LINE_SEPARATOR = "\n";

	public Object clone()
	{
		return new IfFunc();
	}
	
	public boolean isSessionSpecific()
	{
		return false;
	}
	public String getLabel()
	{
		return "if";
	}
	public String getName()
	{
		return "if()";
	}
	
	public String getDescription()
	{
		return "IF function " + LINE_SEPARATOR +  "Usage: if(a,b,c)  where a ,b and c are numeric values or expression. If a is 1.0(true), then result is b else result is c." + LINE_SEPARATOR
		+ "Example: IF(1.0,3,4)" + LINE_SEPARATOR + "Result: 3.0";
		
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
		
		
		// The numeric value comes from the chosen branch's string: "3" parses to 3.0, while a
		// non-numeric string is caught and gives INVALID_NUMBER.
		String result = getStringValue();
		if (result == null)
		{
			return TreeNodeIF.INVALID_NUMBER;
		}
		
		try
		{
			return Double.parseDouble(result);
		}
		catch(Exception ex)
		{
			return TreeNodeIF.INVALID_NUMBER;
		}
	}
	
	public String getStringValue()
	{
		int code = validate();
		if (code != FunctionIF.VALIDATED)
		{
			return null;
		}
		
		TreeNodeIF n1 = (TreeNodeIF) operands.get(0);
		TreeNodeIF n2 = (TreeNodeIF) operands.get(1);
		TreeNodeIF n3 = (TreeNodeIF) operands.get(2);
		
		String result = null;
		// Only exactly 1.0 is true; 0.5 or 2.0 selects the third operand.
		if (n1.getNumericValue() == 1.0)
		{
			result = n2.getStringValue();
		}
		else
		{
			result = n3.getStringValue();
		}

		return result;
	}
	
	public int validate()
	{
		if (operands == null)
		{
			return FunctionIF.OPERANDS_NOT_SET;	
		}
		else if (operands.size() != 3)
		{
			return FunctionIF.OPERANDS_INVALID;
		}
		
		TreeNodeIF n1 = (TreeNodeIF) operands.get(0);
		// Branch operands are not checked, so a branch whose string is null makes getStringValue
		// return null.
		if (n1.getNumericValue() == TreeNodeIF.INVALID_NUMBER) 
			return FunctionIF.OPERANDS_INVALID;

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
	
	public String[] splitExpression(String exp, int pos) 
	{
		exp = exp.trim();
		// Offset 3 is the length of "if(". This runs before the pos check, so the trimmed text
		// must have at least four characters.
		String subexp = exp.substring(3, exp.length() - 1);
		// Comma indexes are searched in the masked copy and applied to exp shifted by 3, so the
		// masked text must keep subexp's positions.
		String masked = ParserUtil.maskExpression(subexp);
		
		if (exp.length() <= pos) return null;
		String[] operands = {"", "", ""};
        
        int idx = masked.indexOf(",");
        if (idx < 0)
        {
            // With fewer than two commas, the unfilled slots stay "" instead of null.
            return operands;
        }
        operands[0] = exp.substring(3, 3 + idx);
        
        int idx2 = masked.indexOf(",", idx+1);
        if (idx2 < 0)
        {
            return operands;
        }
        // "if(a,b,c)": idx 1 and idx2 3 give "a" from substring(3,4) and "b" from substring(5,6),
        // and the tail substring(7,8) is "c".
        operands[1] = exp.substring(3 + idx + 1, 3 + idx2);
        
        int idx3 = masked.indexOf(",", idx2+1);
        // If a third comma exists, the third slot stays "".
        if (idx3 < 0)
	        operands[2] = exp.substring(3 + idx2 + 1, exp.length() - 1);
	        
		return operands;
	}
	
}
