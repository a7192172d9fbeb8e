/*
 * Holds display settings for one field: label, link and icon text plus hidden, required and
 * read-only flags parsed from strings, with getters that turn missing text into an empty string.
 */
package cn.elnorix.mobile.model;

import cn.elnorix.mobile.util.StringUtils;

import java.io.Serializable;

public final class Attribute implements Serializable {
	private boolean hidden;
	private boolean required;
	private boolean readonly;
	private String label;
	private String url;
	private String icon;
	
	public Attribute() {
		super();
	}
	
	public String getLabel() {
		if (StringUtils.isBlank(this.label)) {
			return "";
		}
		
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getUrl() {
		// Both a blank value and the literal text "null" come back as an empty string, so callers
		// never get null here; getIcon follows the same rule.
		if (StringUtils.isBlank(this.url) || this.url.equals("null")) {
			return "";
		}
		
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getIcon() {
		if (StringUtils.isBlank(icon) || icon.equals("null")) {
			return "";
		}
		
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setHidden(String attr_hidden) {
		// Only the exact, case-sensitive text "true" sets the flag; null, blank, "TRUE" or
		// anything else clears it, and the two setters below parse the same way.
		if (!StringUtils.isBlank(attr_hidden) && attr_hidden.equals("true")) {
			hidden = true;
		} else {
			hidden = false;
		}
	}
	
	public void setRequired(String attr_required) {
		if (!StringUtils.isBlank(attr_required) && attr_required.equals("true")) {
			required = true;
		} else {
			required = false;
		}
	}
	
	public void setReadonly(String attr_readonly) {
		if (!StringUtils.isBlank(attr_readonly) && attr_readonly.equals("true")) {
			readonly = true;
		} else {
			readonly = false;
		}
	}
}
