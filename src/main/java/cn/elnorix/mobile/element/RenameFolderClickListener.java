/*
 * On a throttled tap, opens a FolderNameDialog in "ReNameFolder" mode for the current path, with
 * the same pattern, application and catalog arguments that NewFolderClickListener passes.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.ui.FolderNameDialog;
import cn.elnorix.mobile.util.ClickThrottle;
import cn.elnorix.resource.Res;

final class RenameFolderClickListener implements View.OnClickListener {
	
	final MbFileManagerWindow fileManager;
	
	RenameFolderClickListener(MbFileManagerWindow fileManager) {
		this.fileManager = fileManager;
	}
	
	public void onClick(View v) {
		if(ClickThrottle.tryPass()) {
			FolderNameDialog dialog = new FolderNameDialog(fileManager, "ReNameFolder", fileManager.pathSource,
					fileManager.filePattern, fileManager.applicationId, fileManager.fileCatalog);
			// The title is the translated rename and folder labels followed by the current folder
			// URL in single quotes.
			dialog.setTitle(Res.translate("label.rename") + Res.translate("label.folder") + "'" + fileManager.pathSource.getUrl() + "'");
			dialog.show();
		}
	}
}
