/*
 * Computes 10 to the power of its single operand. getNumericValue first calls validate, which
 * evaluates the operand once to reject a non-numeric value, then evaluates it again for Math.pow.
 * getStringValue is built on getNumericValue. splitExpression supplies the operand text that the
 * parser later turns into the node set through setOperands.
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;

import java.util.ArrayList;

/**
 * Unary function node giving 10 raised to its single operand. validate() returns VALIDATED when
 * valid, OPERANDS_NOT_SET when no operands are set, and OPERANDS_INVALID for a wrong count or a
 * non-numeric operand.
 */
public class Exp10Func
	implements FunctionIF
{
	/**
	 * Operand nodes from setOperands, kept as the given list reference; null until set, which
	 * validate reports as OPERANDS_NOT_SET.
	 */
	private ArrayList operands;
	

	/**
	 * A fresh instance with no operands, so a clone never shares the original's operand list.
	 */
	public Object clone()
	{
		return new Exp10Func();
	}

	public boolean isSessionSpecific()
	{
		return false;
	}

	public String getLabel()
	{
		return "exp10";
	}
	
	public String getName()
	{
		return "exp10()";
	}
	
	public String getDescription()
	{
		return "exp10(a): 10 to the power a";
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
		
		// For example, 2 gives 100.0 and -1 gives 0.1.
		return Math.pow(10, n1.getNumericValue());
	}

	public String getStringValue()
	{
		double result = getNumericValue();
		// Any result equal to INVALID_NUMBER is reported as null.
		if (result == TreeNodeIF.INVALID_NUMBER)
		{
			return null;
		}
		else
		{
			return (new Double(result)).toString();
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
		
		TreeNodeIF n1 = (TreeNodeIF) operands.get(0);
		
		if (n1.getNumericValue() == TreeNodeIF.INVALID_NUMBER)
		{
			return FunctionIF.OPERANDS_INVALID;
		}
		
		return FunctionIF.VALIDATED;
	}
	
	public int getNumberOfOperands()
	{
		return 1;
	}
	
	public int getType()
	{
		return TYPE_NUMERIC;
	}
	
	public String[] splitExpression(String exp, int pos) 
	{
		exp = exp.trim();
		// A pos at or past the end of the trimmed text yields null instead of operands.
		if (exp.length() <= pos) return null;


		String operands[] = new String[1];
		
		// Strips the label plus "(" and the final character: "exp10(2)" gives substring(6, 7),
		// which is "2".
		operands[0] = exp.substring(getLabel().length() + 1, exp.length() - 1);
		
		if (operands[0] == null || operands[0].length() == 0) operands[0] = "";
        
		return operands;
	}
	
}
