/*
 * Asks for a folder name, using OK and Cancel buttons from the folderdialog layout. Its
 * package-visible fields (operation, folder, filePattern, applicationId, fileCatalog,
 * folderNameEdit, context) are read by FolderOkListener to build a create or rename request. That
 * listener casts context to MbFileManagerWindow to show errors.
 */
package cn.elnorix.mobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.model.FileItem;
import cn.elnorix.resource.Res;

public final class FolderNameDialog extends Dialog {

	private Button okButton;
	private Button cancelButton;
	FileItem folder;
	/**
	 * FolderOkListener compares this with "NewFolder" and "ReNameFolder"; a null value throws when
	 * OK is pressed.
	 */
	String operation;
	EditText folderNameEdit;
    Context context;
    String filePattern;
    String applicationId;
    String fileCatalog;
    
	public FolderNameDialog(Context context,String operation,FileItem folder,String filePattern, String applicationId, String fileCatalog){
		super(context);
		this.operation = operation;
		this.folder = folder;
		this.context = context;
		this.filePattern = filePattern;
		this.applicationId = applicationId;
		this.fileCatalog = fileCatalog;
	}
	 
	 protected final void onCreate(Bundle savedInstanceState)
     {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.folderdialog);
       // folderNameEdit is only assigned here, so the OK listener relies on onCreate having run.
       folderNameEdit = (EditText)findViewById(R.id.folderNameEditText);
       okButton = (Button)findViewById(R.id.folderOkButton);
       okButton.setText(Res.translate("label.ok"));
       okButton.setOnClickListener(new FolderOkListener(this));
       cancelButton = (Button)findViewById(R.id.folderCancelButton);
       cancelButton.setText(Res.translate("label.cancel"));
       cancelButton.setOnClickListener(new FolderCancelListener(this));
     }
	
}
