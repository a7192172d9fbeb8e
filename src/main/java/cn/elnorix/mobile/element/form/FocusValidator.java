/*
 * On focus loss, compares an EditElement's text length with its maxLength. When the text is too
 * long it shows a toast; otherwise it asks the form window to refresh if the element requests
 * that.
 */
package cn.elnorix.mobile.element.form;

import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.Toast;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.resource.Res;

final class FocusValidator implements OnFocusChangeListener {
	final EditElement view;

	FocusValidator(EditElement view) {
		super();
		this.view = view;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// 失去焦点触发事件
		if (hasFocus) {
			return;
		}
		// Example: 256 characters against the default limit of 255 shows the toast and skips the
		// refresh.
		if (this.view.getValue().length() > this.view.maxLength){
			Toast.makeText((MbFormWindow)v.getContext(), Res.translate("label.up.max.size"),Toast.LENGTH_SHORT).show();
			
		}else {
			if (this.view.isRefreshOnChanged()) {
				((MbFormWindow) v.getContext()).onControlChanged(this.view);
			}
		}
		
	}
	

}
