/*
 * Handles OK in StartWorkflowDialog. It takes the checked radio button's tag from the displayed
 * group as the next node, adds it and the selected flow to the dialog's Operation, sends that
 * request and closes the dialog.
 */
package cn.elnorix.mobile.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.resource.Res;

final class StartWorkflowOkListener
  implements View.OnClickListener
{
  final StartWorkflowDialog dialog;
	
	StartWorkflowOkListener(final StartWorkflowDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		// With no group displayed, the click does nothing and the dialog stays open.
		if (dialog.nextIdsLayout.getChildCount() > 0) {
			RadioButton button;
			RadioGroup radioGroup=(RadioGroup)dialog.nextIdsLayout.getChildAt(0);
			// Every child is cast to RadioButton, so groups must hold only radio buttons.
			int count= radioGroup.getChildCount();
			
			for(int i=0;i<count;i++){
				button=(RadioButton)radioGroup.getChildAt(i);
				if (button.isChecked()) {
					// The first checked button wins; its tag must be non-null.
					dialog.nextIds = button.getTag().toString();
					break;
				}
			}
			
			// If no button has been checked, nextIds stays blank. A message appears and the dialog
			// stays open.
			if (StringUtils.isBlank(dialog.nextIds)) {
				((MbFormWindow)dialog.context)
						.showMessage(Res.translate("label.select.one"));
				return;
			}
			dialog.operation.putParam("_nextids", dialog.nextIds);
			dialog.operation.putParam("selectFlow", dialog.selectedFlow);
			// Uses sendRequest rather than the sendMenuRequest used by the file dialogs.
			AppContext.getInstance().sendRequest(dialog.operation);
			dialog.dismiss();
		}
	}
}
