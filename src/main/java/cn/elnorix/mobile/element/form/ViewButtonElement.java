/*
 * Form button that opens a view window. It stores a view id, a parent id and a relate flag, which
 * ViewLaunchListener sends along, and shows its label as the button text. bindAttributes can
 * trigger a form refresh when the "change" parameter is true.
 */
package cn.elnorix.mobile.element.form;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.model.Params;

/**
 * 表单内防止视图按钮对象，支持根据视图ID打开视图窗口并可以将数据传递到视图上
 * 
 * 
 */
public class ViewButtonElement extends BaseElement {

	private Button button;

	/**
	 * View id and parent id default to empty strings, so the launch parameters are not null unless
	 * a setter stores null.
	 */
	private String viewId = "";

	private boolean relate = false;

	private String parentId = "";

	Context context;

	public ViewButtonElement(Context context) {
		super(context);
		try {
			this.context = context;

			button = new Button(context);
			button.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			button.setOnClickListener(new ViewLaunchListener(this));

			addView(button);
		} catch (Exception e) {
			Log.e(ViewButtonElement.class.getName(), e.getMessage(), e);
		}
	}

	@Override
	public int getElementType() {
		// This is the same number ViewLaunchListener passes as its request code.
		return 40;
	}

	public String getViewId() {
		return viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public boolean isRelate() {
		return relate;
	}

	public void setRelate(String strRelate) {
		boolean isRelate = false;
		try {
			// Boolean.valueOf gives true only for "true" in any letter case; null and all other
			// text give false without throwing.
			isRelate = Boolean.valueOf(strRelate);
		} catch (Exception e) {
		}
		relate = isRelate;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	@Override
	public void bindAttributes(Params params) {
		if (params != null) {
			boolean isChange = false;
			String strChange = params.getString("change");
			try {
				// A refresh needs both change=true in the params and the element's
				// refresh-on-change setting.
				isChange = Boolean.valueOf(strChange);
				if (isChange) {
					if (isRefreshOnChanged()) {
						((MbFormWindow) context).onControlChanged(this);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void setHidden(boolean hidden) {
		super.setHidden(hidden);
		if (hidden) {
			button.setVisibility(View.GONE);
		}
	}

	@Override
	public void setLabel(String label) {
		super.setLabel(label);
		// The label serves as the button's visible text.
		button.setText(label);
	}

	@Override
	public void setDisabled(boolean disabled) {
		super.setDisabled(disabled);
		if (disabled) {
			button.setEnabled(false);
		}
	}

}
