/*
 * Builds the local file picker. It reads the size limit and type filter from the intent, and sets
 * up the title bar with a back icon. It adds an initially empty list of OptionItem rows handled by
 * FileItemClickListener, then shows the loading dialog and starts ListFilesTask at the external
 * storage root.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.elnorix.mobile.ActivityApplication;
import cn.elnorix.mobile.R;
import cn.elnorix.mobile.element.form.OptionItem;
import cn.elnorix.resource.Res;

/**
 * 本地文件选择界面，结果以 "MbOption" 返回
 */
public class MbBrowseFileWindow extends Container {

	String customizeType;
	int uploadSizeLimit;
	ArrayAdapter<OptionItem> fileAdapter;
	TextView mPathView;
	private ListView fileListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			ActivityApplication.getInstance().addActivity(this);
			setContentView(R.layout.mbbrowsefilewindow);

			Intent intent = getIntent();
			// Without an "uploadsize" extra the limit is 1024.
			uploadSizeLimit = intent.getIntExtra("uploadsize", 1024);
			customizeType = intent.getStringExtra("customizetype");

			titleIcon = (ImageView) findViewById(R.id.titleIcon);
			titleIcon.setImageResource(R.drawable.detail_back_icon);
			titleIcon.setOnClickListener(new BrowseBackClickListener(this));
			refreshIcon = (ImageButton) findViewById(R.id.refreshIcon);
			refreshIcon.setVisibility(View.GONE);
			titleText = (TextView) findViewById(R.id.titletext);
			titleText.setText(Res.translate("label.browse"));

			mPathView = (TextView) findViewById(R.id.mPath);
			fileListView = (ListView) findViewById(R.id.fileListView);
			// simple_list_item_1 shows each OptionItem by its toString.
			fileAdapter = new ArrayAdapter<OptionItem>(this, android.R.layout.simple_list_item_1);
			fileListView.setAdapter(fileAdapter);
			fileListView.setOnItemClickListener(new FileItemClickListener(this));

			// The root path is shown in mPathView and also passed as both task arguments.
			String root = Environment.getExternalStorageDirectory().getPath();
			mPathView.setText(root);
			showProgressDialog(Res.translate("label.loading.msg"));
			new ListFilesTask(this).execute(root, root);
		} catch (Exception e) {
			// Any failure while building is only logged, and the window then stays as far as it
			// got.
			Log.e(MbBrowseFileWindow.class.getName(), e.getMessage(), e);
		}
	}
}
