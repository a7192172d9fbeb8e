/*
 * Shows a full-screen list through an adapter the caller supplies. On creation it sends a menu
 * request with the file pattern and catalog. A tap on a row goes to FileListItemClickListener,
 * which reads this dialog's package-visible fields (operation, files, filePattern, fileCatalog,
 * application) to build a second request and then dismisses the dialog.
 */
package cn.elnorix.mobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.model.Operation;

import java.util.List;

public final class FileListDialog extends Dialog {

	private ListView listView;
	/**
	 * Sent as operateType by the item listener; files holds the FileItem entries whose paths are
	 * joined into selectPaths.
	 */
	String operation;
	String filePattern;
	List files;
    private ArrayAdapter adapter;
    private Context context;
    String fileCatalog;
    String application;
	public FileListDialog(Context context, String operation, ArrayAdapter adapter,List files, String filePattern, String fileCatalog, String application) {
		super(context);
		this.context = context;
		this.operation = operation;
		this.files = files;
		this.adapter = adapter;
		this.filePattern = filePattern;
		this.fileCatalog = fileCatalog;
		this.application = application;
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(context);
		// A transparent cache colour hint stops the list from painting a solid fill behind rows
		// while it scrolls.
		listView.setCacheColorHint(Color.TRANSPARENT);
		ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		listView.setLayoutParams(linearParams);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FileListItemClickListener(this));
		setContentView(listView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		// This local shadows the operation field. The request goes out each time onCreate runs,
		// after the list and its listener are in place.
		Operation operation = new Operation();
		operation.setApplication("4001");

		operation.putParam("filePattern", filePattern);
		operation.putParam("fileCatalog", fileCatalog);
		AppContext.getInstance().sendMenuRequest(operation);

	}
}
