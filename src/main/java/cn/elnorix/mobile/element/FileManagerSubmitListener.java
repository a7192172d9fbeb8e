/*
 * Turns the selected files of the file manager into OptionItems, with the URL as value and the
 * name as label, and returns them through returnSelectedFiles. Only starred files are accepted,
 * and every other selected file produces its own message. When limitType is "image", the selection
 * is returned only if every accepted file has an image extension.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.element.form.OptionItem;
import cn.elnorix.mobile.model.FileItem;
import cn.elnorix.mobile.util.ClickThrottle;
import cn.elnorix.resource.Res;

import java.util.ArrayList;
import java.util.List;

final class FileManagerSubmitListener implements View.OnClickListener {

	final MbFileManagerWindow fileManager;

	FileManagerSubmitListener(MbFileManagerWindow fileManager) {
		this.fileManager = fileManager;
	}

	public void onClick(View v) {
		if(ClickThrottle.tryPass()) {
			List<OptionItem> selectFiles = new ArrayList<>();
			// Counts accepted files with an image extension; after the loop it is compared with
			// the number of accepted files.
			int imageCount = 0;
			int listLength = fileManager.fileAdapter.getCount();
			for (int i = 0; i < listLength; i++) {
				FileItem item = fileManager.fileAdapter.itemAt(i);
				if (item.getType().equals("file") && item.isSelected()) {
					if (item.isStarred()) {
						OptionItem tmpItem = new OptionItem();
						tmpItem.setValue(item.getUrl());
						tmpItem.setLabel(item.getName());
						selectFiles.add(tmpItem);
						if ("image".equals(fileManager.limitType)) {
							int tmpIndex = item.getName().lastIndexOf(".");
							// The extension keeps its dot and its case, so "a.Jpg" gives ".Jpg",
							// which matches none of the listed forms. A name with no dot gives "".
							String typeStr = tmpIndex < 0 ? "" : item.getName().substring(tmpIndex);
							if (typeStr.equals(".jpg") || typeStr.equals(".JPG")
									|| typeStr.equals(".png") || typeStr.equals(".PNG")
									|| typeStr.equals(".gif") || typeStr.equals(".GIF")
									|| typeStr.equals(".jpeg") || typeStr.equals(".JPEG")
									|| typeStr.equals(".bmp") || typeStr.equals(".BMP")) {
								imageCount++;
							}
						}
					} else {
						fileManager.showMessage(item.getName()
								+ Res.translate("no.access.add"));
					}
				}
			}
			if (selectFiles.size() > 0) {
				if ("image".equals(fileManager.limitType)) {
					// Example: three accepted files, two ending in .png and one in .pdf, give
					// imageCount 2 against size 3, so nothing is returned and the format message
					// shows.
					if (imageCount == selectFiles.size()) {
						fileManager.returnSelectedFiles(selectFiles);
					} else {
						fileManager.showMessage(Res.translate("label.format.images"));
					}
				} else {
					fileManager.returnSelectedFiles(selectFiles);
				}

			} else {
				fileManager.showMessage(Res.translate("label.select.file"));
			}
		}
	}

}
