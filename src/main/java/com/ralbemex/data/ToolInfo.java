package com.ralbemex.data;

/**
 * Describes one tool entry: its id, fragment class, display name and drawable resource id.
 */
public class ToolInfo {
	String id;
	Class fclass;
	String name;
	int icorn;
	public ToolInfo(String id, Class fclass, String name, int icorn) {
		this.id = id;
		this.fclass = fclass;
		this.name = name;
		this.icorn = icorn;
	}
	public String getId() {
		return id;
	}
	public Class getFclass() {
		return fclass;
	}
	public String getName() {
		return name;
	}
	public int getIcorn() {
		return icorn;
	}
	
}
