/*
 * Handles a tap in MultiSelectDialog by moving the tapped option from the adapter the list shows
 * to the other one, then rebuilding both text views as semicolon-joined option values. If the
 * select element asks to refresh on change, the dialog's context, cast to MbFormWindow, is told
 * which control changed. The dialog is dismissed after every tap.
 */
package cn.elnorix.mobile.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.element.form.OptionItem;

/**
 * {@link MultiSelectDialog}列表项的单击事件监听器
 * 
 */
final class MultiSelectItemClickListener implements
		AdapterView.OnItemClickListener {

	private final MultiSelectDialog dialog;

	MultiSelectItemClickListener(MultiSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		int i = 0;
		if (dialog.multiple) {
			// The option is read by position before removal, since removing first would shift the
			// positions.
			OptionItem option = (OptionItem) dialog.sourceAdapter.getItem(position);
			dialog.targetAdapter.add(option);
			dialog.sourceAdapter.remove(option);
		} else {
			OptionItem option = (OptionItem) dialog.targetAdapter.getItem(position);
			dialog.sourceAdapter.add(option);
			dialog.targetAdapter.remove(option);
		}

		StringBuffer sourceSeq = new StringBuffer();
		int sourceCount = dialog.sourceAdapter.getCount();
		for (int j = 0; j < sourceCount; j++) {
			OptionItem item = (OptionItem) dialog.sourceAdapter.getItem(j);
			sourceSeq.append(item.getValue() + ";");
		}

		// Drops only the trailing separator, e.g. values a and b build "a;b;" and end as "a;b"; an
		// empty adapter leaves empty text.
		if (sourceSeq.lastIndexOf(";") != -1) {
			sourceSeq.deleteCharAt(sourceSeq.lastIndexOf(";"));
		}
		dialog.sourceText.setText(sourceSeq.toString());

		StringBuffer targetSeq = new StringBuffer();
		int targetCount = dialog.targetAdapter.getCount();
		while (i < targetCount) {
			OptionItem item = (OptionItem) dialog.targetAdapter.getItem(i);
			targetSeq.append(item.getValue() + ";");
			i++;
		}

		if (targetSeq.lastIndexOf(";") != -1) {
			targetSeq.deleteCharAt(targetSeq.lastIndexOf(";"));
		}
		dialog.targetText.setText(targetSeq.toString());

		// The cast fails unless the dialog was built with an MbFormWindow context.
		if (dialog.item.isRefreshOnChanged()) {
			((MbFormWindow) dialog.context).onControlChanged(dialog.item);
		}

		dialog.dismiss();
	}
}
