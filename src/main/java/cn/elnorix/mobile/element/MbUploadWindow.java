/*
 * Shows an upload screen that lists files to send, using an UploadAdapter. onCreate reads url,
 * uploadsize and customizetype from the launching intent and wires the back, browse, upload and
 * clear buttons and the row taps to their listeners. A result arriving with request code 1 and
 * RESULT_OK carries an OptionItem under "MbOption", and it is appended to the list.
 * returnUploadedFiles hands the adapter's items back to the caller and finishes the window through
 * ActivityApplication.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.elnorix.mobile.ActivityApplication;
import cn.elnorix.mobile.R;
import cn.elnorix.mobile.adapter.UploadAdapter;
import cn.elnorix.mobile.element.form.OptionItem;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.resource.Res;

public class MbUploadWindow extends Container {
	UploadAdapter uploadAdapter;
	ListView fileListView;
	private Button browseButton, uploadButton, clearButton;

	String url;
	int uploadSize; // 上传的尺寸
	String customizeType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is only logged, so a failed view lookup leaves the screen
		// partly wired instead of crashing it.
		try {
			super.onCreate(savedInstanceState);
			// Registering here puts the window in the registry that returnUploadedFiles later asks
			// to finish it.
			ActivityApplication.getInstance().addActivity(this);
			setContentView(R.layout.mbuploadwindow);

			final Intent intent = getIntent();

			url = intent.getStringExtra("url");
			// uploadsize defaults to 1024 when the caller sends none, while url and customizetype
			// stay null if they are absent.
			uploadSize = intent.getIntExtra("uploadsize", 1024);
			customizeType = intent.getStringExtra("customizetype");

			titleIcon = (ImageView) findViewById(R.id.titleIcon);
			titleIcon.setImageResource(R.drawable.detail_back_icon);
			titleIcon.setOnClickListener(new UploadBackListener(
					MbUploadWindow.this));
			refreshIcon = (ImageButton) findViewById(R.id.refreshIcon);
			// The refresh icon has no use on this screen, so it is removed from the layout.
			refreshIcon.setVisibility(View.GONE);
			titleText = (TextView) findViewById(R.id.titletext);
			titleText.setText(Res.translate("label.file.upload"));

			fileListView = (ListView) findViewById(R.id.fileListView);
			uploadAdapter = new UploadAdapter(this);
			fileListView.setAdapter(uploadAdapter);
			fileListView.setOnItemClickListener(new DeleteItemClickListener(
					this));

			browseButton = (Button) findViewById(R.id.browseButton);
			browseButton.setText(Res.translate("label.browse"));
			browseButton
					.setOnClickListener(new BrowseFileClickListener(this));

			uploadButton = (Button) findViewById(R.id.uploadButton);
			uploadButton.setText(Res.translate("label.upload"));
			uploadButton.setOnClickListener(new UploadStartListener(this));

			clearButton = (Button) findViewById(R.id.clearListButton);
			clearButton.setText(Res.translate("label.clear"));
			clearButton.setOnClickListener(new UploadCancelListener(this));

		} catch (Exception e) {
			Log.e(MbUploadWindow.class.getName(), e.getMessage(), e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled results and other request codes are ignored, so data is only read in the case
		// that fills it.
		if (resultCode == RESULT_OK && requestCode == 1) {

			OptionItem optionItem = (OptionItem) data
					.getSerializableExtra("MbOption");
			uploadAdapter.add(optionItem);

		}
	}

	// Returns the chosen files to the caller and closes the window
	public final void returnUploadedFiles() {
		try {
			Intent data = new Intent();
			Params sendData = new Params();
			// The item list is wrapped in Params under "result", and that Params is put in the
			// intent under "result" as well.
			sendData.putValue("result", uploadAdapter.getItems());
			data.putExtra("result", sendData);
			setResult(RESULT_OK, data);
			ActivityApplication.getInstance().finishActivity(this);

		} catch (Exception e) {
			Log.e("IntentError", e.getMessage(), e);
		}
	}
}
