/*
 * Form element for taking and uploading a photo, laid out as a 100-pixel preview beside a camera
 * button and an initially hidden upload button. CameraClickListener fills photoFile, photoUri and
 * imageName before it launches the camera. bindAttributes then loads that file into the preview,
 * reveals the upload button and may notify the form. PreviewClickListener opens url in an image
 * window, and PhotoUploadClickListener uploads from the preview's tag or drawable.
 */
package cn.elnorix.mobile.element.form;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.ui.RecyclingImageView;
import cn.elnorix.mobile.util.FileImageTask;
import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.mobile.util.UrlImageTask;
import cn.elnorix.resource.Res;

import java.io.File;
import java.net.URLEncoder;

/**
 * 表单中照相元素对象
 * 
 * 
 */
public class PhotoElement extends BaseElement {

	/**
	 * root holds the preview and rightPane; rightPane holds buttonRow, which holds the camera and
	 * upload buttons.
	 */
	private LinearLayout root, rightPane, buttonRow;

	/**
	 * Its tag is set to the image source before a load task runs on it: a local path in
	 * bindAttributes, or a built URL in setUrl. PhotoUploadClickListener reads the tag back as a
	 * file path.
	 */
	RecyclingImageView preview;

	private Button cameraButton, uploadButton;

	Context context;

	/**
	 * Set by CameraClickListener to the camera's target file; photoUri is that file's Uri.
	 */
	File photoFile;

	Uri photoUri;

	/**
	 * Keeps the URL as passed to setUrl, before encoding; PreviewClickListener sends this raw
	 * form.
	 */
	String url;

	private String imageName;

	public PhotoElement(Context context) {
		super(context);

		// Any failure while building the layout is logged, and the element stays partly built.
		try {
			this.context = context;

			root = new LinearLayout(context);
			root.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			root.setOrientation(LinearLayout.HORIZONTAL);
			root.setBackgroundResource(android.R.color.darker_gray);
			root.setPadding(5, 5, 5, 5);

			preview = new RecyclingImageView(context);
			// The preview has a fixed size of 100 by 100 pixels, and FIT_XY stretches the image to
			// fill it.
			preview.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
			preview.setScaleType(ImageView.ScaleType.FIT_XY);
			preview.setAdjustViewBounds(true);
			preview.setMaxHeight(100);
			preview.setMaxWidth(100);

			preview.setOnClickListener(new PreviewClickListener(this));
			root.addView(preview);

			rightPane = new LinearLayout(context);
			rightPane.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Weight 1 lets rightPane take the width left over beside the preview.
			rightParams.weight = 1;

			rightPane.setLayoutParams(rightParams);
			root.addView(rightPane);

			buttonRow = new LinearLayout(context);
			buttonRow.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			buttonRowParams.weight = 1;
			buttonRow.setLayoutParams(buttonRowParams);

			rightPane.addView(buttonRow);

			cameraButton = new Button(context);

			LinearLayout.LayoutParams cameraParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			cameraParams.weight = 1;
			cameraButton.setLayoutParams(cameraParams);

			cameraButton.setText(Res.translate("label.camera"));
			cameraButton.setOnClickListener(new CameraClickListener(this));
			buttonRow.addView(cameraButton);

			uploadButton = new Button(context);
			// Stays hidden until bindAttributes finds a photo path to show.
			uploadButton.setVisibility(View.GONE);
			uploadButton.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			uploadButton.setText(Res.translate("label.upload"));
			uploadButton.setOnClickListener(new PhotoUploadClickListener(this));
			buttonRow.addView(uploadButton);

			addView(root);

		} catch (Exception e) {
			Log.e(PhotoElement.class.getName(), e.getMessage(), e);
		}

	}

	@Override
	public int getElementType() {
		// This is the same number CameraClickListener passes as its request code.
		return 25;
	}

	@Override
	public void bindAttributes(Params params) {
		// Reads the Uri stored by the last camera launch. A blank path skips the preview load and
		// leaves the upload button hidden.
		if (!StringUtils.isBlank(photoUri.getPath())) {
			preview.setTag(photoUri.getPath());
			new FileImageTask().execute(new ImageView[] { preview });
			uploadButton.setVisibility(View.VISIBLE);
		}

		// The refresh runs whether or not a photo was loaded.
		if (isRefreshOnChanged()) {
			((MbFormWindow) context).onControlChanged(this);
		}
	}

	@Override
	public void setHidden(boolean hidden) {
		super.setHidden(hidden);
		if (hidden) {
			root.setVisibility(View.GONE);
		}
	}

	public void setUrl(String url) {
		this.url = url;

		// The drawing-cache flag is set at the end as a marker that a URL load already ran, so
		// later calls only store url.
		if (!preview.isDrawingCacheEnabled() && !StringUtils.isBlank(url)) {

			try {
				
				// Percent-encodes the URL, then restores the slashes so path separators survive.
				// For example, "a b/c.jpg" becomes "a+b/c.jpg".
				String encoded = URLEncoder.encode(url, "UTF-8");
				url = encoded.replaceAll("%2F", "/");
				
			} catch (Exception e) {
				Log.w("URLEncoder", e.toString());
			}

			url = StringUtils.buildImageUrl(url, 50, 50);
			preview.setTag(url);
			new UrlImageTask().execute(new ImageView[] { preview });

			preview.setDrawingCacheEnabled(true);
		}

	}

	@Override
	public void setDisabled(boolean disabled) {
		super.setDisabled(disabled);
		// Both buttons are disabled together; passing false does not re-enable them.
		if (disabled) {
			cameraButton.setEnabled(false);
			uploadButton.setEnabled(false);
		}
	}

	public String getImageName() {
		return imageName;
	}

	/**
	 * Set by CameraClickListener to the timestamped JPEG name.
	 */
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

}
