/*
 * Greater-than-or-equal test between two numeric operands. validate evaluates both operands to
 * check for INVALID_NUMBER, and getNumericValue then evaluates them again to compare. So each
 * evaluation reads every operand twice. getStringValue renders the 1.0/0.0 result with
 * Double.toString, or gives null when validation fails.
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;

import java.util.ArrayList;

/**
 * Binary comparison node: 1.0 when the left operand is greater than or equal to the right, else
 * 0.0. validate() returns OPERANDS_INVALID unless both operands are numeric.
 */
public class GreaterEqualFunc
	implements FunctionIF
{
	private ArrayList operands;
	

	public Object clone()
	{
		return new GreaterEqualFunc();
	}

	public boolean isSessionSpecific()
	{
		return false;
	}

	public String getLabel()
	{
		return ">=";
	}
	
	public String getName()
	{
		return ">=";
	}
	
	public String getDescription()
	{
		return "Greater equal than";
	}
	
	public int getPrecedence()
	{
		// Same precedence value as GreaterFunc and LessEqualFunc here.
		return 70;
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
		
		// Equal values count as true: 3 >= 3 gives 1.0, 2 >= 3 gives 0.0.
		if (n1.getNumericValue() >= n2.getNumericValue())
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
		double result = getNumericValue();
		if (result == TreeNodeIF.INVALID_NUMBER)
		{
			return null;
		}
		else
		{
			// Yields "1.0" or "0.0".
			return (new Double(result)).toString();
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
		
		if (n1.getNumericValue() == TreeNodeIF.INVALID_NUMBER
			|| n2.getNumericValue() == TreeNodeIF.INVALID_NUMBER)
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
	
	public String[] splitExpression(String exp, int pos) 
	{
		exp = exp.trim();
		// pos indexes the trimmed text; a pos at or past its end gives null.
		if (exp.length() <= pos) return null;


		String operands[] = new String[2];
		
		operands[0] = exp.substring(0, pos);
		// Skips both operator characters: "a>=b" with pos 1 gives "a" and "b".
		operands[1] = exp.substring(pos + 2);
        
		return operands;
	}
	
}
