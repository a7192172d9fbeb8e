/*
 * Toggles the detail area of a row in a ViewWindowAdapter, taking the position from the clicked
 * view's Integer tag and the row view from the adapter's viewCache at that position. Outside
 * selection mode it collapses the previously expanded row and records this one. It then flips the
 * detail visibility and the arrow given at construction, but only for questions with several
 * options. In selection mode it flips the question's selection and redraws.
 */
package cn.elnorix.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.model.Question;

final class ExpandRowClickListener implements View.OnClickListener {
	final ViewWindowAdapter adapter;
	private final ImageView arrow;

	ExpandRowClickListener(ViewWindowAdapter adapter,
			ImageView arrow) {
		this.adapter = adapter;
		this.arrow = arrow;
	}

	@Override
	public final void onClick(View v) {
		int position = ((Integer) v.getTag()).intValue();
		Question question = (Question) this.adapter.items.get(position);
		View rowView;
		if (!adapter.selectionMode) {
			rowView = (View) this.adapter.viewCache.get(position);
			this.adapter.collapsePrevious(rowView);
			LinearLayout detailLayout = (LinearLayout) rowView
					.findViewById(R.id.item_detail);
			this.adapter.expandedView = rowView;
			if (question.hasMultipleOptions()) {
				if (detailLayout.getVisibility() == View.GONE) {
					arrow.setImageResource(R.drawable.list_item_opt_up);
					detailLayout.setVisibility(View.VISIBLE);
				} else {
					arrow.setImageResource(R.drawable.list_item_opt);
					detailLayout.setVisibility(View.GONE);
				}
			}
		} else {
			question.toggleSelected();
			adapter.notifyDataSetChanged();
		}
	}
}
