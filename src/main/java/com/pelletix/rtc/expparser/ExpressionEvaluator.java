package com.pelletix.rtc.expparser;

import com.pelletix.rtc.expparser.func.FunctionFactory;
import com.pelletix.rtc.expparser.tree.ConstantNode;
import com.pelletix.rtc.expparser.tree.FunctionNode;
import com.pelletix.rtc.expparser.tree.TreeNode;
import com.pelletix.rtc.expparser.tree.TreeNodeUtil;
import com.pelletix.rtc.expparser.tree.VariableNode;
import com.pelletix.rtc.expparser.util.ParserUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parses an expression once into a tree, then evaluates it against a map of variable values.
 * Session-specific functions are tied to this instance's session id.
 */
public class ExpressionEvaluator{
	String errorMsg = "";
	TreeNode rootNode = null;
	String expression = null;
	HashMap variableValues = null;
	/**
	 * The creation time in milliseconds and this instance's identity are the key for this
	 * evaluator's session-specific functions in the factory, so evaluators made in the same
	 * millisecond keep their own.
	 */
	String session = "" + System.currentTimeMillis() + "@" + System.identityHashCode(this);

   
	/* 
	 * Get session id used for session-specific functions in the factory.
	 */
	public String getSessionID(){		
		return session;
	}

    /**
     * Drops this session's functions and parses the expression again, so a row counter starts over.
     */
    public void clear(){
        FunctionFactory.getInstance().clearSession(session);
        try{
            if(rootNode != null) initParserTree(expression);
        }catch(Exception ex){
        }
    }
	
	public ArrayList getFunctionNames(){
		return FunctionFactory.getInstance().getFunctionNames();
	}
	
	
	/**
	 * The expression is parsed right away, so a malformed expression throws here rather than when
	 * it is evaluated.
	 */
	public void setExpression(String exp) throws Exception{
		this.expression = exp;
		initParserTree(expression);
	}
	
	
	public void setVariableValues(HashMap variableValues){
		this.variableValues = variableValues;
	}
	
	public String getResult(HashMap variableValues){
		this.setVariableValues(variableValues);
		return getResult();
	}
	
    
	/**
	 * Requires setExpression and a variable map first. Each variable node gets its value from the
	 * map, then the root is evaluated.
	 */
	public String getResult(){		           
		// Every node returned here is cast to VariableNode.
		ArrayList allVariableNodes = TreeNodeUtil.getAllExtNodes(rootNode);
		
		int size = allVariableNodes.size();
		
		for(int i=0; i<size; i++){
			VariableNode node = (VariableNode)allVariableNodes.get(i);
			String name = node.getName();
			if(name == null){
				System.err.println("Variable node has no name ???");
				continue;
			}else{
				// A name missing from the map sets a null value. Map values must be Strings.
				String value = (String)variableValues.get(name);
				node.setVarValue(value);
			}						
		}	
				
		return rootNode.getStringValue();		
	}
	
	
	protected void initParserTree(String expression) throws Exception{
		rootNode = makeNode(expression);
	}
		
	
	/**
	 * Recursive classification order: variable, quoted string, number, then a split at the
	 * operator chosen by OperatorPrecedence.
	 */
	protected TreeNode makeNode(String expression) throws Exception{		
		String newExpression = ParserUtil.removeOuterBrackets(expression.trim()).trim();
		
		// check variable names
		// variable names are embedded in []
		if(
			newExpression.startsWith("[") && newExpression.endsWith("]")
			&&
			newExpression.indexOf("[", 1) < 0
		){	
			// Only a single [name] with no further '[' is a variable. "[a]+[b]" fails the indexOf
			// test and is split as an operator expression instead.
			String vname = newExpression.substring(1, newExpression.length()-1);	
			return new VariableNode(vname);
		}
		
		// string value
		else if(newExpression.matches("\"(\\\\\"|[^\"])*\"")){
			// Only one quoted string, whose inner quotes are all escaped, is a constant; "a"+"b" is
			// split at the operator. The outer quotes are dropped and \" is unescaped, so
			// "say \"hi\"" becomes: say "hi".
			String value = newExpression.substring(1, newExpression.length() - 1);
			value = value.replaceAll("\\\\\"", "\"");
			return new ConstantNode(value);
		}
		else{
			// Any text Double.parseDouble accepts, such as "3.5" or "1e3", is kept as a constant
			// exactly as written.
			try{
				// numeric constant
				Double.parseDouble(newExpression);
				return new ConstantNode(newExpression);				
			}
			catch(Exception ex){				
				// check function first
				OperatorPrecedence proc = new OperatorPrecedence(session);
				proc.setExpression(newExpression);
				FunctionIF func = proc.getLastFunction();
				int pos = proc.getPos();
				if(func == null){
					System.err.println("invalid expression: " +newExpression);
					throw new Exception("invalid expression: " +newExpression);
				}
				FunctionNode fnode = new FunctionNode(func);
								
				// split expression
				String[] operandExpressions = func.splitExpression(newExpression, pos);
				
				ArrayList operands = new ArrayList();

				// Operand order follows splitExpression, left to right.
				for(int i=0; i<operandExpressions.length; i++){
					TreeNode node = makeNode(operandExpressions[i]);					
					if(node != null)
						operands.add(node);
					else{
						throw new Exception("invalid expression: " +operandExpressions[i]);
					}
				}
				fnode.setOperands(operands);

				return fnode;
			}
		}			
	}
	
}
