/*
 * Binary addition operator with precedence 50. The evaluator sets two operand nodes after
 * splitExpression cuts the text at the chosen plus sign. getNumericValue validates and sums them,
 * and getStringValue formats the sum with Double.toString or yields null when either side is
 * invalid.
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;

import java.util.ArrayList;

public class AddFunc implements FunctionIF{
    
    private ArrayList operands;
    
    public AddFunc(){
        try{
            jbInit();
        }catch(Exception ex){
    		ex.printStackTrace();
    	}  
    }
	
	public Object clone(){
	    	return new AddFunc();
	}
	
	public boolean isSessionSpecific(){
	    	return false;
	}
	
    public String getLabel(){
        return "+";    
    }
    
    public String getName(){
        return "+";
    }
    
    public String getDescription(){
        return "Addition";
    }
    
    
    public int getPrecedence(){
        return 50;
    }
        
    
    public void setOperands(ArrayList operands){
        this.operands = operands;
    }

        public double getNumericValue(){
            // validate already evaluates both operands, so each operand subtree is evaluated twice
            // per call.
            int code = validate();
            if (code != FunctionIF.VALIDATED)
                return TreeNodeIF.INVALID_NUMBER;
                
            TreeNodeIF n1 = (TreeNodeIF)operands.get(0);
            TreeNodeIF n2 = (TreeNodeIF)operands.get(1);
    
            return n1.getNumericValue() + n2.getNumericValue();
        }

    public String getStringValue(){
        double result = getNumericValue();
        // Only the value is compared, so a sum that happens to equal the sentinel is also reported
        // as null.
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
        
        // An operand that cannot produce a number makes the sum invalid instead of adding the
        // sentinel in.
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
    
   
    /**
     * Cuts around the one-character label at pos, and an empty side becomes 0. So +[x] splits into
     * 0 and [x], and 3+4 with pos 1 splits into 3 and 4.
     */
    public String[] splitExpression(String exp, int pos){
            exp = exp.trim();
            if(exp.length() <= pos) return null;
            String[] operands = new String[2];
            operands[0] = exp.substring(0, pos);
            operands[1] = exp.substring(pos + 1);
            if(operands[0] == null || operands[0].length() == 0) operands[0] = "0";
            if(operands[1] == null || operands[1].length() == 0) operands[1] = "0";
            return operands;
    }
    
	private void jbInit() throws Exception{

  	}
    
}
