/*
 * Turns the owning dialog window's list icon back to the upward arrow image whenever the sliding
 * drawer closes.
 */
package cn.elnorix.mobile.element;

import android.widget.SlidingDrawer;

import cn.elnorix.mobile.R;

final class ArrowDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener{

	final MbDialogViewWindow window;
	
	ArrowDrawerCloseListener(MbDialogViewWindow window){
		this.window = window;
	}
	
	@Override
	public final void onDrawerClosed() {
		window.listIcon.setImageResource(R.drawable.pending_arrow_up);
	}
}
