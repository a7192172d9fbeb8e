/*
 * Holds an optional inbox and an ordered list of message groups.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class Mailbox implements Serializable {
	private Inbox inbox;
	private ArrayList groups = new ArrayList();
	
	public Inbox getInbox() {
		// Without a set inbox each call returns a fresh empty Inbox that is not stored, so
		// messages added to it are lost.
		if (this.inbox == null) {
			return new Inbox();
		}
		
		return inbox;
	}
	
	public void replaceGroup(int index, MessageGroup group) {
		// index must lie within the list; the new group takes the old one's place.
		this.groups.remove(index);
		this.groups.add(index, group);
	}
	
	public void addGroup(MessageGroup group) {
		this.groups.add(group);
	}

	// 设置收件箱。
	public void setInbox(Inbox inbox) {
		this.inbox = inbox;
	}

	// 获取消息分组。
	public ArrayList getGroups() {
		return this.groups;
	}
}
