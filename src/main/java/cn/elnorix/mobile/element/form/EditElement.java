/*
 * Wraps an EditText as a form element whose value is the current text. The type string can switch
 * to password input or a read-only state. The format string can add numeric input and attach
 * DigitFilterWatcher. A FocusValidator checks the length whenever the field loses focus.
 */
package cn.elnorix.mobile.element.form;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.elnorix.mobile.util.StringUtils;

public final class EditElement extends BaseElement {
	private String type;

	private String format;

	private boolean borderless;

	public EditText editText;

	/**
	 * FocusValidator compares the text length with this limit on focus loss; nothing here stops
	 * typing past it.
	 */
	int maxLength = 255;

	public EditElement(Context context) {
		super(context);

		editText = new EditText(context);
		editText.setOnFocusChangeListener(new FocusValidator(this));

		addView(editText);

	}

	@Override
	public String getValue() {
		// The result is null only when the EditText has no Editable.
		String ret = null;
		Editable editable = editText.getText();
		if (editable != null) {
			ret = editable.toString();
		}

		return ret;
	}

	@Override
	public int getElementType() {
		return 8;
	}

	@Override
	public void setHidden(boolean hidden) {
		super.setHidden(hidden);
		// This branch only hides; passing false does not make the EditText visible again.
		if (hidden) {
			editText.setVisibility(View.GONE);
		}
	}

	@Override
	public void setValue(String value) {
		super.setValue(value);
		editText.setText(value);
	}

	@Override
	public void setDisabled(boolean disabled) {
		super.setDisabled(disabled);
		if (disabled) {
			editText.setEnabled(false);
		}
	}

	public void setType(String type) {
		this.type = type;

		// Only "password" and "readonly" have an effect; any other value is just stored.
		if (!StringUtils.isBlank(type)) {
			if ("password".equals(type)) {
				// This replaces the whole input type rather than adding flags to it.
				editText.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else if ("readonly".equals(type)) {
				this.setDisabled(true);
			}
		}

		this.type = type;
	}

	public void setBorderless(String strBorderless) {
		boolean isBorderless = false;

		try {
			// parseBoolean gives true only for "true" in any letter case; null and all other text
			// give false.
			isBorderless = Boolean.parseBoolean(strBorderless);
		} catch (Exception e) {

		}

		borderless = isBorderless;

		if (borderless) {
			// A null background removes the EditText's default underline drawable.
			editText.setBackgroundDrawable(null);
		}
	}

	public void setFormat(String format) {
		if (!StringUtils.isBlank(format)) {
			// Both formats take the same path: they OR the number class into the current input
			// type and attach the same digit filter.
			if (format != null && format.equals("number")) {
				editText.setInputType(editText.getInputType()
						| InputType.TYPE_CLASS_NUMBER);
				editText.addTextChangedListener(digitFilter);
			} else if (format != null && format.equals("numberDecimal")) {
				editText.setInputType(editText.getInputType()
						| InputType.TYPE_CLASS_NUMBER);
				editText.addTextChangedListener(digitFilter);
			}
		}

		this.format = format;
	}

	/**
	 * A field initializer runs before the constructor body, so the filter already exists when
	 * setFormat is called.
	 */
	private TextWatcher digitFilter = new DigitFilterWatcher(this);

}
