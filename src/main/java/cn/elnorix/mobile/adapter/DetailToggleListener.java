package cn.elnorix.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.model.Question;

/**
 * Handles the arrow click on a dialog row. It toggles the row's detail area, or toggles the row's
 * selection when the adapter is in selection mode.
 */
final class DetailToggleListener implements View.OnClickListener {
	final DialogListAdapter adapter;
	private final View row;

	DetailToggleListener(DialogListAdapter paramDialogListAdapter,
			View paramView) {
		this.adapter = paramDialogListAdapter;
		this.row = paramView;
	}

	@Override
	public final void onClick(View paramView) {
		// The arrow's tag holds the row position set in getView.
		int i = ((Integer) paramView.getTag()).intValue();
		Question question = (Question) this.adapter.items.get(i);
		LinearLayout linearLayout;
		if (!adapter.selectionMode) {
			// Collapse the previously expanded row before this one becomes expandedView.
			adapter.collapseOthers(row);
			linearLayout = (LinearLayout) this.row
					.findViewById(R.id.item_detail);
			ImageView localImageView = (ImageView) paramView
					.findViewById(R.id.view_right_imagview);
			adapter.expandedView = row;
			if (question.hasMultipleOptions())
				if (linearLayout.getVisibility() == View.GONE) {
					localImageView.setImageResource(R.drawable.list_item_opt_up);
					linearLayout.setVisibility(View.VISIBLE);
				} else {
					localImageView.setImageResource(R.drawable.list_item_opt);
					linearLayout.setVisibility(View.GONE);
				}
		} else {
			question.toggleSelected();
			adapter.notifyDataSetChanged();
		}
	}
}
