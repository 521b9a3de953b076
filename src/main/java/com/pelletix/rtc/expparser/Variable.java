package com.pelletix.rtc.expparser;

/**
 * A column offered to the expression dialog: its name, used as [name] in expressions, and its type
 * as shown to the user.
 */
public class Variable{
	private String name;
	private String type;

	public Variable(String name, String type){
		this.name = name;
		this.type = type;
	}

	public String getName(){
		return name;
	}

	public String getType(){
		return type;
	}
}
