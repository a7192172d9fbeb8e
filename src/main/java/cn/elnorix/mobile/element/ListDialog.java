/*
 * Builds a dialog holding one full-size ListView on a white layout, backed by an empty string
 * ArrayAdapter that callers fill through list. A tap goes to ListItemClickListener, which reads
 * the tapped text from list and adds it to the adapter of the view that getList returns. Touching
 * outside the dialog cancels it.
 */
package cn.elnorix.mobile.element;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.elnorix.mobile.R;

final class ListDialog extends Dialog {

	public ListView list;
	final MbDialogViewWindow owner;
	
	public ListDialog(MbDialogViewWindow window, Context context) {
		super(context);

		this.owner = window;
		
		// The same params object is reused for the list itself, so the list fills the layout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(0, 0, 0, 0);
		
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(params);
		layout.setBackgroundColor(Color.WHITE);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
		addContentView(layout, params2);

		list = new ListView(context);
		list.setLayoutParams(params);

		ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(context,
				R.layout.simple_list_item_1);
		list.setAdapter(listAdapter);
		list.setCacheColorHint(Color.TRANSPARENT);
		list.setFocusable(true);
		list.setOnItemClickListener(new ListItemClickListener(this));
		setCanceledOnTouchOutside(true);
		layout.addView(list);
	}

	/**
	 * Returns the owning window's listView, not this dialog's own list field.
	 */
	public final ListView getList() {
		return owner.listView;
	}
	
	@Override
	public final void dismiss() {
		super.dismiss();
	}
}
