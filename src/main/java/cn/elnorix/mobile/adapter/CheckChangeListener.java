package cn.elnorix.mobile.adapter;

import android.widget.CompoundButton;

import cn.elnorix.mobile.model.Question;

/**
 * Sets the selection of the question at the checkbox's tagged position to the checkbox's state
 * and redraws the list.
 */
final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final DialogListAdapter adapter;

	CheckChangeListener(DialogListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		int position = ((Integer) button.getTag()).intValue();
		Question question = (Question) adapter.items.get(position);
		question.setSelected(isChecked);
		adapter.notifyDataSetChanged();
	}
}
