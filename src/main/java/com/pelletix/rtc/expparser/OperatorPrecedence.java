/*
 * Picks the operator at which an expression is split. setExpression masks the text, then parse
 * scans every function the factory lists, finds each label's last occurrence in the mask and keeps
 * the one with the highest precedence number, taking the rightmost on ties. getLastFunction and
 * getPos then give that function and its index, which the caller passes to splitExpression.
 */
package com.pelletix.rtc.expparser;

import com.pelletix.rtc.expparser.func.FunctionFactory;
import com.pelletix.rtc.expparser.util.ParserUtil;

import java.util.ArrayList;

public class OperatorPrecedence{
	
	String session = "";
	String expression = "";
	String mask = "";
	int pos = 0;
	FunctionIF  lastFunc = null;

    public OperatorPrecedence(String session_id){
        session = session_id;
    }

	
	// set the expression and determine the operator precedence
	public void setExpression(String expression){
		this.expression = expression;
		parse();
	}
	
	
	// get the lowest-precedence function
	public FunctionIF getLastFunction(){ 
		return lastFunc;						    
	}
		
	// get the masked expression;		
	public String getMasked(){
		return mask;
	}	
	
	// get the index of the lowest precedence function
	public int getPos(){
		return pos;
	}
	
	// find the lowest-precedence function in the masked expression
	private void  parse(){
		if(expression == null) return ;
		mask = ParserUtil.maskExpression(expression);				
				
		ArrayList functions = FunctionFactory.getInstance().getFunctions();
		int curr_pos = -1;		
		for(int i = 0; i< functions.size(); i++){				
			FunctionIF func = (FunctionIF)functions.get(i);
			String label = func.getLabel();
			// Taking the last occurrence makes a chain of one operator split at its rightmost use,
			// so 8/4/2 becomes 8/4 and 2, which evaluates left to right.
			curr_pos     = mask.lastIndexOf(label);			
			if(curr_pos < 0) continue;
			
			if(lastFunc == null){				
                pos = curr_pos;
                // Session-specific functions are fetched with this session id, so each evaluator
                // gets its own stateful instance, such as a row counter.
                if ( func.isSessionSpecific()){
                    lastFunc = FunctionFactory.getInstance().getFunction(func.getName(), session);
                }else{
                    lastFunc = FunctionFactory.getInstance().getFunction(func.getName());
                }
            }else
			if(func.getPrecedence() > lastFunc.getPrecedence()
                ||
                    func.getPrecedence() == lastFunc.getPrecedence() && curr_pos > pos ){
				if ( func.isSessionSpecific()){
                    lastFunc = FunctionFactory.getInstance().getFunction(func.getName(), session);
                }else{
                    lastFunc = FunctionFactory.getInstance().getFunction(func.getName());
                }
				pos = curr_pos;					
			}
		}
	}	
	
}
