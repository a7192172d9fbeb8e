/*
 * Handles a click on a dialog row's arrow, reading the row position from the clicked view's
 * Integer tag. Outside selection mode it first collapses whatever other row the adapter recorded
 * as expanded and records this row instead. It then flips the detail area and the arrow icon, but
 * only when the question's hasMultipleOptions is true. In selection mode it flips the question's
 * selection and redraws the list.
 */
package cn.elnorix.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.model.Question;

final class DetailToggleListener implements View.OnClickListener {
	final DialogListAdapter adapter;
	private final View row;

	DetailToggleListener(DialogListAdapter adapter,
			View row) {
		this.adapter = adapter;
		this.row = row;
	}

	@Override
	public final void onClick(View v) {
		int position = ((Integer) v.getTag()).intValue();
		Question question = (Question) this.adapter.items.get(position);
		LinearLayout detailLayout;
		if (!adapter.selectionMode) {
			adapter.collapseOthers(row);
			detailLayout = (LinearLayout) this.row
					.findViewById(R.id.item_detail);
			ImageView arrowImage = (ImageView) v
					.findViewById(R.id.view_right_imagview);
			// This is recorded even for a question with a single option, so a later click on
			// another row will still try to collapse this one.
			adapter.expandedView = row;
			if (question.hasMultipleOptions())
				if (detailLayout.getVisibility() == View.GONE) {
					arrowImage.setImageResource(R.drawable.list_item_opt_up);
					detailLayout.setVisibility(View.VISIBLE);
				} else {
					arrowImage.setImageResource(R.drawable.list_item_opt);
					detailLayout.setVisibility(View.GONE);
				}
		} else {
			question.toggleSelected();
			adapter.notifyDataSetChanged();
		}
	}
}
