/*
 * Splits inbox messages into an unread and a read MessageSection created in the constructor;
 * addMessage picks the section from the message's read flag, and getSections returns a new list
 * with the unread section first. The public messages list is not touched by addMessage.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class Inbox implements Serializable {
	public static String TYPE_GLOBAL = "GLOBAL";
	// 底下是分组，如已读、未读
	private MessageSection unreadSection;
	private MessageSection readSection;
	
	public String title = "";
	
	public ArrayList messages = new ArrayList();
	
	public Inbox() {
		this.title = "信息";
		this.unreadSection = new MessageSection(false);
		this.readSection = new MessageSection(true);
	}
	
	public ArrayList getSections() {
		ArrayList result = new ArrayList();
		result.add(this.unreadSection);
		result.add(this.readSection);
		
		return result;
	}
	
	public void addMessage(InboxMessage message) {
		if (message.isRead()) {
			this.readSection.addMessage(message);
		} else {
			this.unreadSection.addMessage(message);
		}
	}
	
	public MessageSection getUnreadSection() {
		return unreadSection;
	}
	
	public MessageSection getReadSection() {
		return readSection;
	}
}
