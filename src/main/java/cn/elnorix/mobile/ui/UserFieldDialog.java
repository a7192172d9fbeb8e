/*
 * Builds the picker from the input's items. In single mode it adds one radio button per option and
 * tracks the choice in selectedOption through UserFieldRadioListener. In any other mode it lists
 * the options through UserFieldAdapter. On OK, confirmSelection writes the result back to the
 * SelectInput, notifies the form when the input reports a change, and dismisses. Cancel dismisses
 * without writing anything.
 */
package cn.elnorix.mobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.adapter.UserFieldAdapter;
import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.element.form.OptionItem;
import cn.elnorix.mobile.element.form.SelectInput;
import cn.elnorix.resource.Res;

import java.util.ArrayList;

/**
 * Picks options for a SelectInput. MODE "S" (single) shows radio buttons in the scroll view; any
 * other mode shows a list through UserFieldAdapter.
 */
public final class UserFieldDialog extends Dialog {
	private ListView userListView;
	private Button okButton;
	private Button cancelButton;
	private UserFieldAdapter adapter;
	/**
	 * Set from the initially checked option and by each radio click. It stays null if nothing is
	 * chosen.
	 */
	OptionItem selectedOption;
	private ArrayList options = new ArrayList();
	private Context context;
	private ScrollView scrollView;
	private RadioGroup radioGroup;
	private SelectInput selectInput;

	/**
	 * Fixed in the constructor; onCreate and confirmSelection must branch on the same value, since
	 * adapter exists only outside single mode.
	 */
	private String selectMode;

	public UserFieldDialog(Context context, SelectInput selectInput) {
		super(context);
		this.context = context;
		this.selectInput = selectInput;
		// The input's MODE is used as the selection mode.
		this.selectMode = selectInput.getDataKey();
		options = selectInput.getItems();
	}

	/**
	 * In single mode, a chosen option sets its label as text and its key as value, while no choice
	 * clears both to "". Other modes take the names and values checked in the adapter.
	 */
	public final void confirmSelection() {
		if ("S".equals(selectMode)) {
			selectInput.selectItem(selectedOption);
			if (selectedOption != null) {
				selectInput.setInputText(selectedOption.getLabel());
				selectInput.setValue(selectedOption.getKey());
			} else {
				selectInput.setInputText("");
				selectInput.setValue("");
			}
			
		} else {
			// The adapter was built over this same list, so checked states are written back with
			// it.
			selectInput.setItems(options);
			selectInput.setInputText(adapter.getCheckedNames());
			selectInput.setValue(adapter.getCheckedValues());
		}

		// onControlChanged runs only for a REFRESH field; the context must be an MbFormWindow.
		if (selectInput.isChanged()) {
			((MbFormWindow) context).onControlChanged(selectInput);
		}
		dismiss();
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userfielddialog);

		userListView = (ListView) findViewById(R.id.userFieldListView);
		scrollView = (ScrollView) findViewById(R.id.userFieldScrollView);

		if ("S".equals(selectMode)) {
			userListView.setVisibility(View.GONE);
			radioGroup = (RadioGroup) findViewById(R.id.userListRadioGroup);
			// Each radio button's id is its index, so check(index) selects it and the tag holds
			// the OptionItem.
			int count = options.size();

			for (int index = 0; index < count; index++) {
				RadioButton rBtn = new RadioButton(context);
				rBtn.setTextColor(Color.WHITE);
				rBtn.setText(((OptionItem) options.get(index)).getLabel());
				rBtn.setTag(options.get(index));
				rBtn.setId(index);
				radioGroup.addView(rBtn);

				rBtn.setOnClickListener(new UserFieldRadioListener(this));
				// If several options are marked checked, the last one becomes the selection.
				if (((OptionItem) options.get(index)).isChecked()) {
					radioGroup.check(index);
					selectedOption = (OptionItem) options.get(index);
				}
			}
		} else {
			// Only one of the two views stays visible, depending on the mode.
			scrollView.setVisibility(View.GONE);
			adapter = new UserFieldAdapter(context, options);
			userListView.setAdapter(adapter);
		}

		okButton = (Button) findViewById(R.id.userFieldOkButton);
		okButton.setText(Res.translate("label.ok"));
		okButton.setOnClickListener(new UserFieldOkListener(this));

		cancelButton = (Button) findViewById(R.id.userFieldCancelButton);
		cancelButton.setText(Res.translate("label.cancel"));
		cancelButton.setOnClickListener(new UserFieldCancelListener(this));
	}
}
