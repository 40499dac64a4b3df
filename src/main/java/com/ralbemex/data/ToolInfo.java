/*
 * Holds one tool's registry entry: its id, the fragment class to open, its display name and an
 * icon resource id. It is read only through getters, though the fields stay package-visible.
 */
package com.ralbemex.data;

public class ToolInfo {
	String id;
	Class fragmentClass;
	String name;
	int icon;
	public ToolInfo(String id, Class fragmentClass, String name, int icon) {
		this.id = id;
		this.fragmentClass = fragmentClass;
		this.name = name;
		this.icon = icon;
	}
	public String getId() {
		return id;
	}
	public Class getFragmentClass() {
		return fragmentClass;
	}
	public String getName() {
		return name;
	}
	public int getIcon() {
		return icon;
	}
	
}
