/*
 * Named group of Attribute fields kept in insertion order; getFields returns the field's own list,
 * so callers can change it.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class Category implements Serializable {

	private String name;
	private ArrayList fields = new ArrayList();
	
	public String getName() {
		return name;
	}

	public void addField(Attribute field) {
		fields.add(field);
	}
	
	public void setName(String attr_name) {
		this.name = attr_name;
	}

	public ArrayList getFields() {
		return fields;
	}
}
