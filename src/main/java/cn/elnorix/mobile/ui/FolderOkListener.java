/*
 * Validates the typed folder name and sends a create or rename request for the folder held by
 * FolderNameDialog, then closes it. Clicks pass through ClickThrottle first.
 */
package cn.elnorix.mobile.ui;

import android.view.View;

import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.element.MbFileManagerWindow;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.util.ClickThrottle;
import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.resource.Res;

final class FolderOkListener
  implements View.OnClickListener
{
  	final FolderNameDialog dialog;
	
	FolderOkListener(final FolderNameDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		if (ClickThrottle.tryPass()) {
			// A blank name shows a message on the MbFileManagerWindow and leaves the dialog open
			// for another try.
			if (StringUtils.isBlank(dialog.folderNameEdit.getText().toString())) {
				((MbFileManagerWindow) dialog.context)
						.showMessage(Res.translate("no.empty.name") + "!");

			} else {

				Operation operation = new Operation();
				operation.setApplication("3335");

				// For NewFolder, folder path "a\b" with name "x" sends path "a\b" and newPath
				// "a\b\x".
				if (dialog.operation.equals("NewFolder")) {

					operation.putParam("path", dialog.folder.getPath());
					operation.putParam("operateType", "NewFolder");
					operation.putParam("newPath", dialog.folder.getPath()
							+ "\\" + dialog.folderNameEdit.getText().toString());
				} else if (dialog.operation.equals("ReNameFolder")) {
					String path = dialog.folder.getPath();
					// A rename keeps the parent of the current path. Example: "a\b" with name "x"
					// gives "a\x". A path with no backslash has the empty path as parent.
					String parentPath = path.substring(0,
							Math.max(path.lastIndexOf("\\"), 0));
					operation.putParam("path", parentPath + "\\"
							+ dialog.folderNameEdit.getText().toString());
					operation.putParam("operateType", "ReNameFolder");
					operation.putParam("oldPath", path);
				}
				// These three params are added for every operation value, including one that
				// matches neither branch.
				operation.putParam("filePattern", dialog.filePattern);
				operation.putParam("applicationid", dialog.applicationId);
				operation.putParam("fileCatalog", dialog.fileCatalog);

				AppContext.getInstance().sendMenuRequest(operation);
				// The dialog closes only after a request has been sent.
				dialog.dismiss();

			}
		}
	}

}
