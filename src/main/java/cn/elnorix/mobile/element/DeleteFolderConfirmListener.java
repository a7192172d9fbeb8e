package cn.elnorix.mobile.element;

import android.content.DialogInterface;

import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.Params;

final class DeleteFolderConfirmListener implements
		DialogInterface.OnClickListener {
	final DeleteFolderClickListener deleteFolderClick;
	DeleteFolderConfirmListener(DeleteFolderClickListener deleteFolderClick) {
		this.deleteFolderClick = deleteFolderClick;
	}

	/**
	 * Sends a DeleteFolder operation for pathSource. "path" is the parent, the text before the
	 * last backslash, and "newPath" is the folder itself: "a\b\c" gives path "a\b" and newPath
	 * "a\b\c". A path with no backslash has the empty path as parent.
	 */
	public void onClick(DialogInterface dialog, int which) {
		Operation operation = new Operation();
		operation.setApplication("3335");
		Params params = new Params();
		params.putValue("filePattern", deleteFolderClick.fileManager.filePattern);
		params.putValue("application", deleteFolderClick.fileManager.applicationId);
		params.putValue("fileCatalog", deleteFolderClick.fileManager.fileCatalog);
		String path = deleteFolderClick.fileManager.pathSource.getPath();
		params.putValue("path", path.substring(0, Math.max(path.lastIndexOf("\\"), 0)));
		params.putValue("operateType", "DeleteFolder");
		params.putValue("newPath", deleteFolderClick.fileManager.pathSource.getPath());
		operation.addParams(params);
		AppContext.getInstance().sendContactRequest(operation);
	}
}
