/*
 * On OK, copies the tree's items back to the element and, if the number of checked ids fits the
 * element's limit, stores them as its text and closes the dialog. Otherwise it shows a toast
 * naming the limit and leaves the dialog open.
 */
package cn.elnorix.mobile.ui;

import android.view.View;
import android.widget.Toast;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.util.ClickThrottle;
import cn.elnorix.resource.Res;

final class TreeDepartmentOkListener implements View.OnClickListener {

	final TreeDepartmentFieldDialog dialog;

	TreeDepartmentOkListener(final TreeDepartmentFieldDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		if (ClickThrottle.tryPass()) {
			// Items are written back before the limit check, so even a rejected selection updates
			// the element's items.
			dialog.element.setItems(dialog.adapter.getItems());
			String selectedIds = dialog.adapter.getCheckedIds();
			// Counts ';'-separated ids. For example, "1;2;3" gives 3, which a limit of 2 rejects.
			// An empty string still counts as 1.
			if (selectedIds.split(";").length <= dialog.element.getLimit()) {
				dialog.element.setText(selectedIds);

				// Only a REFRESH field reports the change; the context must be an MbFormWindow.
				if (dialog.element.isChanged()) {
					((MbFormWindow) dialog.context)
							.onControlChanged(dialog.element);
				}
				dialog.dismiss();
			} else {
				Toast.makeText(dialog.context,
						Res.translate("label.limit.select") + dialog.element.getLimit()
								+ Res.translate("label.department"), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
