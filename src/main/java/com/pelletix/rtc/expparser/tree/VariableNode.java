/*
 * Leaf node for a named variable whose string value can be replaced after construction; numeric
 * reads parse the current value each time.
 */
package com.pelletix.rtc.expparser.tree;

public class VariableNode extends TreeNode
{

    public String value = "";
    public String name = null;

    public VariableNode (String varname, String varvalue)
    {
        super();
        name = varname;
        value = varvalue;
    }

    public String getName()
    { 
        return name; 
    }

    /**
     * Leaves value at its initial empty string until setVarValue is called.
     */
    public VariableNode(String varname)
    {
        super();
        name = varname;
    }

    public void setVarValue(String value)
    {
        this.value = value;
    }

    public String getStringValue()
    {
        return value;
    }

    public double getNumericValue()
    {
        double v;

        try
        {
            // A null or non-numeric value throws here and ends up as INVALID_NUMBER.
            v = Double.parseDouble(value);
            return v;
        }
        catch (Exception ex)
        {
            return INVALID_NUMBER;
        }

    }

}
