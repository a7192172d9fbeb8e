/*
 * One titled group of inbox messages, read or unread as fixed by the constructor flag, which also
 * picks the title 已读 or 未读.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class MessageSection implements Serializable {

	private String title = "";
	private ArrayList messages = new ArrayList();
	private ArrayList otherMessages = new ArrayList();
	
	private boolean read;
	
	public MessageSection(boolean attr_read) {
		this.read = attr_read;
		
		if (read) {
			this.title = "已读";
		} else {
			this.title = "未读";
		}
	}
	
	public int getCount() {
		return messages.size();
	}
	
	public void addMessage(InboxMessage msg) {
		this.messages.add(msg);
	}
	
	public void addMessages(ArrayList msgList) {
		this.messages.addAll(msgList);
	}
	
	public String getTitle() {
		return title;
	}

	public void setMessages(ArrayList messages) {
		// The given list itself is kept, so later addMessage calls also change the caller's list,
		// and getCount follows its size.
		this.messages = messages;
	}
	
	public ArrayList getMessages() {
		return messages;
	}
	
	public ArrayList getOtherMessages() {
		return otherMessages;
	}
}
