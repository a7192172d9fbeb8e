/*
 * Wraps one text value whose getter turns null, blank or the literal text null into an empty
 * string.
 */
package cn.elnorix.mobile.model;

import cn.elnorix.mobile.util.StringUtils;

import java.io.Serializable;

public final class TextValue implements Serializable {

	private String text;
	
	public TextValue() {
		
	}
	
	public String getText() {
		if (StringUtils.isBlank(this.text) || this.text.equals("null")) {
			return "";
		}
		
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
