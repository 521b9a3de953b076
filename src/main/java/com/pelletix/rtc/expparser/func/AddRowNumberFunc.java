/*
 * Row numbering function: addRowNumber(prefix, start) yields the prefix followed by start plus a
 * counter that each getStringValue call advances. It is session-specific, so the factory hands
 * each evaluator its own instance and the counter is kept per evaluator. The text inside the
 * brackets is split at commas into the two operands.
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;
import com.pelletix.rtc.expparser.util.ParserUtil;

import java.util.ArrayList;

/* adds a row number   to each record
 * Expression: addRowNumber(prefix,start_idx)
 * Demo: addRowNumber("row_", 100)
 */

public class AddRowNumberFunc implements FunctionIF{

	ArrayList operands = null;
    
    private  String LINE_SEPARATOR = "\n";
	
	/**
	 * Starts at -1 so the first increment gives 0 and the first row gets exactly start_idx.
	 */
	int curr_idx = -1; // index of the current record   
	
	public Object clone(){
    	return new AddRowNumberFunc();
	}
	
	public boolean isSessionSpecific(){
    	return true;
	}	
	
    public String getLabel(){
        return "addRowNumber";    
    }
    
    public String getName(){
        return "addRowNumber()";
    }
    
    public String getDescription(){

        StringBuffer sb = new StringBuffer();
        sb.append("addRowNumber(prefix,start_idx)").append(LINE_SEPARATOR);
        sb.append("Usage: Add row number to each record starting with the start_idx.").append(LINE_SEPARATOR);
        sb.append("Example: addRowNumber(\"row\",1)");

        return sb.toString();
    }
    
    public int getPrecedence(){
        return 5;
    }
        
    public void setOperands(ArrayList operands){
        this.operands = operands;
    }

    public double getNumericValue(){
            return TreeNodeIF.INVALID_NUMBER;
    }

    public String getStringValue(){
		// The counter advances before anything can fail, so every call uses up a number, including
		// calls that end in the empty-string fallback.
		curr_idx ++;       
        try{            
            
            TreeNodeIF n1 = (TreeNodeIF)operands.get(0);
            TreeNodeIF n2 = (TreeNodeIF)operands.get(1);

            String prefix = n1.getStringValue();
            // Truncated to int. With prefix row_ and start 100, calls give row_100 and then
            // row_101; a start of 2.9 begins at 2.
            int start_idx = (int)n2.getNumericValue();
            
            int value = curr_idx + start_idx;            
            
            return prefix + value;
             
        }catch(Exception ex){
            // Missing operands or fewer than two throw here and produce an empty string rather
            // than an error.
            return "";
        }
    }
    
    public int validate(){
        if (operands == null)
            return FunctionIF.OPERANDS_NOT_SET;
        if (operands.size() != 2)
            return FunctionIF.OPERANDS_INVALID;

        
        return FunctionIF.VALIDATED;
        
    }
    
    
    /* 
	 * Returns number of operands needed for the function --
	 *	 0 operand:    getNumberOfOperands() == 0
	 *   1 operand:    getNumberOfOperands() == 1
	 *   2 operands:   getNumberOfOperands() == 2
	 *   >2 or unlimited num :  getNumberOfOperands() > 2   
	 * 
	 */
    
	public   int getNumberOfOperands(){
		return 2;
	}
	
	public int getType(){
        return FunctionIF.TYPE_STRING;
    }	
    
    public String[] splitExpression(String exp, int pos){
        exp = exp.trim();
        
        // remove start and ending brackets
        String subexp = exp.substring(13, exp.length() -1);
        
        
        String masked = ParserUtil.maskExpression(subexp);
        
        if(exp.length() <= pos) return null;
        
        // Comma indices from the masked copy are used to cut the unmasked text, so the mask must
        // keep the same length. For addRowNumber("row_", 100) the comma is at 6, giving "row_" and
        // a space-led 100 that the evaluator trims.
        int [] comma_pos = ParserUtil.getCommaPositions(masked);
        
        // only one operand found
        if(comma_pos.length == 0)
            return new String[]{subexp};
            
        String[] operands = new String[comma_pos.length+1];
        
        int start = 0;
        
        for(int i = 0; i< comma_pos.length; i++){                        
            
            int end = comma_pos[i];            
            String substr = subexp.substring(start, end);  
            
            start = end + 1;
            
            operands[i] = substr;
        }
        operands[comma_pos.length] = subexp.substring(start);
                    
        return operands;
    }    
    
}
