/*
 * Keeps two lists in arrival order, work items added as messages and AppInfo objects added as
 * notices, each returned as the live list.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class MessageBox implements Serializable {

	private ArrayList messages = new ArrayList();
	private ArrayList notices = new ArrayList();
	
	public ArrayList getNotices() {
		return notices;
	}

	public void addMessage(WorkItem wi) {
		this.messages.add(wi);
	}
	
	public void addNotice(AppInfo notice) {
		this.notices.add(notice);
	}

	public ArrayList getMessages() {
		return this.messages;
	}
}
