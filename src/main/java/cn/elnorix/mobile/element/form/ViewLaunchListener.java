/*
 * Opens MbViewWindow for a ViewButtonElement, passing an Operation with the view id, parent id and
 * relate flag. It records the element's name on the form window before starting the activity for a
 * result.
 */
package cn.elnorix.mobile.element.form;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.element.MbViewWindow;
import cn.elnorix.mobile.model.Operation;

final class ViewLaunchListener implements OnClickListener {
	final ViewButtonElement view;

	ViewLaunchListener(ViewButtonElement view) {
		super();
		this.view = view;
	}

	@Override
	public final void onClick(View view) {
		// The parameter named view shadows the field, so the element is always reached through
		// this.view.
		Operation operation = new Operation();
		operation.setApplication("100");
		operation.putParam("_viewid", this.view.getViewId());
		operation.putParam("parentid", this.view.getParentId());
		// The relate flag travels as the string "true" or "false".
		operation.putParam("relate", String.valueOf(this.view.isRelate()));
		Intent it = new Intent();
		it.putExtra("action", operation);

		((MbFormWindow) this.view.context).pendingFieldName =  this.view.getName();
		// The context must be an MbFormWindow. Request code 40 matches
		// ViewButtonElement.getElementType.
		it.setClass(this.view.context, MbViewWindow.class);
		((MbFormWindow) this.view.context).startActivityForResult(it, 40);

	}
}
