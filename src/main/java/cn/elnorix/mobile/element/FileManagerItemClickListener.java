/*
 * Handles a tap on a row of the file list. A folder row asks the window to load that folder with
 * its current pattern, application and catalog; any other row toggles its checkbox and the item's
 * selected flag together.
 */
package cn.elnorix.mobile.element;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.model.FileItem;

final class FileManagerItemClickListener implements AdapterView.OnItemClickListener {

	final MbFileManagerWindow fileManager;
	
	FileManagerItemClickListener(MbFileManagerWindow fileManager) {
		this.fileManager = fileManager;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileItem item = (FileItem)parent.getItemAtPosition(position);
		if (item.getType().equals("folder")) {
			String path = item.getPath();			
			fileManager.requestFiles(fileManager.filePattern, fileManager.applicationId, fileManager.fileCatalog, path);
		} else {
			CheckBox checkBox = (CheckBox)view.findViewById(R.id.mfmwaCheckBox);
			// The checkbox and the model flag change together because DownloadClickListener and
			// FileManagerSubmitListener read isSelected() and not the view.
			if (checkBox.isChecked()) {
				checkBox.setChecked(false);
				item.setSelected(false);
			} else {
				checkBox.setChecked(true);
				item.setSelected(true);
			}
		}
	}
}
