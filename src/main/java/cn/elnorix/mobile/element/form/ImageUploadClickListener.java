/*
 * Uploads the image shown in an ImageField. It shows a progress dialog, then opens a stream from
 * the file path in the image view's tag, or from the displayed drawable when there is no such
 * file. The stream goes to UploadImageTask when it is within the field's maximum size. Otherwise,
 * or on a read error, it closes the stream, posts a message and dismisses the dialog.
 */
package cn.elnorix.mobile.element.form;

import android.view.View;
import android.view.View.OnClickListener;

import cn.elnorix.mobile.element.Container;
import cn.elnorix.mobile.callback.UploadImageTask;
import cn.elnorix.mobile.util.ClickThrottle;
import cn.elnorix.mobile.util.ImageUtils;
import cn.elnorix.resource.Res;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUploadClickListener implements OnClickListener {
	final ImageField view;

	public ImageUploadClickListener(ImageField view) {
		super();
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if (!ClickThrottle.tryPass()) {
			return;
		}
		((Container) view.getContext()).showProgressDialog(Res.translate("label.uploading"));
		InputStream is = null;
		try {
			// The tag holds a file path. The file name is recorded even when the file is missing
			// and the drawable is used instead.
			if (view.imageView.getTag() != null) {
				File file = new File((String) view.imageView.getTag());
				view.setFileName(file.getName());
				if (file.exists()) {
					is = new FileInputStream(file);
				} else {
					is = ImageUtils.drawableToStream(view.imageView.getDrawable());
				}
			} else {
				is = ImageUtils.drawableToStream(view.imageView.getDrawable());
			}

			// available() serves as the size measure; a null stream also takes the size-limit
			// branch.
			if (is != null && is.available() <= view.getMaxSize()) {
				new UploadImageTask(this.view.context, this.view).execute(is);
			} else {
				if (is != null)
					is.close();
				((Container) view.getContext()).postMessage("上传图片大于限制大小 ");
				((Container) view.getContext()).dismissDialog();
			}
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (is != null)
					is.close();
			} catch (IOException closeError) {
			}
			((Container) view.getContext()).postMessage("读取文件异常");
			((Container) view.getContext()).dismissDialog();
		}

	}
}
