package com.pelletix.rtc.expparser;

import java.util.ArrayList;

public interface FunctionIF{
		
    /**
     * Results of validate(). Only VALIDATED means the operands may be evaluated.
     */
    public int OPERANDS_NOT_SET = -1;	
	public int OPERANDS_INVALID = -2;
	public int VALIDATED = 1;
	
//	whether the function depends on the current expression set
//	e.g. addRowNumber(prefix, start_idx)
	public boolean isSessionSpecific();

	// function type
	public int TYPE_NUMERIC = 1;
	public int TYPE_STRING = 2;	
    
	public Object clone(); // return a copy of current object
	
	public String getName();
	
	public String getDescription();	

	public double getNumericValue();

	public String getStringValue();

	public int validate();
	
	/* 
	 * Returns number of operands needed for the function --
	 *	 0 operand:             getNumberOfOperands() = 0
	 *   1 operand:             getNumberOfOperands() = 1
	 *   2 operands (default):  getNumberOfOperands() = 2 
	 *   >2 or unlimited num :  getNumberOfOperands() >2   
	 * 	
	 */
	public   int getNumberOfOperands();
	
	public int getType();
	
	public String getLabel();
	
	/**
	 * A higher number binds more loosely. OperatorPrecedence makes the highest-numbered operator
	 * the root, so && (120) splits before + (50).
	 */
	public int getPrecedence();
	
	public void setOperands(ArrayList operands);
			
	/**
	 * pos is the index of this function's label in exp. Returns the operand substrings, or null
	 * when pos is past the end.
	 */
	public String[] splitExpression(String exp, int pos);
	
}
