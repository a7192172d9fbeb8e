/*
 * Serializable holder for one string key and one string value; both start null and have plain
 * getters and setters.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;

public final class KeyValue implements Serializable {
	private String value;
	private String key;

	public final String getValue() {
		return value;
	}

	public final void setValue(final String value) {
		this.value = value;
	}

	public final String getKey() {
		return key;
	}

	public final void setKey(final String key) {
		this.key = key;
	}
}
