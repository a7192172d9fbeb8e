/*
 * Submits the owning dialog window's selection on click, but only when the shared ClickThrottle
 * lets the click through.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class CheckedClickListener implements View.OnClickListener{
	
	final MbDialogViewWindow window;
	
	CheckedClickListener(MbDialogViewWindow window){
		this.window = window;
	}

	@Override
	public final void onClick(View v) {
		if (ClickThrottle.tryPass()) {
			window.submitSelection();
		}
		
	}
	
}
