/*
 * Builds and sends a menu request when a row of a FileListDialog is tapped, then closes that
 * dialog. The tapped row's path becomes newPath. The dialog's files, operation and settings fill
 * in the rest.
 */
package cn.elnorix.mobile.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.model.FileItem;
import cn.elnorix.mobile.model.Operation;

final class FileListItemClickListener
  implements AdapterView.OnItemClickListener
{
	final FileListDialog dialog;
	
	FileListItemClickListener(final FileListDialog dialog) {
		this.dialog = dialog;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The row must hold a FileItem, or the cast throws.
		FileItem it = (FileItem) parent.getItemAtPosition(position);
		Operation operation = new Operation();
		operation.setApplication("3335");
		operation.putParam("newPath", it.getPath());
		operation.putParam("operateType", dialog.operation);

		// Joins every file path with ';' and removes the trailing separator. For example, paths
		// "a" and "b" give "a;b;" and then "a;b". With no files the buffer stays empty and nothing
		// is deleted.
		StringBuffer sb = new StringBuffer();
		for (int i = 0, size = dialog.files.size(); i < size; i++) {
			FileItem mbFile = (FileItem) dialog.files.get(i);
			sb.append(mbFile.getPath() + ";");
		}
		if (sb.lastIndexOf(";") != -1) {
			sb.deleteCharAt(sb.lastIndexOf(";"));
		}
		operation.putParam("selectPaths", sb.toString());
		operation.putParam("filePattern", dialog.filePattern);
		operation.putParam("application", dialog.application);
		operation.putParam("fileCatalog", dialog.fileCatalog);
		AppContext.getInstance().sendMenuRequest(operation);
		// Dismiss comes after the send, so the dialog closes even though no reply has arrived yet.
		dialog.dismiss();
	}
}
