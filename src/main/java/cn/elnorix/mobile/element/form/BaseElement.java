/*
 * Every form field is a vertical layout whose first child is the label, with the subclass's
 * controls after it. Flags arrive as attribute strings and go through Boolean.parseBoolean, so
 * only "true" in any letter case sets them, and null or any other text clears them. The hooks
 * bindAttributes, applyResult, setParams and restoreValue do nothing here and are overridden by
 * fields that need them.
 */
package cn.elnorix.mobile.element.form;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.util.StringUtils;

/**
 * 表单要素：带标签的纵向布局，子类在标签下加入自己的控件。也用于 LABEL（只显示标签）。
 * The original value is what MbFormWindow.onControlChanged compares the current value with; the
 * REFRESH flag decides whether a change refreshes the form (891).
 */
public class BaseElement extends LinearLayout {

	private LabelView labelView;

	private String name;

	/**
	 * Null until a value is set, while the original value starts as an empty string.
	 */
	private String value;

	private String originalValue = "";

	private boolean hidden;

	private boolean disabled;

	private boolean readOnly;

	private boolean refresh;

	private String hiddenValue;

	public BaseElement(Context context) {
		super(context);
		setOrientation(VERTICAL);
		labelView = new LabelView(context);
		addView(labelView);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Text content of the field tag: the value of elements without text widgets of their own.
	 */
	public void setText(String text) {
		setValue(text);
	}

	/**
	 * 1: onControlChanged refreshes the form on every change of a REFRESH element.
	 */
	public int getElementType() {
		return 1;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
		// Hiding is one-way here: passing false does not make the element visible again.
		if (hidden) {
			setVisibility(GONE);
		}
	}

	public void setHiddenFlag(String hidden) {
		setHidden(Boolean.parseBoolean(hidden));
	}

	/**
	 * A hidden element shows its label and this text instead of its controls.
	 */
	public void setHiddenValue(String hiddenValue) {
		this.hiddenValue = hiddenValue;
		if (hidden && !StringUtils.isBlank(hiddenValue)) {
			// Starts at 1 so the label, child 0, stays visible. setHidden(true) must come first or
			// nothing is replaced, and each call adds one more TextView.
			for (int i = 1; i < getChildCount(); i++) {
				getChildAt(i).setVisibility(GONE);
			}
			TextView text = new TextView(getContext());
			text.setText(hiddenValue);
			addView(text);
			setVisibility(VISIBLE);
		}
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setDisabled(String disabled) {
		setDisabled(Boolean.parseBoolean(disabled));
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setReadOnly(String readOnly) {
		// Read-only also disables, but a later setDisabled can enable the element while isReadOnly
		// stays true.
		this.readOnly = Boolean.parseBoolean(readOnly);
		setDisabled(this.readOnly);
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setRefresh(String refresh) {
		this.refresh = Boolean.parseBoolean(refresh);
	}

	public boolean isRefreshOnChanged() {
		return refresh;
	}

	/**
	 * True for REFRESH elements: onControlChanged then refreshes the form.
	 */
	public boolean isChanged() {
		return refresh;
	}

	public boolean isFormControl() {
		return refresh;
	}

	/**
	 * Result of an activity started by this element.
	 */
	public void bindAttributes(Params params) {
	}

	public void applyResult(Params params) {
	}

	public void setParams(Params params) {
	}

	public void restoreValue(String value) {
	}

	public String getViewId() {
		return name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOriginalValue() {
		return originalValue;
	}

	public void setOriginalValue(String originalValue) {
		this.originalValue = originalValue;
	}

	public void setLabel(String label) {
		labelView.setText(label);
	}
}
