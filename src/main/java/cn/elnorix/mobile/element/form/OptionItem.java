/*
 * Holds one label and value taken from a list, plus a selected flag. Several getters alias the
 * same two strings, so one object serves different list and picker code.
 */
package cn.elnorix.mobile.element.form;

import java.io.Serializable;

/**
 * Label/value pair: an OPTION, a user or department to pick, a flow to start, or a file (label =
 * file name, value = path). The selected flag (OPTION@SELECTED) is also the checked state in the
 * pickers.
 */
public class OptionItem implements Serializable {

	private String label;

	private String value;

	private boolean selected;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * getName and getText return the label, and getKey and getUrl return the value, so setting
	 * either field changes all of its aliases.
	 */
	public String getName() {
		return label;
	}

	public String getText() {
		return label;
	}

	public String getKey() {
		return value;
	}

	public String getUrl() {
		return value;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Only "true", in any letter case, sets the flag; null or any other text clears it.
	 */
	public void setSelected(String selected) {
		this.selected = Boolean.parseBoolean(selected);
	}

	public boolean isChecked() {
		return selected;
	}

	public void setChecked(boolean checked) {
		this.selected = checked;
	}

	@Override
	public String toString() {
		return label;
	}
}
