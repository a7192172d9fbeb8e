/*
 * Switches the dialog window's list icon to the pending_arrow_down drawable once the sliding
 * drawer has opened.
 */
package cn.elnorix.mobile.element;

import android.widget.SlidingDrawer;

import cn.elnorix.mobile.R;

final class DrawerOpenedListener implements SlidingDrawer.OnDrawerOpenListener {

	final MbDialogViewWindow window;

	DrawerOpenedListener(MbDialogViewWindow mbDialogViewWindow) {
		this.window = mbDialogViewWindow;
	}

	public final void onDrawerOpened() {
		window.listIcon.setImageResource(R.drawable.pending_arrow_down);
	}
}
