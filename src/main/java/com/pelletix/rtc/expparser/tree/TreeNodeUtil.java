package com.pelletix.rtc.expparser.tree;

import java.util.ArrayList;

//class with all static methods to find special nodes from the tree
public class TreeNodeUtil
{

	//return all the external nodes
	public static ArrayList getAllExtNodes(TreeNode root)
	{
		ArrayList saved = new ArrayList();
		checkChildren(saved, root);
		return saved;	
	}
	
	
	private static void checkChildren(ArrayList saved, TreeNode root)
	{
		// A VariableNode is collected and its children are not searched.
		if(root instanceof VariableNode)
		{
			saved.add(root);
			return;
		}
		
		// A leaf that is not a variable adds nothing.
		if((root.getChildNodes() == null) || (root.getChildNodes().size() == 0))
		{
			return;
		}
		
		ArrayList children = root.getChildNodes();
		int size = children.size();
		
		for(int i = 0; i < size;i++)
		{
			TreeNode child = (TreeNode)children.get(i);
			checkChildren(saved, child);
		}
		
		return;
	}
	
}
