/*
 * Key, value and extra text of one selectable entry; Conversation and Question read its key and
 * value to build labels and look up answers.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;

public final class Choice implements Serializable {
	private String value;
	private String key;
	private String extra;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
