/*
 * On a throttled tap, opens a FolderNameDialog in "NewFolder" mode for the file manager's current
 * path, passing the window's pattern, application and catalog.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.ui.FolderNameDialog;
import cn.elnorix.mobile.util.ClickThrottle;
import cn.elnorix.resource.Res;

final class NewFolderClickListener implements View.OnClickListener {
	
	final MbFileManagerWindow fileManager;
	
	NewFolderClickListener(MbFileManagerWindow fileManager) {
		this.fileManager = fileManager;
	}
	
	public void onClick(View v) {
		if(ClickThrottle.tryPass()) {
			FolderNameDialog dialog = new FolderNameDialog(fileManager, "NewFolder", fileManager.pathSource,
					fileManager.filePattern, fileManager.applicationId, fileManager.fileCatalog);
			// The title puts the current folder URL in single quotes, with fixed untranslated text
			// around it and the translated new and folder labels after it.
			dialog.setTitle("在'" + fileManager.pathSource.getUrl() + "'下"
					+ Res.translate("label.new") + Res.translate("label.folder"));
			dialog.show();
		}
	}
}
