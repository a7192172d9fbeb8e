/*
 * Holds one application's name, title, enabled flag and two growing lists, tree nodes and
 * work-item messages, which callers fill through addNode and addMessage and read back as the live
 * lists.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class AppInfo implements Serializable {
	public static String TYPE_APPLICATION = "APPLICATION";

	/**
	 * 该应用的名称。
	 * */
	private String name;
	/**
	 * 该应用的标题。
	 * */
	private String title;
	private ArrayList nodes = new ArrayList();
	/**
	 * 信息集合
	 * */
	private ArrayList messages = new ArrayList();
	/***
	 * 决定是否显示应用
	 */
	private boolean enabled;
	
	public String getName() {
		return name;
	}

	public void addMessage(WorkItem wi) {
		this.messages.add(wi);
	}
	
	public void addNode(TreeNode node) {
		this.nodes.add(node);
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * The title doubles as display text, so an application whose title was never set prints as
	 * null.
	 */
	public String toString() {
		return this.title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String label) {
		this.title = label;
	}

	public ArrayList getNodes() {
		return this.nodes;
	}

	/**
	 * 设置是否显示应用
	 * @param val
	 */
	public void setEnabled(String val) {
		try {
			// Boolean.valueOf yields true only for "true" in any letter case; null or any other
			// text gives false.
			enabled = Boolean.valueOf(val).booleanValue();
		} catch (Exception e) {
			enabled = false;
		}
	}

	public ArrayList getMessages() {
		return this.messages;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
