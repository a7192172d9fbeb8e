/*
 * Builds a finished-work query from the FinishedView filters and sends it through AppContext. The
 * application filter is added only when the spinner holds an AppInfo, and the subject only when it
 * is not blank.
 */
package cn.elnorix.mobile.ui;

import android.view.View;

import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.model.AppInfo;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.util.StringUtils;

final class QueryClickListener implements View.OnClickListener {

	final FinishedView view;
	
	QueryClickListener(FinishedView view) {
		this.view = view;
	}
	
	public final void onClick(View v) {
		Params params = new Params();
		Object selectedItem = view.appSpinner.getSelectedItem();
		if (selectedItem != null && selectedItem instanceof AppInfo) {
			params.putValue("_application", ((AppInfo)selectedItem).getName());
		}
		
		String subject = view.subjectEdit.getText().toString();
		if (!StringUtils.isBlank(subject)) {
			params.putValue("_subject", subject);	
		}
		
		// With neither filter set, the tap does nothing: the panels stay as they are and no
		// request is made.
		if (params.size() > 0) {
			view.toggleConditions();
			AppContext.getInstance().requestFinished(params);
		}
	}

}
