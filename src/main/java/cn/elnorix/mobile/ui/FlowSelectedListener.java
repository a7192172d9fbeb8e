/*
 * Reacts to a new flow being picked in StartWorkflowDialog's spinner. It swaps the radio group
 * registered for that flow into nextIdsLayout and records the flow's label.
 */
package cn.elnorix.mobile.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import cn.elnorix.mobile.element.form.OptionItem;

final class FlowSelectedListener
  implements AdapterView.OnItemSelectedListener
{
	final StartWorkflowDialog dialog;
	
	FlowSelectedListener(final StartWorkflowDialog dialog) {
		this.dialog = dialog;
	}

	public final void onItemSelected(AdapterView parent, View view,
			int index, long id) {
		OptionItem flow = (OptionItem) parent
				.getItemAtPosition(index);
		// Clears the previous flow's group first, so the layout holds at most one group.
		// StartWorkflowOkListener reads child 0.
		dialog.nextIdsLayout.removeAllViews();

		RadioGroup radioGroup = (RadioGroup) (dialog.radioGroups.get(flow
				.getKey()));

		// A flow with no registered group leaves the layout empty, and OK then does nothing.
		if (radioGroup != null) {
			radioGroup.setSelected(false);

			dialog.nextIdsLayout.addView(radioGroup);
		}
		// Stores the label, not the key, and it is later sent as selectFlow.
		dialog.selectedFlow = flow.getLabel();
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
