/*
 * Tree node that wraps a FunctionIF and keeps the function's operand list pointed at this node's
 * children, so each evaluation is handed to the function once it validates.
 */
package com.pelletix.rtc.expparser.tree;

import com.pelletix.rtc.expparser.FunctionIF;

import java.util.ArrayList;

public class FunctionNode extends TreeNode
{

    public FunctionIF fPtr = null;

    public FunctionNode(FunctionIF FuncAddr)
    {
        super();
        fPtr = FuncAddr;
    }

    public FunctionNode(ArrayList operands,
            FunctionIF FuncAddr)
    {
        // This constructor does not pass the children to fPtr; setOperands, addOperands or
        // setFunction does that.
        fPtr = FuncAddr;
        addChildNodes(operands);
    }

    public void setOperands(ArrayList treeNodes)
    {
        addChildNodes(treeNodes);
        fPtr.setOperands(getChildNodes());
    }

    public void addOperands(TreeNode n)
    {
        addChildNode(n);
        fPtr.setOperands(getChildNodes());
    }

    public void setFunction(FunctionIF FuncAddr)
    {
        this.fPtr = FuncAddr;
        this.fPtr.setOperands(getChildNodes());
    }

    public String getStringValue()
	{
		// A failed validation, such as a wrong operand count, gives null without calling the
		// function.
		return this.fPtr.validate() == FunctionIF.VALIDATED ? this.fPtr.getStringValue() : null;
	}

	public double getNumericValue()
	{
		return this.fPtr.validate() == FunctionIF.VALIDATED ? this.fPtr.getNumericValue() : INVALID_NUMBER;
	}

    public int getFunctionType()
    {
        return fPtr.getType();
    }

}
