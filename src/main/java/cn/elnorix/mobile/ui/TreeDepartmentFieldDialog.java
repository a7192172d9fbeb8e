/*
 * Shows a MultiSelectElement's items as a department tree through DepartmentTreeAdapter, with OK
 * and Cancel buttons. The adapter and element are package-visible, so TreeDepartmentOkListener can
 * copy the checked items and ids back to the element.
 */
package cn.elnorix.mobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.adapter.DepartmentTreeAdapter;
import cn.elnorix.mobile.element.form.MultiSelectElement;
import cn.elnorix.resource.Res;

import java.util.ArrayList;

public final class TreeDepartmentFieldDialog extends Dialog {
	private ListView listView;
	private Button okButton;
	private Button cancelButton;
	/**
	 * The empty default is replaced in the constructor by the element's item list.
	 */
	private ArrayList items = new ArrayList();
	Context context;
	MultiSelectElement element;

	DepartmentTreeAdapter adapter;

	public TreeDepartmentFieldDialog(Context context,
			MultiSelectElement element) {
		super(context);
		this.context = context;
		this.element = element;
		// The adapter is later built over this same list object.
		items = element.getItems();
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treedepartmentfielddialog);
		listView = (ListView) findViewById(R.id.treeDepartmentFieldListView);
		// The adapter is only created here, so the OK listener relies on onCreate having run.
		adapter = new DepartmentTreeAdapter(context, items);
		listView.setAdapter(adapter);
		okButton = (Button) findViewById(R.id.treeDepartmentFieldOkButton);
		okButton.setText(Res.translate("label.ok"));
		okButton.setOnClickListener(new TreeDepartmentOkListener(this));
		cancelButton = (Button) findViewById(R.id.treeDepartmentFieldCancelButton);
		cancelButton.setText(Res.translate("label.cancel"));
		cancelButton.setOnClickListener(new TreeDepartmentCancelListener(this));
	}
}
