/*
 * A vertical, full-width layout holding form elements; addElement both records each element and
 * adds it as a child view, so they appear in insertion order. The hidden, disabled and required
 * flags are set from strings, and only setHidden changes how the container is shown.
 */
package cn.elnorix.mobile.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.elnorix.mobile.element.form.BaseElement;

import java.util.ArrayList;

/**
 * 表单（文档）的容器，包容多个表单要素。
 * 
 * @see {@link BaseElement}
 */
public final class FormContainer extends LinearLayout {

	/** 隐藏的表单要素不会出现在布局中 */
	private boolean hidden;

	/** 表单要素是否被禁用 */
	private boolean disabled;

	/** 表单要素是否必填 */
	private boolean required;

	private String title;

	/** 表单要素集合 */
	private ArrayList elements = new ArrayList();

	public FormContainer(Context context) {
		super(context);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
		setOrientation(VERTICAL);
	}

	/**
	 * 添加表单要素
	 * 
	 * @param element
	 */
	public final void addElement(BaseElement element) {
		elements.add(element);
		this.addView(element);
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final boolean isRequired() {
		return required;
	}

	public final void setRequired(String required) {
		boolean bRequired = false;
		try {
			// Boolean.valueOf gives true only for "true" in any letter case, e.g. "TRUE"; null,
			// "yes" or "1" give false without throwing.
			bRequired = Boolean.valueOf(required);
		} catch (Exception e) {
		}
		this.required = bRequired;
	}

	public final void setDisabled(String disable) {
		boolean bDisabled = false;
		try {
			bDisabled = Boolean.valueOf(disable);
		} catch (Exception e) {
		}
		this.disabled = bDisabled;
	}

	public final void setHidden(String hidden) {
		boolean bHidden = false;
		try {
			bHidden = Boolean.valueOf(hidden);
		} catch (Exception e) {
		}
		this.hidden = bHidden;
		// GONE also frees the container's layout space; a later false value leaves the visibility
		// as it was.
		if (bHidden) {
			this.setVisibility(View.GONE);
		}
	}
}
