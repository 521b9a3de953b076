/*
 * Logical and with precedence 120, the highest number among these operators, so [a]==1&&[b]==2
 * splits at && into two comparisons. Each operand is read as a boolean and the result is 1.0 or
 * 0.0. getStringValue turns that into 1 or 0, or into null for the sentinel.
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;

import java.util.ArrayList;

public class AndFunc implements FunctionIF{
    
    private ArrayList operands;
	
	public Object clone(){
	    	return new AndFunc();
	}
	
	public boolean isSessionSpecific(){
	    	return false;
	}	
	
    public String getLabel(){
        return "&&";    
    }
    
    public String getName(){
        return "&&";
    }
    
    public String getDescription(){
        return "Logical And function";
    }
    
    
    public int getPrecedence(){
        return 120;
    }
        
    
    public void setOperands(ArrayList operands){
        this.operands = operands;
    }

        public double getNumericValue(){
            // validate checks only that exactly two operands are set; it does not reject sentinel
            // values.
            int code = validate();
            if (code != FunctionIF.VALIDATED)
                return TreeNodeIF.INVALID_NUMBER;
                
            TreeNodeIF n1 = (TreeNodeIF)operands.get(0);
            TreeNodeIF n2 = (TreeNodeIF)operands.get(1);
            boolean   n1_boolean = false;
            boolean   n2_boolean = false;
            boolean result = false;
                
    // operand #1
            String n1_string = n1.getStringValue();
            double n1_number = n1.getNumericValue();

            // An operand is true when its number is exactly 1.0, or when its text is non-empty,
            // its number is not 0.0 and the text is not false in any letter case. So 0 and FALSE
            // are false, while text 2 with number 2.0 is true.
            if ( n1_number == 1.0 ||
                ( n1_string != null && n1_string.length() > 0 && n1_number != 0.0 &&
                    !n1_string.equalsIgnoreCase("false") ) )
                n1_boolean = true;
                
    // operand #2
            String n2_string = n2.getStringValue();
            double n2_number = n2.getNumericValue();

            if ( n2_number == 1.0 ||
                ( n2_string != null && n2_string.length() > 0 && n2_number != 0.0 &&
                    !n2_string.equalsIgnoreCase("false") ) )
                n2_boolean = true;

            
            // Both operands have already been evaluated, as text and as number, so there is no
            // short-circuit.
            result =  n1_boolean && n2_boolean;
            
            if (result) 
                return 1.0;
            else
                return 0.0;
            
        }

    public String getStringValue(){
        double result = getNumericValue();
        if ( result == TreeNodeIF.INVALID_NUMBER )
            return null;
        else if ( result == 1.0 )
                return "1";
        else
            return "0";
    }
    
    public int validate(){
        if (operands == null)
            return FunctionIF.OPERANDS_NOT_SET;
        if (operands.size() != 2)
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
	 * The label is two characters, so the right side starts at pos + 2. Unlike addition, an empty
	 * side stays an empty string.
	 */
	public String[] splitExpression(String exp, int pos){
            exp = exp.trim();
            if(exp.length() <= pos) return null;
            String[] operands = new String[2];
            operands[0] = exp.substring(0, pos);
            operands[1] = exp.substring(pos + 2);            
            return operands;
    }    
    
    
}
