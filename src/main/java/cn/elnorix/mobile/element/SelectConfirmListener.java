/*
 * Confirms a multi-row selection. The checked row ids are joined into a "_selects" parameter on
 * the given Operation, merged with the page parameters and sent as a request. The window then
 * leaves selection mode.
 */
package cn.elnorix.mobile.element;

import android.view.View;

import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.model.Operation;

import java.util.ArrayList;

final class SelectConfirmListener implements View.OnClickListener {
	
	final MbViewWindow window;
	
	private final Operation params;
	
	SelectConfirmListener(MbViewWindow window, Operation params) {
		this.window = window;
		this.params = params;
	}
	@Override
	public final void onClick(View v) {
		ArrayList<String> docIdArray = window.listAdapter.takeCheckedItems();
		// With nothing checked, no request is sent, but the menus are still reset below.
		if(docIdArray.size() > 0){
			String docIdList = "";
			for(int i = 0;docIdArray.size() > i;i++){
				// Ids are joined with ";", e.g. ids a and b give "a;b;", then the last ";" is cut.
				docIdList += docIdArray.get(i) + ";";
			}
			if(docIdList.lastIndexOf(";") >= 0){
				docIdList = docIdList.substring(0, docIdList.lastIndexOf(";"));
			}
			params.putParam("_selects", docIdList);
			// Page parameters are added after "_selects" on the same Operation the listener was
			// built with.
			params.addParams(window.getPageParams());
			AppContext.getInstance().sendRequest(params);
			
		}
		window.titleMenuLayout.setVisibility(View.GONE);
		window.bottomMenuLayout.setVisibility(View.GONE);
		window.titleLayout.setVisibility(View.VISIBLE);
		window.bottomLayout.setVisibility(View.VISIBLE);
		// Resetting the select-all tag makes CheckboxClickListener's next click check all again.
		window.allCheck.setTag(false);
		window.listAdapter.setSelectionMode(false);
	}
	
}
