/*
 * Contract for expression tree nodes: string and numeric values plus access to child nodes.
 */
package com.pelletix.rtc.expparser;

import java.util.ArrayList;
import java.util.Random;

public interface TreeNodeIF{
	
//  random value used as marker for an invalid number
	public static final double INVALID_NUMBER = new Random(System.currentTimeMillis()).nextDouble();
		
	public static final int TRUE = 1;
	public static final int FALSE = 0;
	
	public String getStringValue();
	
	public double getNumericValue();

	public ArrayList getChildNodes();
	
	public void addChildNode(TreeNodeIF node);
	
	public void addChildNodes(ArrayList nodes);
	
}
