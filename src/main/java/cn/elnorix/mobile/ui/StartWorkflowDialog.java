/*
 * Lets the user pick a workflow from a spinner and a next node from a radio group tied to that
 * flow; OK then sends the prepared Operation. The caller registers one RadioGroup per flow key
 * with putRadioGroup and adds flows with addFlow after the dialog is shown. FlowSelectedListener
 * swaps the chosen flow's group into nextIdsLayout and records its label in selectedFlow.
 * StartWorkflowOkListener then reads the checked button's tag into nextIds and sends.
 */
package cn.elnorix.mobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.element.form.OptionItem;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.resource.Res;

import java.util.HashMap;
import java.util.Map;

public final class StartWorkflowDialog extends Dialog {

	private ArrayAdapter spinnerAdapter;
	private TextView flowLabel;
	private TextView nextNodeLabel;
	private Spinner flowSpinner;
	LinearLayout nextIdsLayout;
	Context context;
	Operation operation;
    String selectedFlow;
    String nextIds;
    /**
     * Keyed by flow key. A second put with the same key replaces the earlier group.
     */
    Map radioGroups= new HashMap();
	public StartWorkflowDialog(Context context, Operation operation){
		super(context);
		this.context = context;
		this.operation = operation;
	}
	
	/**
	 * The key must equal the OptionItem key of the matching flow, or the flow shows no choices.
	 */
	public final void putRadioGroup(String selectedFlow,RadioGroup rGroup){	
		radioGroups.put(selectedFlow, rGroup);
	}

	/**
	 * Adds a flow (key = value, label shown) to the spinner; the dialog must have been shown.
	 */
	public final void addFlow(OptionItem flow) {
		spinnerAdapter.add(flow);
	}
	
	protected final void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      
      setContentView(R.layout.startworkflowdialog);
      flowLabel = (TextView)findViewById(R.id.selectflowLable);
      flowLabel.setText(Res.translate("select.start.flow"));
      flowSpinner = (Spinner)findViewById(R.id.selectFlow);
      
      flowSpinner.setOnItemSelectedListener(new FlowSelectedListener(this));
     
      nextIdsLayout = (LinearLayout)findViewById(R.id.nextidsLinearLayout);
     
      nextNodeLabel = (TextView)findViewById(R.id.nextNodeLabel);
      nextNodeLabel.setText(Res.translate("submit.to"));
      
      // The adapter starts empty and is filled only through addFlow.
      spinnerAdapter = new ArrayAdapter(this.context, android.R.layout.simple_spinner_item);
      flowSpinner.setAdapter(spinnerAdapter);
      Button button = (Button)findViewById(R.id.startWorkFlowokButton);
      button.setText(Res.translate("label.ok"));
      button.setOnClickListener(new StartWorkflowOkListener(this));

      Button cancelButton = (Button)findViewById(R.id.cancelButton);
      // Cancel uses DismissClickListener, which has no click throttle, unlike the other dialogs
      // here.
      cancelButton.setOnClickListener(new DismissClickListener(this));
      cancelButton.setText(Res.translate("label.cancel"));
    }
}
