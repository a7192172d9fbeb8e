/*
 * Asks for confirmation before deleting the file manager's current folder, naming its URL in the
 * message. Only the positive button goes on, through DeleteFolderConfirmListener, which reads this
 * listener's window. A click that ClickThrottle.tryPass() refuses does nothing.
 */
package cn.elnorix.mobile.element;

import android.app.AlertDialog;
import android.view.View;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.util.ClickThrottle;
import cn.elnorix.resource.Res;

final class DeleteFolderClickListener implements View.OnClickListener {
	
	final MbFileManagerWindow fileManager;
	
	DeleteFolderClickListener(MbFileManagerWindow fileManager) {
		this.fileManager = fileManager;
	}
	
	public void onClick(View v) {
		if(ClickThrottle.tryPass()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(fileManager);
			builder.setMessage(Res.translate("is.deleting.folder") + "'"
					+ fileManager.pathSource.getUrl() + "'?");
			builder.setTitle(Res.translate("label.exit.tip"));
			// The user cannot dismiss the dialog with back or an outside touch, so it closes only
			// through OK or Cancel; Cancel has a null listener and only dismisses.
			builder.setCancelable(false);
			builder.setPositiveButton(Res.translate("label.ok"),
					new DeleteFolderConfirmListener(this));
			builder.setIcon(R.drawable.question);
			builder.setNegativeButton(Res.translate("label.cancel"), null);
			builder.show();
		}
	}
}
