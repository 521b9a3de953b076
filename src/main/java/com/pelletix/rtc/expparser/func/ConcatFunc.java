/*
 * Joins any number of operands into one string. splitExpression strips concat( and the closing
 * bracket and cuts the rest at commas found in the masked copy. getStringValue appends each
 * operand's string value in order, and getNumericValue parses that joined text as a double.
 */
package com.pelletix.rtc.expparser.func;

import com.pelletix.rtc.expparser.FunctionIF;
import com.pelletix.rtc.expparser.TreeNodeIF;
import com.pelletix.rtc.expparser.util.ParserUtil;

import java.util.ArrayList;

public class ConcatFunc implements FunctionIF{
    
    private ArrayList operands;
    
    private  String LINE_SEPARATOR = "\n";
	
	public Object clone(){
    	return new ConcatFunc();
	}
	
	public boolean isSessionSpecific(){
    	return false;
	}
	
    public String getLabel(){
        return "concat";    
    }
    
    public String getName(){
        return "concat()";
    }
    
    public String getDescription(){

        StringBuffer sb = new StringBuffer();
        sb.append("concat function ").append(LINE_SEPARATOR);
        sb.append("Usage: concat(a,b,c)  where a ,b and c are either numeric values or string. There could be more than 3 parameters as long as then are comma delimited ").append(LINE_SEPARATOR);
        sb.append("Example: concat(\"Today \" , \" is \" , \"sunny!\")").append(LINE_SEPARATOR);
        sb.append("Result: Today is sunny!");

        return sb.toString();
    }
    
    
    public int getPrecedence(){
        // 5 is the smallest number among these operators, so any other operator label found in the
        // masked text is chosen before concat.
        return 5;
    }
        
    
    public void setOperands(ArrayList operands){
        this.operands = operands;
    }

        public double getNumericValue(){
            int code = validate();
            if (code != FunctionIF.VALIDATED)
                return TreeNodeIF.INVALID_NUMBER;
                
            String result = getStringValue();
            if (result == null)
                return TreeNodeIF.INVALID_NUMBER;
            
            try{
                // concat("1","5") joins to 15 and parses as 15.0, while text such as ab fails to
                // parse and gives the sentinel.
                return Double.parseDouble(result);
            }catch(Exception ex){
                return TreeNodeIF.INVALID_NUMBER;
            }
        }

    public String getStringValue(){
        
        int code = validate();
        if (code != FunctionIF.VALIDATED)
            return null;
        
            int size = operands.size();
        
        StringBuffer value = new StringBuffer();
        
            for(int i=0; i<size; i++){
                TreeNodeIF n = (TreeNodeIF)operands.get(i);
                // StringBuffer appends a null operand value as the text null rather than failing.
                value.append(n.getStringValue());
            }            
            
            return value.toString();
                
    }
    
    /**
     * Any operand count passes, including zero, which yields an empty string.
     */
    public int validate(){
        if (operands == null)
            return FunctionIF.OPERANDS_NOT_SET;
        
        return FunctionIF.VALIDATED;
        
    }

    public   int getNumberOfOperands(){
		return 3;
	}
	
	public int getType(){
        return TYPE_STRING;
    }
    
    /**
     * Makes two passes over s: the first counts commas to size the array, and the second records
     * their indices, so a,b,c gives [1, 3].
     */
    private int[] getCommaPositions( String s ){
        int count = 0;
        int length = s.length();
        for(int i=0; i<length; i++){
            if ( s.charAt(i) == ',')
                count ++;
        }        
            
        int[] positions = new  int[count];
        count = 0;
        for(int i=0; i<length; i++){
            if ( s.charAt(i) == ',') {
                positions[count] = i;
                count ++;
            }                
        }
        
        return positions;
    }
    
    public String[] splitExpression(String exp, int pos){
        exp = exp.trim();
        
        // remove start and ending brackets
        String subexp = exp.substring(7, exp.length() -1);        
        String masked = ParserUtil.maskExpression(subexp);
        
        if(exp.length() <= pos) return null;
        
        // Commas are found in the masked copy but cut from the unmasked text, so the positions
        // must line up. concat("Today ", [x]) has its comma at 8, giving "Today " and a space-led
        // [x].
        int [] comma_pos = getCommaPositions(masked);
        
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
