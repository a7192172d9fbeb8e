/*
 * A labelled node in a tree of TreeNodes, each owning an Operation that putParam fills with
 * parameters. setType also sets that operation's application to a fixed code for the normal and
 * forward types and leaves it unchanged for any other type.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class TreeNode implements Serializable {

	private String label;
	private String description;
	private String id;
	private String type;
	private ArrayList children = new ArrayList();
	private Operation operation = new Operation();
	
	
	public String getLabel() {
		return this.label;
	}
	
	public void addChild(TreeNode child) {
		this.children.add(child);
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void putParam(String name, String value) {
		this.operation.putParam(name, value);
	}
	
	public String getType() {
		return type;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setType(String type) {
		// type must not be null; it is compared with the constants 00 and 01 from Operation.
		if (type.equals(Operation.TYPE_NORMAL)) {
			this.operation.setApplication("890");
		} else if (type.equals(Operation.TYPE_FORWARD)) {
			this.operation.setApplication("100");
		}
		this.type = type;
	}

	public ArrayList getChildren() {
		return children;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Operation getOperation() {
		return operation;
	}
}
