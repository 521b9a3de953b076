package com.pelletix.rtc.expparser.tree;

import com.pelletix.rtc.expparser.TreeNodeIF;

import java.util.ArrayList;

/**
 * Base of every parse tree node. It holds the child list; a FunctionNode hands that list to its
 * function as the operands.
 */
public abstract class TreeNode implements TreeNodeIF
{

    private ArrayList childNodes = new ArrayList();

    public ArrayList getChildNodes()
    {
        return childNodes;
    }

    public void addChildNode(TreeNodeIF node)
    {
        childNodes.add(node);
    }

    public void addChildNodes(ArrayList nodes)
    {
        childNodes.addAll(nodes);
    }

}
