/*
 * Holds one inbox message's text fields and its read state. pinned is a public Boolean that
 * callers read and write directly, while the other fields go through setters.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;

public final class InboxMessage implements Serializable {

	/**
	 * Public flag defaulting to false.
	 */
	public Boolean pinned = Boolean.valueOf(false);
	
	/**
	 * Every text field starts null and keeps that value until its setter runs; the getters return
	 * the fields as stored.
	 */
	private String title;
	private String sender;
	private String time;
	private String summary;
	private String content;
	private boolean read;
	public void setRead(String attr_read) {
		boolean flag = false;
		
		try {
			// Boolean.valueOf never throws. Only "true" in any letter case gives true; null or
			// other text gives false.
			flag = Boolean.valueOf(attr_read).booleanValue();
		} catch (Exception e) {
			// 转换失败
		}
		
		this.read = flag;
	}

	public boolean isRead() {
		return this.read;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
}
