/*
 * On a throttled tap, starts MbUploadWindow for a result with request code 0, passing the upload
 * servlet address for the current folder and the window's upload size limit.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import cn.elnorix.mobile.util.ClickThrottle;

import java.net.URLEncoder;

final class UploadClickListener implements View.OnClickListener {
	
	final MbFileManagerWindow fileManager;
	
	UploadClickListener(MbFileManagerWindow fileManager) {
		this.fileManager = fileManager;
	}
	
	public void onClick(View v) {
		try {
			if(ClickThrottle.tryPass()) {
				Intent intent = new Intent(fileManager, MbUploadWindow.class);
				// The one-argument encode uses the platform default charset, and separators such
				// as backslashes become %5C in the query value.
				intent.putExtra(
						"url",
						"/portal/FileManagerUploadServlet?realPath="
								+ URLEncoder
										.encode(fileManager.pathSource.getPath()));
				intent.putExtra("uploadsize",
						fileManager.uploadSizeLimit);
				fileManager.startActivityForResult(intent, 0);
			}
		} catch (Exception e) {
			Log.e("IntentError", e.getMessage(), e);
		}
	}

}
