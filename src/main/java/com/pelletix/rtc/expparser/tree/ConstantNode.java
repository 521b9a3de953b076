/*
 * Leaf node holding a fixed string; its numeric value is parsed from that string again on each
 * call.
 */
package com.pelletix.rtc.expparser.tree;

public class ConstantNode extends TreeNode
{

    public String value = null;

    public ConstantNode(String consvalue)
    {
        super();
        value = consvalue;
    }

    public String getStringValue()
    {
        return value;
    }

    public double getNumericValue()
	{
		// Null or unparsable text such as "abc" yields INVALID_NUMBER.
		double v = INVALID_NUMBER;
		
		if(value == null)
		{
			return v;
		}
		
		try
		{
            v = Double.parseDouble(value);
		}
		catch(Exception ex)
		{
		}
        
        return v;
	}

}
