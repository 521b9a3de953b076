/*
 * Numeric equality operator with precedence 80, above addition and below logical and, so [a]+1==3
 * splits at == and 1==1&&[b]==2 splits at &&. It returns 1.0 when the two operand values are equal
 * and 0.0 otherwise. It returns the sentinel when either side has no number.
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;

import java.util.ArrayList;

public class EqualFunc implements FunctionIF{
    
    private ArrayList operands;
	
	public Object clone(){
	    	return new EqualFunc();
	}
	
	public boolean isSessionSpecific(){
	    	return false;
	}	
	
    public String getLabel(){
        return "==";    
    }
    
    public String getName(){
        return "==";
    }
    
    public String getDescription(){
        return "Equal function. Use it to compare numbers. For string comparisons, use \"match\" ";
    }
    
    
    public int getPrecedence(){
        return 80;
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
                        
            // The comparison is exact, so 0.1+0.2==0.3 gives 0.0, because the sum is
            // 0.30000000000000004.
            if ( n1.getNumericValue() == n2.getNumericValue())
                return 1.0;
            else
                return 0.0;
            
        }

    /**
     * Formats through Double.toString, so results read 1.0 or 0.0, not the 1 or 0 that logical and
     * produces.
     */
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
        
        // Text that cannot be read as a number invalidates the comparison, which makes
        // getStringValue return null.
        if ( n1.getNumericValue() == TreeNodeIF.INVALID_NUMBER ||
             n2.getNumericValue() == TreeNodeIF.INVALID_NUMBER )
            return FunctionIF.OPERANDS_INVALID;
        
        return FunctionIF.VALIDATED;
        
    }
    
	public   int getNumberOfOperands(){
		return 2;
	}
	
	public int getType(){
        return TYPE_NUMERIC;
    }
    
	
	public String[] splitExpression(String exp, int pos){
            exp = exp.trim();
            if(exp.length() <= pos) return null;
            String[] operands = new String[2];
            operands[0] = exp.substring(0, pos);
            // Skips the two-character label, so 3==3 with pos 1 splits into 3 and 3.
            operands[1] = exp.substring(pos + 2);
            
            return operands;
    }    
    
    
}
