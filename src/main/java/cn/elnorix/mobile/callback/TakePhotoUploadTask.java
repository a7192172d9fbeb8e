/*
 * Uploads a photo stream for a PhotoElement on a background thread and reports the outcome on the
 * UI thread. The upload goes to a servlet path carrying the element's image name. A non-blank
 * reply becomes the element's value and yields a success message built from four translated
 * labels, while a blank reply yields the matching failure message. onPostExecute shows the message
 * and closes the dialog through a cast of the context to Container.
 */
package cn.elnorix.mobile.callback;

import android.content.Context;
import android.os.AsyncTask;

import cn.elnorix.mobile.element.Container;
import cn.elnorix.mobile.element.form.PhotoElement;
import cn.elnorix.mobile.util.HttpRequest;
import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.resource.Res;

import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class TakePhotoUploadTask extends AsyncTask {
	private Context context;
	private PhotoElement element;

	public TakePhotoUploadTask(Context context,
			PhotoElement element) {
		this.context = context;
		this.element = element;
	}

	/**
	 * Only the first stream is used. Network failures map to translated messages, and any other
	 * exception leaves the result empty. SocketTimeoutException is not a subclass of
	 * SocketException, so its branch can be reached.
	 */
	private String upload(InputStream... args) {
		String result = "";
		try {
			InputStream inputStream = args[0];
			// The image name is both the upload name and the query string's file name.
			String fileName = this.element.getImageName();
			String url = "/onLineTakePhotoServlet?type=android&filename="
					+ this.element.getImageName();
			String response = HttpRequest.uploadFile(fileName, url, inputStream);
			if (!StringUtils.isBlank(response)) {
				this.element.setValue(response);
				result = Res.translate("label.camera")
						+ Res.translate("label.pictures")
						+ Res.translate("label.upload")
						+ Res.translate("label.success");
			} else {
				result = Res.translate("label.camera")
						+ Res.translate("label.pictures")
						+ Res.translate("label.upload")
						+ Res.translate("label.failure");
			}
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
			if (e instanceof UnknownHostException) {
				result = Res.translate("label.unknownhost");
			} else if (e instanceof SocketException) {
				result = Res.translate("label.socket");
			} else if (e instanceof SocketTimeoutException) {
				result = Res.translate("label.sockettimeout");
			}
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return upload((InputStream) params[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String str = (String) result;
		((Container) this.context).postMessage(str);
		((Container) this.context).dismissDialog();
	}
}
