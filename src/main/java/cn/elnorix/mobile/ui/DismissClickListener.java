/*
 * Closes the workflow-start dialog on any click, with no throttle or checks.
 */
package cn.elnorix.mobile.ui;

import android.view.View;

final class DismissClickListener
  implements View.OnClickListener
{
  final StartWorkflowDialog dialog;
	
	DismissClickListener(final StartWorkflowDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
	}
}
