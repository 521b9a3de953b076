/*
 * Binary division with precedence 40, so it binds tighter than addition at 50. Operands are set
 * after splitExpression cuts the text at the chosen slash. getNumericValue divides when validate
 * passes, and getStringValue formats the result with Double.toString or returns null on failure.
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;

import java.util.ArrayList;

public class DivideFunc implements FunctionIF{
    
    private ArrayList operands;
    
	public Object clone(){
    	return new DivideFunc();
	}
	
	public boolean isSessionSpecific(){
    	return false;
	}
	
    public String getLabel(){
        return "/";    
    }
    
    public String getName(){
        return "/";
    }
    
    public String getDescription(){
        return "Divide";
    }
    
    
    public int getPrecedence(){
        return 40;
    }
        
    
    public void setOperands(ArrayList operands){
        this.operands = operands;
    }

        public double getNumericValue(){
            int code = validate();
            if (code != FunctionIF.VALIDATED)
                return TreeNodeIF.INVALID_NUMBER;
                
            TreeNodeIF n1 = (TreeNodeIF)operands.get(0);
            TreeNodeIF n2 = (TreeNodeIF)operands.get(1);
    
            // validate has already rejected a zero divisor, so 7/0 yields the sentinel instead of
            // Infinity, while 7/2 gives 3.5.
            return n1.getNumericValue() / n2.getNumericValue();
        }

    public String getStringValue(){
        double result = getNumericValue();
        if ( result == TreeNodeIF.INVALID_NUMBER )
            return null;
        else
            return new Double(result).toString();
    }
    
    public int validate(){
        if (operands == null)
            return FunctionIF.OPERANDS_NOT_SET;
        if (operands.size() != 2)
            return FunctionIF.OPERANDS_INVALID;
        
        TreeNodeIF n1 = (TreeNodeIF)operands.get(0);
        TreeNodeIF n2 = (TreeNodeIF)operands.get(1);
        
        // Each operand is evaluated here and again for the division, so the divisor is computed
        // three times per call.
        if ( n1.getNumericValue() == TreeNodeIF.INVALID_NUMBER ||
             n2.getNumericValue() == TreeNodeIF.INVALID_NUMBER )
            return FunctionIF.OPERANDS_INVALID;
        
        
        // A zero divisor is reported as invalid, including -0.0, since it compares equal to 0.
        if ( n2.getNumericValue() == 0 )
         return FunctionIF.OPERANDS_INVALID;
        
        return FunctionIF.VALIDATED;
        
    }
    
	public   int getNumberOfOperands(){
		return 2;
	}
	
	public int getType(){
        return TYPE_NUMERIC;
    }
    
    

	
	/**
	 * Unlike addition, an empty side is kept empty, so a leading slash leaves an empty left
	 * operand for the evaluator to parse.
	 */
	public String[] splitExpression(String exp, int pos){
            exp = exp.trim();
            if(exp.length() <= pos) return null;
            String[] operands = new String[2];
            operands[0] = exp.substring(0, pos);
            operands[1] = exp.substring(pos + 1);
        
            return operands;
    }    
    
    
}
