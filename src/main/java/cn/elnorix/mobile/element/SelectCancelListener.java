/*
 * Leaves list selection mode by unchecking all rows, swapping the selection menus back to the
 * normal title and bottom bars, and turning selection mode off in the adapter.
 */
package cn.elnorix.mobile.element;

import android.view.View;

final class SelectCancelListener implements View.OnClickListener {
	
	final MbViewWindow window;
	
	SelectCancelListener(MbViewWindow window) {
		this.window = window;
	}
	@Override
	public final void onClick(View v) {
		// Rows are unchecked before leaving the mode, so no row stays marked for a later
		// selection.
		window.listAdapter.uncheckAll();
		
		window.titleMenuLayout.setVisibility(View.GONE);
		window.bottomMenuLayout.setVisibility(View.GONE);
		window.titleLayout.setVisibility(View.VISIBLE);
		window.bottomLayout.setVisibility(View.VISIBLE);
		window.listAdapter.setSelectionMode(false);
						
	}
	
}
