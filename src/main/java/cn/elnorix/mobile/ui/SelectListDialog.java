/*
 * Shows a full-screen list of a FileUploadElement's attachments through AttachmentFileAdapter. The
 * adapter and list are created in onCreate, so neither exists before the dialog is first shown. It
 * adds no buttons or click handlers of its own.
 */
package cn.elnorix.mobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.elnorix.mobile.adapter.AttachmentFileAdapter;
import cn.elnorix.mobile.element.form.FileUploadElement;

public final class SelectListDialog extends Dialog {

	private Context context;
	private AttachmentFileAdapter adapter;
   private ListView listView; 
	private FileUploadElement element; 
	
	public SelectListDialog(Context context, FileUploadElement element){
		super(context);
		this.context = context;
		this.element = element;
	}
	
	
	protected final void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      // Built from the element on each creation, so the list reflects the element as it is at that
      // moment.
      adapter=new AttachmentFileAdapter(context,element);
      listView=new ListView(context);
      listView.setAdapter(adapter);
      LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
      listView.setLayoutParams(linearParams);
      setContentView(listView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
    }
}
