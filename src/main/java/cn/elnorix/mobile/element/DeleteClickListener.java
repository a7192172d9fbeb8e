/*
 * Handles the file manager's delete button. Selected rows of type "file" whose isExpanded() is
 * true have their paths joined with semicolons. The joined list goes out as a "DeleteFile"
 * operation through AppContext's contact request. Each selected file that fails the check posts a
 * no-access message instead.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.model.FileItem;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.util.ClickThrottle;
import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.resource.Res;

final class DeleteClickListener implements View.OnClickListener{

	final MbFileManagerWindow window;
	
	DeleteClickListener(MbFileManagerWindow window) {
		this.window = window;
	}
	
	@Override
	public void onClick(View v) {	
		if (ClickThrottle.tryPass()) {
			StringBuffer path = new StringBuffer();
			int size = window.fileAdapter.getCount();
			for (int i = 0; i < size; i++) {
				FileItem item = window.fileAdapter.itemAt(i);

				if (item.getType().equals("file")) {
					if (item.isSelected()) {
						if (item.isExpanded()) {
							path.append(item.getPath() + ";");
						} else {
							window.postMessage(item.getName()
									+ Res.translate("no.access.delete"));
						}
					}
				}

			}

			// Removes the trailing separator, so "a;b;" becomes "a;b". An empty buffer has no
			// separator and is left as it is.
			if (path.lastIndexOf(";") != -1) {
				path.deleteCharAt(path.lastIndexOf(";"));
			}

			// An empty result means no eligible file was selected, so no request is sent and the
			// user is prompted instead.
			if (!StringUtils.isBlank(path.toString())) {
				Operation operation = new Operation();
				operation
						.setApplication("3335");

				/*
				 * 参数： filePattern application fileCatalog path operateType
				 * newPath
				 */
				Params params = new Params();
				params.putValue("filePattern", window.filePattern);
				params.putValue("application", window.applicationId);
				params.putValue("fileCatalog", window.fileCatalog);
				// "path" is the folder the window is showing, while "newPath" carries the
				// semicolon-joined files to delete.
				params.putValue("path", window.pathSource.getPath());
				params.putValue("operateType", "DeleteFile");
				params.putValue("newPath", path.toString());

				operation.addParams(params);

				AppContext.getInstance().sendContactRequest(operation);
			} else {
				window.postMessage(Res.translate("label.select.file"));
			}
		}

	}
}
