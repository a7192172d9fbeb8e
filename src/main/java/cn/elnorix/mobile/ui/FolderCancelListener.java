/*
 * Dismisses the folder-name dialog on a cancel click, but only when ClickThrottle.tryPass lets the
 * click through.
 */
package cn.elnorix.mobile.ui;

import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

final class FolderCancelListener
  implements View.OnClickListener
{
  final FolderNameDialog dialog;
	
	FolderCancelListener(final FolderNameDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		if (ClickThrottle.tryPass()) {
			dialog.dismiss();
		}
	}
}
