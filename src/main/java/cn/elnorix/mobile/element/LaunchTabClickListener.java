/*
 * Switches the launch window between three tabs chosen by the integer in the tapped view's tag: 0
 * is the launch menu list, 1 the processing list and 2 the finished view. All three headers are
 * first reset to their normal look, then the chosen one is highlighted. A tab builds its content
 * and requests data on first use. Tapping the tab already shown refreshes it, and tapping a
 * different tab hides the current content and shows the cached view.
 */
package cn.elnorix.mobile.element;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.R;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.ui.FinishedView;

public final class LaunchTabClickListener implements View.OnClickListener {

	final MbLaunchWindow launchWindow;
	
	public LaunchTabClickListener( MbLaunchWindow launchWindow) {
		this.launchWindow = launchWindow;
	}

	public void onClick(View view) {
		String tag = (String) view.getTag();
		// The tag must be a numeric String, since a missing or non-digit tag makes Integer.valueOf
		// throw. A number other than 0 to 2 only resets the headers, and it is still stored as
		// state.
		int selected = Integer.valueOf(tag);
		launchWindow.launchLayout.setBackgroundResource(R.drawable.left);
		launchWindow.launchText.setTextColor(Color.BLUE);
		launchWindow.processingLayout.setBackgroundResource(R.drawable.center);
		launchWindow.processingText.setTextColor(Color.BLUE);
		launchWindow.finishedLayout.setBackgroundResource(R.drawable.right);
		launchWindow.finishedText.setTextColor(Color.BLUE);
		switch (selected) {
		case 0:
			launchWindow.launchLayout.setBackgroundResource(R.drawable.left_process);
			launchWindow.launchText.setTextColor(Color.WHITE);
			// On the first visit this builds the vertical list container and asks AppContext for
			// the launch menu.
			if (launchWindow.listLayout == null) {
				launchWindow.listLayout = new LinearLayout( launchWindow);
				launchWindow.listLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				launchWindow.listLayout.setOrientation(LinearLayout.VERTICAL);
				AppContext.getInstance().requestLaunchMenu(new Params());
			} else {
				// Tapping the tab already shown sends the request again (state 0 and tag "0");
				// coming from tab 1 or 2 hides their content and shows the list instead.
				if (selected == launchWindow.state) {
					AppContext.getInstance().requestLaunchMenu(new Params());
				} else {
					launchWindow.hideContent();
					launchWindow.listLayout.setVisibility(View.VISIBLE);
				}
			}
			launchWindow.mainLayout.invalidate();
			break;
		case 1:
			launchWindow.processingLayout
					.setBackgroundResource(R.drawable.center_process);
			launchWindow.processingText.setTextColor(Color.WHITE);
			// On the first visit this hides whatever is showing, adds a vertical container to
			// mainLayout and requests the processing data.
			if (launchWindow.contentLayout == null) {
				launchWindow.hideContent();
				launchWindow.contentLayout = new LinearLayout(launchWindow);
				launchWindow.contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				launchWindow.contentLayout.setOrientation(LinearLayout.VERTICAL);
				launchWindow.mainLayout.addView(launchWindow.contentLayout);
				AppContext.getInstance().requestProcessing(new Params());
			} else {
				if (selected == launchWindow.state) {
					AppContext.getInstance().requestProcessing(new Params());
				} else {
					launchWindow.hideContent();
					launchWindow.contentLayout.setVisibility(View.VISIBLE);
				}
				launchWindow.mainLayout.invalidate();
			}
			break;
		case 2:
			launchWindow.finishedLayout
					.setBackgroundResource(R.drawable.right_process);
			launchWindow.finishedText.setTextColor(Color.WHITE);
			// On the first visit this builds FinishedView with the window's expandedGroups and
			// adds it to mainLayout straight away.
			if (launchWindow.dataView == null) {
				launchWindow.hideContent();
				launchWindow.dataView = new FinishedView( launchWindow, launchWindow.expandedGroups);
				launchWindow.mainLayout.addView(launchWindow.dataView);
			} else {
				if (selected == launchWindow.state) {
					// A repeat tap on the finished tab toggles its conditions area and does not
					// reload.
					launchWindow.dataView.toggleConditions();
				} else {
					launchWindow.hideContent();
					launchWindow.dataView.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
		// state is updated last, so the comparisons above still see the tab that was active before
		// this tap.
		if (selected != launchWindow.state) {
			launchWindow.state = selected;
		}
	}
}
