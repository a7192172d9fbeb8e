/*
 * An image field takes its picture from one of two activities, the gallery or the server file
 * manager, started on the form with request code 0x23. Before starting either, onClick records the
 * source type and puts this field's name in the form's pendingFieldName; the result is then handed
 * to bindAttributes. The ImageView's tag carries the local path or server source of the shown
 * image. The context must be an MbFormWindow, since every call to the form casts it.
 */
package cn.elnorix.mobile.element.form;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.elnorix.mobile.element.MbFileManagerWindow;
import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.mobile.util.UrlImageTask;
import cn.elnorix.resource.Res;

import java.util.List;

/**
 * IMAGEFIELD: tapping the image picks one from the gallery (source type 2), the file button picks
 * one from the server file manager (source type 3, already stored: it becomes the value), the
 * upload button sends the shown image (ImageUploadClickListener).
 */
public final class ImageField extends BaseElement implements View.OnClickListener {

	ImageView imageView;

	Context context;

	private Button fileButton;

	private int sourceType;

	private String fileCatalog;

	private String pattern;

	private String description;

	private String fileName;

	/**
	 * 1024 × 10000 = 10240000 until setSize parses a replacement; it is passed to the file manager
	 * as "uploadsize".
	 */
	private int maxSize = 1024 * 10000;

	public ImageField(Context context) {
		super(context);
		this.context = context;
		LinearLayout row = new LinearLayout(context);
		imageView = new ImageView(context);
		// LayoutParams sizes are in pixels, so the image is 100 × 100 px on any screen density.
		imageView.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(this);
		row.addView(imageView);
		Button uploadButton = new Button(context);
		uploadButton.setText(Res.translate("label.upload"));
		uploadButton.setOnClickListener(new ImageUploadClickListener(this));
		row.addView(uploadButton);
		fileButton = new Button(context);
		fileButton.setText(Res.translate("label.file") + Res.translate("label.manager"));
		fileButton.setOnClickListener(this);
		row.addView(fileButton);
		addView(row);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		if (v == fileButton) {
			// The source type stays at the last tap even if the started activity is cancelled.
			sourceType = 3;
			intent = new Intent(context, MbFileManagerWindow.class);
			intent.putExtra("uploadsize", maxSize);
			intent.putExtra("fileCatalog", fileCatalog);
			intent.putExtra("applicationid", ((MbFormWindow) context).getFormTitle());
			intent.putExtra("filePattern", pattern);
			intent.putExtra("limitType", "image");
		} else {
			sourceType = 2;
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		}
		((MbFormWindow) context).pendingFieldName = getName();
		((MbFormWindow) context).startActivityForResult(intent, 0x23);
	}

	/**
	 * "uri": a picked image, shown and uploaded later; "MbParamsTable": files chosen in the file
	 * manager, the first one becomes the value.
	 */
	@Override
	public void bindAttributes(Params params) {
		Uri uri = (Uri) params.getValue("uri");
		if (uri != null) {
			// The local path goes on the tag, and the image is shown straight from the URI.
			imageView.setTag(uri.getPath());
			imageView.setImageURI(uri);
		}
		Params table = (Params) params.getValue("MbParamsTable");
		if (table != null) {
			// Only the first chosen file is used, and an empty list throws. Its value becomes both
			// the field value and the image source.
			OptionItem file = (OptionItem) ((List) table.getValue("ArrayList")).get(0);
			setValue(file.getValue());
			setSrc(file.getValue());
		}
		// Checked even when neither key is present in params.
		if (isRefreshOnChanged()) {
			((MbFormWindow) context).onControlChanged(this);
		}
	}

	public int getSourceType() {
		return sourceType;
	}

	/**
	 * Returns the file catalog, not a path of the image; getFileSaveMode and getExtra likewise
	 * return the pattern and the description.
	 */
	public String getPath() {
		return fileCatalog;
	}

	public String getFileSaveMode() {
		return pattern;
	}

	public String getExtra() {
		return description;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setFileCatalog(String fileCatalog) {
		this.fileCatalog = fileCatalog;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSrc(String src) {
		if (!StringUtils.isBlank(src)) {
			// The task is handed only the ImageView, with the source on its tag; a blank source
			// leaves image and tag unchanged.
			imageView.setTag(src);
			new UrlImageTask().execute(new ImageView[] { imageView });
		}
	}

	public void setSize(String size) {
		try {
			// A null or non-numeric size keeps the previous limit.
			maxSize = Integer.parseInt(size);
		} catch (Exception e) {
		}
	}
}
