/*
 * Named, described collection of Category entries kept in insertion order, in a list that
 * getEntries hands out directly, so changes made through it show up here.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class Catalog implements Serializable {
	private ArrayList entries = new ArrayList();
	private String name;
	private String description;
	
	public ArrayList getEntries() {
		return entries;
	}

	public void addEntry(Category entry) {
		entries.add(entry);
	}
	
	public void setName(String attrName) {
		this.name = attrName;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
