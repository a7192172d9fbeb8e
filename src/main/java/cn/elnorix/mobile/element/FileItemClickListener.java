/*
 * Handles a tap in the file browser. An unreadable entry posts a no-access message, and a
 * directory reloads the list through ListFilesTask. A file is handed back to the caller as the
 * activity result if its size is within the window's upload limit.
 */
package cn.elnorix.mobile.element;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import cn.elnorix.mobile.ActivityApplication;
import cn.elnorix.mobile.element.form.OptionItem;
import cn.elnorix.resource.Res;

import java.io.File;
import java.io.FileInputStream;

final class FileItemClickListener implements AdapterView.OnItemClickListener {

	final MbBrowseFileWindow window;

	FileItemClickListener(MbBrowseFileWindow window) {
		this.window = window;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OptionItem item = (OptionItem) parent.getItemAtPosition(position);
		File file = new File(item.getValue());
		if (file.canRead()) {
			// For a directory, the path view is updated and ListFilesTask refills the adapter.
			// External storage is passed as the root, so the task adds root and parent entries
			// whenever this path is not that root.
			if (file.isDirectory()) {
				window.showProgressDialog(Res.translate("label.loading.msg"));
				window.mPathView.setText(item.getValue());
				new ListFilesTask(window).execute(Environment.getExternalStorageDirectory().getPath(), item.getValue());
			} else {
				try {
					FileInputStream fileIn = new FileInputStream(file);
					// available() stands in for the file size here; for example, with a limit of
					// 1048576 and a 2097152-byte file, the message shows 2048.0KB against
					// 1024.0KB.
					if (fileIn.available() > window.uploadSizeLimit) {
						window.postMessage("该文件大小为" + ((double) (fileIn.available() / 1024)) + "KB大于限制大小为" + ((double) (window.uploadSizeLimit / 1024)) + "KB");
					} else {
						Intent i = new Intent();
						i.putExtra("MbOption", item);
						window.setResult(Activity.RESULT_OK, i);
						// The chosen OptionItem goes back under the key MbOption with RESULT_OK,
						// and the window is then finished through the application's
						// finishActivity.
						ActivityApplication.getInstance().finishActivity(window);
					}
					fileIn.close();
				} catch (Exception e) {
					window.postMessage(Res.translate("label.loading.error"));
					e.printStackTrace();
				}
			}
		} else {
			window.postMessage(Res.translate("no.access.operation") + "!");
		}

	}
}
