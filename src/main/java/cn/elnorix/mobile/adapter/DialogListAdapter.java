/*
 * Builds the rows of a question list from a conversation's entries. Each row holds a checkbox,
 * title texts, an arrow that toggles a detail area of further options, and a document icon. A row
 * is built once per position and kept in a map, and on every call the checkbox's visibility and
 * checked state are reapplied from showCheckbox and the question's selection. The listener classes
 * read this adapter's items, data, window, expandedView and selectionMode fields directly.
 */
package cn.elnorix.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.element.MbDialogViewWindow;
import cn.elnorix.mobile.model.Conversation;
import cn.elnorix.mobile.model.Question;
import cn.elnorix.mobile.util.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public final class DialogListAdapter extends BaseAdapter {
	List items = new ArrayList();
	Conversation data;
	/**
	 * Row cache keyed by boxed position. No entry is ever removed, so a position keeps its
	 * first-built row.
	 */
	private HashMap views = new LinkedHashMap();
	MbDialogViewWindow window;
	/**
	 * Holds the row whose detail area was last toggled, as set by DetailToggleListener and read by
	 * collapseOthers; it stays null until the first such click.
	 */
	View expandedView;
	boolean selectionMode = false;
	private ArrayList extras = new ArrayList();
	private boolean showCheckbox;
	private boolean showDocs;

	public DialogListAdapter(Context context, Conversation conversation,
			boolean showCheckbox, boolean showDocs) {
		// The context must be an MbDialogViewWindow, which supplies the inflater, the Context for
		// new TextViews and startActivityForResult for the document icon.
		this.window = ((MbDialogViewWindow) context);
		this.data = conversation;
		this.items = this.data.getEntries();
		this.showCheckbox = showCheckbox;
		this.showDocs = showDocs;
	}

	public final Question getRow(int position) {
		return (Question) this.items.get(position);
	}

	/**
	 * Hides the detail area of the currently expanded row unless it is the given row.
	 */
	public final void collapseOthers(View row) {
		if ((this.expandedView != null) && (!row.equals(this.expandedView))) {
			ImageView arrowImage = (ImageView) this.expandedView
					.findViewById(R.id.view_right_imagview);
			LinearLayout detailLayout = (LinearLayout) this.expandedView
					.findViewById(R.id.item_detail);
			// An already hidden detail area is left alone. The arrow is reset to the more drawable
			// here, not to the list_item_opt drawable that the toggle uses.
			if (detailLayout.getVisibility() != View.GONE) {
				detailLayout.setVisibility(View.GONE);
				arrowImage.setImageResource(R.drawable.more);
			}
		}
	}

	/**
	 * Replaces only the conversation used for labels and document parameters; items keeps the list
	 * taken in the constructor.
	 */
	public final void setData(Conversation conversation) {
		this.data = conversation;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getRow(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		Question question = (Question) this.items.get(position);
		View view;
		if (this.views.get(position) == null) {
			view = this.window.getLayoutInflater().inflate(
					R.layout.mbdialogviewwindowadapter, null);
			Question row = getRow(position);
			LinearLayout checkboxLayout = (LinearLayout) view
					.findViewById(R.id.view_checkbox_layout);
			if (this.showCheckbox)
				checkboxLayout.setVisibility(View.VISIBLE);
			else {
				checkboxLayout.setVisibility(View.GONE);
			}
			CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.view_select_checkbox);
			checkBox.setTag(Integer.valueOf(position));
			checkBox
					.setOnCheckedChangeListener(new CheckChangeListener(this));
			ImageView titleImage = (ImageView) view
					.findViewById(R.id.item_title_imageview);

			// Expanded questions drop the title image and get a 10-pixel left padding in its
			// place.
			if (row.isExpanded()) {
				titleImage.setVisibility(View.GONE);
				((LinearLayout) view.findViewById(R.id.item_title_detail))
						.setPadding(10, 0, 0, 0);
			}
			TextView firstText = (TextView) view
					.findViewById(R.id.first_textfield);
			TextView secondText = (TextView) view
					.findViewById(R.id.secend_textfield);
			if (row.hasChoice()) {
				firstText.setText(data.buildLabel(row));
			}
			if (row.hasOptions()) {
				secondText.setText(this.data.buildLabelAt(row, 0));
			}
			ImageView arrowImage = (ImageView) view
					.findViewById(R.id.view_right_imagview);
			if (!row.hasMultipleOptions()) {
				arrowImage.setVisibility(View.GONE);
			}
			arrowImage.setTag(Integer.valueOf(position));
			arrowImage.setOnClickListener(new DetailToggleListener(this,
					view));
			LinearLayout detailLayout = (LinearLayout) view
					.findViewById(R.id.item_detail);
			// Adds one extra label per option after the first, because option 0 already sits in
			// the second text field. With three options, for example, the detail area gets options
			// 1 and 2; with one option or none it stays empty.
			for (int j = 1; j < ((Question) this.items.get(position)).getOptions().size(); ++j) {
				TextView detailText = new TextView(this.window);
				detailText.setPadding(0, ImageUtils.pxToDp(this.window, 3.0F), 0,
						ImageUtils.pxToDp(this.window, 3.0F));
				detailText.setTextSize(ImageUtils.pxToSp(this.window, 16.0F));
				detailText.setTextColor(Color.WHITE);
				detailText.setText(this.data.buildLabelAt(row, j));
				detailLayout.addView(detailText);
			}
			ImageView docImage = (ImageView) view
					.findViewById(R.id.view_showdoc_imagview);
			docImage.setTag(Integer.valueOf(position));
			docImage.setOnClickListener(new DocClickListener(this));
			if (this.showDocs)
				docImage.setVisibility(View.VISIBLE);
			else {
				docImage.setVisibility(View.GONE);
			}
			this.views.put(position, view);
		} else {
			view = (View) this.views.get(position);
		}
		LinearLayout checkboxLayout = (LinearLayout) view
				.findViewById(R.id.view_checkbox_layout);
		if (this.showCheckbox)
			checkboxLayout.setVisibility(View.VISIBLE);
		else {
			checkboxLayout.setVisibility(View.GONE);
		}
		CheckBox checkBox = (CheckBox) view
				.findViewById(R.id.view_select_checkbox);
		// Setting a different state fires CheckChangeListener, which writes the same value back
		// into the question and asks for one more redraw. That redraw ends the cycle, because the
		// box already matches the question.
		if (question.isSelected())
			checkBox.setChecked(true);
		else
			checkBox.setChecked(false);

		return view;
	}
}
