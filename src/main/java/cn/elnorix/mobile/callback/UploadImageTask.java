/*
 * Uploads an image stream for an ImageField in the background and reports the result on the UI
 * thread. The field's path and file save mode are read once in the constructor. Together with the
 * field's name and the form title of the MbFormWindow context, they form the request's data
 * parameter. A non-blank reply, cut after its first comma, becomes the field's value, and
 * onPostExecute shows a translated success, failure or network-error message through the context
 * cast to Container.
 */
package cn.elnorix.mobile.callback;

import android.content.Context;
import android.os.AsyncTask;

import cn.elnorix.mobile.element.Container;
import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.element.form.ImageField;
import cn.elnorix.mobile.util.HttpRequest;
import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.resource.Res;

import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;

public final class UploadImageTask extends AsyncTask {
	private Context context;
	private ImageField field;
	private String path;
	private String saveMode;
	private String extra;

	public UploadImageTask(Context context, ImageField field) {
		this.context = context;
		this.field = field;
		// These values are captured at construction, so later changes to the field's path or save
		// mode do not affect this upload.
		this.path = field.getPath();
		this.saveMode = field.getFileSaveMode();
		this.extra = field.getExtra();
	}

	private String upload(InputStream... args) {
		String result;
		try {
			InputStream inputStream = args[0];
			String applicationId = ((MbFormWindow) this.context).getFormTitle();
			String baseUrl = "/portal/FrontFileAndImageUploadServlet?data=";
			// The data parameter is a comma-separated list of key:value pairs, e.g.
			// path:p,fileSaveMode:m,fieldid:f,allowedTypes:image,applicationid:a. Only the field id
			// (often not ASCII) and the file name below are URL-encoded.
			String withPath = baseUrl + "path:" + this.path + ",";
			String withSaveMode = withPath + "fileSaveMode:" + this.saveMode + ",";
			// The one-argument URLEncoder.encode uses the platform default charset.
			String withFieldId = withSaveMode + "fieldid:"
					+ URLEncoder.encode(this.field.getName()) + ",";
			String withTypes = withFieldId + "allowedTypes:image,";
			String url = withTypes + "applicationid:" + applicationId;
			String fileName = URLEncoder.encode(this.field.getFileName());
			String response = HttpRequest
					.uploadFile(fileName, url, inputStream);
			if (!StringUtils.isBlank(response)) {
				// keep only the part after the first comma of the reply
				String value = response;
				// For example, a reply "ok,/upload/a.png" stores "/upload/a.png", while a reply
				// without a comma is stored whole.
				if (response.indexOf(",") >= 0)
					value = value.substring(1 + value.indexOf(","));
				this.field.setValue(value);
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
			// Any exception other than these three network errors, including a failed cast of the
			// context, yields an empty message.
			if (e instanceof UnknownHostException) {
				result = Res.translate("label.unknownhost");
			} else if (e instanceof SocketException) {
				result = Res.translate("label.socket");
			} else if (e instanceof SocketTimeoutException) {
				result = Res.translate("label.sockettimeout");
			} else {
				result = "";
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
