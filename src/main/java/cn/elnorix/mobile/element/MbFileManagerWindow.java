/*
 * A file-manager screen that lists files from a server-side catalog, filtered by application id
 * and file pattern, and returns the user's chosen files to the caller. onCreate reads the filters
 * from the launching Intent and sends the first listing request without a path. It then wires the
 * list and each toolbar layout to a listener that receives this window. Replies are handled by the
 * two Handler instances exposed through getters. pathSource holds the folder currently shown, and
 * onResume asks for that folder again. returnSelectedFiles hands the chosen list back with
 * RESULT_OK and closes the screen.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.elnorix.mobile.ActivityApplication;
import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.R;
import cn.elnorix.mobile.adapter.FileManagerAdapter;
import cn.elnorix.mobile.model.FileItem;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.resource.Res;

import java.util.List;

/**
 * 视图类
 * @see FileItem
 */
public class MbFileManagerWindow extends Container {
	
	/**
	 * 返回文件列表的视图
	 */
	private ListView fileListView;

	/**
	 * 存放upload的大小
	 */
	int uploadSizeLimit;
	
	/**
	 * 存放文件目录
	 */
	String fileCatalog;
	
	/**
	 * 存放app id
	 */
	String applicationId;
	
	/**
	 * 限定文件类型
	 */
	String filePattern;
	
	/**
	 * 限制类型
	 */
	String limitType;
	
	
	/**
	 * 当前的可用目录
	 */
	FileItem pathSource;
	
	/**
	 * File ListView的文件适配器
	 */
	FileManagerAdapter fileAdapter;
	
	/**
	 * 简单列表适配器
	 */
	ArrayAdapter listAdapter;
	
	/**
	 * 当前路径
	 */
	TextView pathText;
	
	/**
	 * 增加文件夹布局
	 */
	public LinearLayout folderNewLayout;
	private TextView folderNewText;
	
	/**
	 * 更改文件夹名布局
	 */
	public LinearLayout folderRenameLayout;
	private TextView folderRenameText;
	
	/**
	 * 删除文件夹布局
	 */
	public LinearLayout folderDeleteLayout;
	private TextView folderDeleteText;
	
	/**
	 * 上传布局
	 */
	public LinearLayout folderUploadLayout;
	private TextView folderUploadText;
	
	/**
	 * 下载文件布局
	 */
	private LinearLayout fileDownLayout;
	private TextView fileDownText;
	
	/**
	 * 删除文件布局
	 */
	private LinearLayout fileDeleteLayout;
	private TextView fileDeleteText;
	
	/**
	 * 复制文件布局
	 */
	private LinearLayout fileCopyLayout;
	private TextView fileCopyText;
	
	/**
	 * 移除文件布局
	 */
	private LinearLayout fileRemoveLayout;
	private TextView fileRemoveText;
	
	/**
	 * 添加选择文件布局
	 */
	private LinearLayout fileAddSelectLayout;
	private TextView fileAddSelectText;
	
	/**
	 * 请求文件列表
	 * @param filePattern 限定文件类型
	 * @param applicationId app id
	 * @param fileCatalog 文件目录
	 * @param path 当前路径，可为空
	 */
	static void requestFiles(String filePattern,String applicationId,String fileCatalog,String path) {
		// Builds one Operation holding one Params with the filter values. When path is null, no
		// "path" key is added at all, so null and a missing path produce the same request. The
		// method returns nothing, and the reply is not read here.
		Operation action = new Operation();
		// A fixed application value is set on every listing request, separate from the
		// applicationId parameter below.
		action.setApplication("3334");
		Params params = new Params();
		if (path != null) {
			params.putValue("path", path);
		}
		params.putValue("filePattern", filePattern);
		params.putValue("application", applicationId);
		params.putValue("fileCatalog", fileCatalog);
		action.addParams(params);
		
		AppContext.getInstance().sendContactRequest(action);
	}
	
	/**
	 * Whatever folder is stored here is what onResume will request again. Leaving it null means
	 * onResume sends nothing.
	 */
	public final void setPathSource(FileItem aSrc) {
		this.pathSource = aSrc;
	}
	
	/**
	 * 返回选择的文件标识
	 * @param list
	 */
	public final void returnSelectedFiles(List list) {
		// The list is wrapped twice: first under the key "ArrayList" inside a Params, then that
		// Params under the extra "MbParamsTable". The caller must unwrap both levels to read the
		// list.
		Intent intent = new Intent();
		Params params = new Params();
		params.putValue("ArrayList", list);
		intent.putExtra("MbParamsTable", params);
		setResult(RESULT_OK, intent);
    	// Finishing goes through ActivityApplication, the same registry onCreate added this window
    	// to.
    	ActivityApplication.getInstance().finishActivity(MbFileManagerWindow.this);
	}
	
	/**
	 * Built once per window instance, so every caller of getFolderListHandler gets this same handler.
	 */
	private Handler responseHandler = new FileManagerHandler(this);
	
	/**
	 * Hands out the FileManagerHandler created with this window.
	 */
	public final Handler getFolderListHandler() {
		return responseHandler;
	}
	
	/**
	 * Created with this window when the instance is built, so every call to getResultHandler
	 * returns this one object.
	 */
	private Handler resultHandler = new FileManagerMessageHandler(this);
	
	public final Handler getResultHandler() {
		return resultHandler;
	}
	
	@Override
	protected void onResume() {
		// The request is repeated only when pathSource is set, using the filters stored in
		// onCreate. While pathSource is still null nothing is sent, and the first listing depends
		// on the request made in onCreate.
		super.onResume();
		// 返回后处理结果
        if(pathSource!=null){
	        String path = pathSource.getPath();
	        requestFiles(filePattern,applicationId,fileCatalog,path);
        }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All setup runs inside one try. An exception at any step is logged and the later steps
		// are skipped, which can leave the screen only partly built.
		try{
			super.onCreate(savedInstanceState);
			ActivityApplication.getInstance().addActivity(this);
			setContentView(R.layout.mbfilemanagerwindow);
			Intent intent = getIntent();
			// uploadSizeLimit falls back to 1024 when the "uploadsize" extra is missing. The
			// string extras below are null when missing, and those nulls go straight into
			// requestFiles.
			uploadSizeLimit = intent.getIntExtra("uploadsize", 1024); 
			fileCatalog = intent.getStringExtra("fileCatalog");
			applicationId = intent.getStringExtra("applicationid");
			filePattern = intent.getStringExtra("filePattern");
			limitType = intent.getStringExtra("limitType");
			
			titleIcon = (ImageView)findViewById(R.id.titleIcon);
	        titleIcon.setImageResource(R.drawable.detail_back_icon);
	        titleIcon.setOnClickListener(new FileManagerBackListener(this));
	        refreshIcon = (ImageButton)findViewById(R.id.refreshIcon);
	        refreshIcon.setVisibility(View.GONE);
	        titleText = (TextView)findViewById(R.id.titletext);
	        // The two translated labels are joined with no separator between them; the toolbar
	        // labels below follow the same pattern.
	        titleText.setText(Res.translate("label.file") + Res.translate("label.manager"));
			pathText = (TextView) findViewById(R.id.mPath);
			fileListView = (ListView) findViewById(R.id.fileListView);
			// The adapter is created with this window so it can work with its state.
			fileAdapter = new FileManagerAdapter(this);
		
			fileListView.setAdapter(fileAdapter);
			fileListView.setOnItemClickListener(new FileManagerItemClickListener(this));
			fileListView.setOnTouchListener(this);
			// The first request passes a null path, so it carries no "path" key. It is sent before
			// the toolbar layouts below are looked up.
			requestFiles(filePattern,applicationId,fileCatalog,null);
			
			//新建目录
			folderNewLayout=(LinearLayout)findViewById(R.id.folderNewLinearLayout);
			// Each toolbar layout gets its own listener built with this window. The layout fields
			// are assigned here, so they are null until onCreate reaches this point.
			folderNewLayout.setOnClickListener(new NewFolderClickListener(this));
			folderNewText = (TextView)findViewById(R.id.folderNewTextView);
			folderNewText.setText(Res.translate("label.new") + Res.translate("label.folder"));
			
			//重命名目录
			folderRenameLayout=(LinearLayout)findViewById(R.id.folderRenameLinearLayout);
			folderRenameLayout.setOnClickListener(new RenameFolderClickListener(this));
			folderRenameText = (TextView)findViewById(R.id.folderRenameTextView);
			folderRenameText.setText(Res.translate("label.rename") + Res.translate("label.folder"));
			
			//删除目录
			folderDeleteLayout=(LinearLayout)findViewById(R.id.folderDeleteLinearLayout);
			folderDeleteLayout.setOnClickListener(new DeleteFolderClickListener(this));
			folderDeleteText = (TextView)findViewById(R.id.folderDeleteTextView);
			folderDeleteText.setText(Res.translate("label.delete") + Res.translate("label.folder"));
			
			//文件上传
			folderUploadLayout=(LinearLayout)findViewById(R.id.folderUploadLinearLayout);
			folderUploadLayout.setOnClickListener(new UploadClickListener(this));
			folderUploadText = (TextView)findViewById(R.id.folderUploadTextView);
			folderUploadText.setText(Res.translate("label.file.upload"));
			
			//文件下载
			fileDownLayout=(LinearLayout)findViewById(R.id.fileDownLinearLayout);
			fileDownLayout.setOnClickListener(new DownloadClickListener(this));
			fileDownText = (TextView)findViewById(R.id.fileDownTextView);
			fileDownText.setText(Res.translate("label.down") + Res.translate("label.file"));
			
			//删除文件
			fileDeleteLayout=(LinearLayout)findViewById(R.id.fileDeleteLinearLayout);
			fileDeleteLayout.setOnClickListener(new DeleteClickListener(this));
			fileDeleteText = (TextView)findViewById(R.id.fileDeleteTextView);
			fileDeleteText.setText(Res.translate("label.delete") + Res.translate("label.file"));
			
			//复制文件
			fileCopyLayout=(LinearLayout)findViewById(R.id.fileCopyLinearLayout);
			fileCopyLayout.setOnClickListener(new CopyClickListener(this));
			fileCopyText = (TextView)findViewById(R.id.fileCopyTextView);
			fileCopyText.setText(Res.translate("label.copy") + Res.translate("label.file"));
			
			//移除文件
			fileRemoveLayout=(LinearLayout)findViewById(R.id.fileRemoveLinearLayout);
			fileRemoveLayout.setOnClickListener(new RemoveClickListener(this));
			fileRemoveText = (TextView)findViewById(R.id.fileRemoveTextView);
			fileRemoveText.setText(Res.translate("label.remove") + Res.translate("label.file"));
			
			//添加所选文件
			fileAddSelectLayout=(LinearLayout)findViewById(R.id.fileAddSelectFileLinearLayout);
			fileAddSelectLayout.setOnClickListener(new FileManagerSubmitListener(this));
			fileAddSelectText = (TextView)findViewById(R.id.fileAddSelectFileTextView);
			fileAddSelectText.setText(Res.translate("label.add") + Res.translate("label.file"));
			
			// Uses the platform's built-in single-text row layout.
			listAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
		} catch (Exception e) {
			Log.e(MbFileManagerWindow.class.getName(), e.getMessage(), e);
		}
	}
}
