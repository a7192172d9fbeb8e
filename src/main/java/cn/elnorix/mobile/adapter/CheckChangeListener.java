package cn.elnorix.mobile.adapter;

import android.widget.CompoundButton;

import cn.elnorix.mobile.model.Question;

/**
 * Toggles the selection of the question at the checkbox's tagged position and redraws the list.
 */
final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final DialogListAdapter adapter;

	CheckChangeListener(DialogListAdapter paramDialogListAdapter) {
		this.adapter = paramDialogListAdapter;
	}

	@Override
	public final void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean isChecked) {
		int position = ((Integer) paramCompoundButton.getTag()).intValue();
		Question question = (Question) adapter.items.get(position);
		// isChecked is not used; the question's selection is flipped on every change.
		question.toggleSelected();
		adapter.notifyDataSetChanged();
	}
}
