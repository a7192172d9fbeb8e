/*
 * Shows a full-screen list for moving options of a select element between two adapters. The
 * multiple flag picks which adapter the list shows: the source adapter when true, the target
 * adapter when false. The element, adapters and text views sit in package-visible fields so
 * MultiSelectItemClickListener can move the tapped option to the other adapter, rewrite both texts
 * and dismiss the dialog.
 */
package cn.elnorix.mobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.elnorix.mobile.element.form.SelectElement;

/**
 * 多选控件弹出的模式对话框
 * 
 */
public final class MultiSelectDialog extends Dialog {

	/**
	 * The click listener casts this to MbFormWindow when the element asks for a refresh, so it
	 * must be that activity then.
	 */
	Context context;
	SelectElement item;

	boolean multiple;
	ArrayAdapter sourceAdapter;
	ArrayAdapter targetAdapter;

	TextView sourceText;
	TextView targetText;

	private ListView listView;

	public MultiSelectDialog(Context context, SelectElement item,
			boolean multiple, ArrayAdapter sourceAdapter,
			ArrayAdapter targetAdapter, TextView sourceText, TextView targetText) {
		super(context);
		this.context = context;
		this.item = item;
		this.multiple = multiple;
		this.sourceAdapter = sourceAdapter;
		this.targetAdapter = targetAdapter;
		this.sourceText = sourceText;
		this.targetText = targetText;
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		listView = new ListView(context);
		// A transparent cache hint keeps scrolling from drawing a solid backdrop behind the rows.
		listView.setCacheColorHint(Color.TRANSPARENT);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		listView.setLayoutParams(layoutParams);
		if (multiple) {
			listView.setAdapter(sourceAdapter);
		} else {
			listView.setAdapter(targetAdapter);
		}
		listView.setOnItemClickListener(new MultiSelectItemClickListener(this));
		this.setContentView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}
}
