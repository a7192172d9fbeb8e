/*
 * A single notice with title, content, date text and a read flag parsed from a string;
 * MessageGroup counts these flags to set its status.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;

public final class Notice implements Serializable {
	private String title;
	private String content;
	private boolean read = false;
	private String date;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isRead() {
		return this.read;
	}

	public void setDate(String date) {
		this.date = date;
	}
	
	public String getDate() {
		return this.date;
	}

	public void setRead(String attr_read) {
		if (attr_read != null) {
			// The test ignores letter case, so True and TRUE both mark the notice read; null and
			// any other text leave it unread.
			if (attr_read.toLowerCase().equals("true")) {
				read = true;
			} else {
				read = false;
			}
		} else {
			read = false;
		}
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
