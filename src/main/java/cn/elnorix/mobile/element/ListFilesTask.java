package cn.elnorix.mobile.element;

import android.os.AsyncTask;

import cn.elnorix.mobile.element.form.OptionItem;
import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.resource.Res;

import java.io.File;
import java.util.Arrays;

/**
 * Lists one directory into the window's adapter. params[0] is the root path and params[1] is the
 * directory to list.
 */
final class ListFilesTask extends AsyncTask<String, OptionItem, Void> {

	ListFilesTask(MbBrowseFileWindow window) {
		this.window = window;
	}

	protected final Void doInBackground(String[] params) {
		String root = params[0];
		File directory = new File(params[1]);
		File[] files = directory.listFiles();

		// Below the root, a root entry and a parent-directory entry are published before the
		// files.
		if (!params[1].equals(root)) {
			OptionItem item = new OptionItem();
			item.setLabel(Res.translate("label.root"));
			item.setValue(root);
			this.publishProgress(item);

			item = new OptionItem();
			item.setLabel(Res.translate("label.back.directory"));
			item.setValue(directory.getParent());
			this.publishProgress(item);
		}

		// listFiles gives null for a directory that cannot be read, which then lists no files.
		if (files == null)
			return null;

		for (File f : files) {
			if (f.isFile()) {
				// With customizeType set, a file with a dot in its path is kept only if its suffix
				// is a word of customizeType, e.g. "png" in "jpg,png". Directories always pass.
				if (!StringUtils.isBlank(window.customizeType)) {
					int index = f.getPath().lastIndexOf(".");
					if (f.getPath().lastIndexOf(".") > 0) {
						String suffix = f.getPath().substring(index + 1);
						if (!Arrays.asList(window.customizeType.split("\\W+")).contains(suffix)) {
							continue;
						}
					}
				}
			}
			OptionItem item = new OptionItem();
			item.setLabel(f.getName());
			item.setValue(f.getPath());
			this.publishProgress(item);
		}

		return null;
	}

	protected final void onPostExecute(Void result) {
		window.dismissDialog();
	}

	/**
	 * Runs on the UI thread before any item is published.
	 */
	protected final void onPreExecute() {
		window.fileAdapter.clear();
	}

	protected final void onProgressUpdate(OptionItem[] values) {
		window.fileAdapter.add(values[0]);
	}

	final MbBrowseFileWindow window;

}
