/*
 * Screen for finished work items, made of a conditions panel (application spinner, subject field,
 * query button), an information panel and a result list. QueryClickListener reads the spinner and
 * subject field and calls toggleConditions. Results arrive through loadItems, and
 * FinishedItemClickListener uses that adapter to map taps back to work items. The context must be
 * an Activity.
 */
package cn.elnorix.mobile.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.adapter.WorkListAdapter;

import java.util.ArrayList;

public final class FinishedView extends RelativeLayout {

	private ArrayAdapter spinnerAdapter;
	WorkListAdapter finishedAdapter;
	private LinearLayout conditionsLayout;
	private LinearLayout informationLayout;
	Spinner appSpinner;
	EditText subjectEdit;
	private Button queryButton;
	private ListView finishedList;
	Context context;
	private LayoutInflater inflater;

	private FinishedView(Context context) {
		super(context);
	}

	public FinishedView(Context context, ArrayList processed) {
		this(context);
		this.context = context;
		inflater = ((Activity)this.context).getLayoutInflater();
		
		// With a null or empty list the spinner gets no adapter, so its selected item stays null
		// and the query sends no application filter.
		if (processed != null && processed.size() >0) {
			spinnerAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, processed);
			spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		
		RelativeLayout finishedLayout = (RelativeLayout)inflater.inflate(R.layout.mbfinishlayout, null);
		
		conditionsLayout = (LinearLayout)finishedLayout.findViewById(R.id.conditions);
		informationLayout = (LinearLayout)finishedLayout.findViewById(R.id.information);
		
		appSpinner = (Spinner) finishedLayout.findViewById(R.id.appSpinner);
		if (spinnerAdapter != null) {
			appSpinner.setAdapter(spinnerAdapter);
		}
		
		subjectEdit = (EditText) finishedLayout.findViewById(R.id.subject);
		
		queryButton = (Button)finishedLayout.findViewById(R.id.queryButton);
		queryButton.setOnClickListener(new QueryClickListener(this));
		
		finishedList = (ListView) finishedLayout.findViewById(R.id.finishedListView);
		finishedList.setDividerHeight(0);			
		finishedList.setOnItemClickListener(new FinishedItemClickListener(this));
		
		this.addView(finishedLayout);
	}

	/**
	 * Swaps the two panels. Any state other than VISIBLE, including INVISIBLE, counts as hidden,
	 * so the conditions panel is shown.
	 */
	public final void toggleConditions(){
		if (conditionsLayout.getVisibility()==View.VISIBLE) {
			conditionsLayout.setVisibility(View.GONE);
			informationLayout.setVisibility(View.VISIBLE);
		} else {
			conditionsLayout.setVisibility(View.VISIBLE);
			informationLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the adapter on each call, then gives the list a fixed height equal to the sum of
	 * its measured rows.
	 */
	public final void loadItems(ArrayList finishedItems) {
		if (finishedList != null) {
			finishedAdapter = new WorkListAdapter(context, finishedItems);
			finishedList.setAdapter(finishedAdapter);
			finishedAdapter.notifyDataSetChanged();
			
			WorkListAdapter listAdapter = (WorkListAdapter) finishedList.getAdapter();
			if (listAdapter != null) {
				int totalHeight = 0;
				for (int i = 0; i < listAdapter.getCount(); i++) {
						 View listItem = listAdapter.getView(i, null, finishedList);
						 listItem.measure(0, 0);
						 totalHeight += listItem.getMeasuredHeight();   
				}

				// The constructor set the divider height to 0, so this term adds nothing unless
				// that changes. It counts one more divider than there are rows.
				int dividHeight = finishedList.getDividerHeight();
				totalHeight += dividHeight * (listAdapter.getCount()+1);
				// The height has a floor of 80 pixels. Three 60-pixel rows give 180, but an empty
				// list or a single 50-pixel row is raised to 80.
				if (totalHeight<80) totalHeight = 80;
				 
				finishedList.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, totalHeight));
			}
		}
	}

}
