/*
 * Opens a MultiSelectDialog for a SelectElement, passing both adapters and both labels so the
 * dialog works on the element's own lists.
 */
package cn.elnorix.mobile.element.form;

import android.view.View;
import android.view.View.OnClickListener;

import cn.elnorix.mobile.ui.MultiSelectDialog;
import cn.elnorix.mobile.util.ClickThrottle;

final class SelectClickListener implements OnClickListener {
	final SelectElement view;

	SelectClickListener(SelectElement view) {
		super();
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if (!ClickThrottle.tryPass()) {
			return;
		}
		MultiSelectDialog dialogSelect = new MultiSelectDialog(v.getContext(),
				view, true, view.optionList, view.selectedList,
				view.optionsLabel, view.selectedLabel);
		// The title is a fixed string and is not passed through Res.translate like the other
		// labels.
		dialogSelect.setTitle("选择选项");
		dialogSelect.show();
	}
}
