/*
 * Collects the selected files in the file manager's list and starts a SequentialDownloadTask at
 * index 0 for the previewable ones. Each selected file that is not previewable gets its own
 * message instead. Selected folders are skipped.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.model.FileItem;
import cn.elnorix.mobile.util.ClickThrottle;
import cn.elnorix.mobile.util.SequentialDownloadTask;
import cn.elnorix.resource.Res;

import java.util.ArrayList;
import java.util.List;

final class DownloadClickListener implements View.OnClickListener {
	
	final MbFileManagerWindow fileManager;
	
	DownloadClickListener(MbFileManagerWindow fileManager) {
		this.fileManager = fileManager;
	}
	
	public void onClick(View v) {
		if(ClickThrottle.tryPass()) {
			List<FileItem> selectFiles = new ArrayList<>();
			int listLength = fileManager.fileAdapter.getCount();
			for (int i = 0; i < listLength; i++) {
				FileItem item = fileManager.fileAdapter.itemAt(i);
				// Refused files are reported but left out of the list; if every selected file is
				// refused, the empty-list branch also shows the select-file prompt.
				if (item.getType().equals("file") && item.isSelected()) {
					if (item.isPreviewable()) {
						selectFiles.add(item);
					} else {
						fileManager.showMessage(item.getName()
								+ Res.translate("no.access.download"));
					}
				}
			}
			if (selectFiles.size() > 0) {
				new SequentialDownloadTask(selectFiles, 0, fileManager).execute();
			} else {
				fileManager.showMessage(Res.translate("label.select.file"));
			}
		}
	}
}
