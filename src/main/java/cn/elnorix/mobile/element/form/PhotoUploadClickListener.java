/*
 * Uploads a PhotoElement's preview image. After the click throttle it shows a progress dialog,
 * then opens a stream from the file path in the preview's tag, or from the displayed drawable. The
 * stream is passed to TakePhotoUploadTask. Any exception posts its message and dismisses the
 * dialog.
 */
package cn.elnorix.mobile.element.form;

import android.view.View;
import android.view.View.OnClickListener;

import cn.elnorix.mobile.element.Container;
import cn.elnorix.mobile.callback.TakePhotoUploadTask;
import cn.elnorix.mobile.util.ClickThrottle;
import cn.elnorix.mobile.util.ImageUtils;
import cn.elnorix.resource.Res;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

final class PhotoUploadClickListener implements OnClickListener {
	final PhotoElement view;

	PhotoUploadClickListener(PhotoElement view) {
		super();
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if (!ClickThrottle.tryPass()) {
			return;
		}
		((Container) view.getContext()).showProgressDialog(Res
				.translate("label.uploading"));

		try {
			InputStream is = null;

			// A tag set by setUrl holds a URL rather than a file path, so no such file exists and
			// the drawable branch is taken.
			if (view.preview.getTag() != null) {

				File file = new File((String) view.preview.getTag());
				if (file.exists()) {
					is = new FileInputStream(file);
				} else {
					is = ImageUtils.drawableToStream(view.preview
							.getDrawable());
				}

			} else {
				is = ImageUtils.drawableToStream(view.preview.getDrawable());
			}
			// Unlike ImageUploadClickListener, no size check runs before the stream is handed
			// over.
			new TakePhotoUploadTask(view.context,this.view).execute(is);
		} catch (Exception e) {
			e.printStackTrace();
			((Container) view.getContext()).postMessage(e.getMessage());
			((Container) view.getContext()).dismissDialog();
		}

	}
}
