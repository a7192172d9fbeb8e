/*
 * Handles the file manager's copy button. It gathers the selected rows of type "file" that pass
 * isPreviewable() and opens a FileListDialog in "CopyFile" mode, where the user picks a target
 * folder for them. Each selected file that fails the check posts its own no-permission message and
 * is skipped. If no file qualifies, no dialog opens and a select-file prompt is posted instead.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.model.FileItem;
import cn.elnorix.mobile.ui.FileListDialog;
import cn.elnorix.mobile.util.ClickThrottle;
import cn.elnorix.resource.Res;

import java.util.ArrayList;
import java.util.List;

final class CopyClickListener implements View.OnClickListener{
	
	final MbFileManagerWindow window;
	
	CopyClickListener(MbFileManagerWindow window){
		this.window = window;
	}
	
	@Override
	public void onClick(View view) {
		if (ClickThrottle.tryPass()) {
			List<FileItem> itemList = new ArrayList<FileItem>();

			// Only rows whose type is "file" are considered, so selected folders never reach the
			// copy list.
			int size = window.fileAdapter.getCount();
			for (int i = 0; i < size; i++) {
				FileItem item = window.fileAdapter.itemAt(i);

				/*
				 * 是否处于选中状态(批量操作)
				 */
				if (item.getType().equals("file")) {
					if (item.isSelected()) {
						// 是否允许预览
						if (item.isPreviewable()) {
							itemList.add(item);
						} else {
							window.postMessage(item.getName()
									+ Res.translate("label.no")
									+ Res.translate("label.authority")
									+ Res.translate("label.copy"));
						}
					}
				}

			}

			if (itemList.size() > 0) {

				/*
				 * 打开文件夹选择界面
				 */
				FileListDialog dialog = new FileListDialog(view.getContext(),
						"CopyFile", window.listAdapter, itemList, window.filePattern,
						window.fileCatalog, window.applicationId);
				dialog.setTitle(Res.translate("label.copy")
						+ Res.translate("label.file"));
				dialog.show();

			} else {
				window.postMessage(Res.translate("label.select.file"));
			}
		}

	}

}
