/*
 * Opens the form window for a tapped finished-work row. The row's doc id and application go into
 * Params, which are wrapped in an Operation with application code "890" and passed to MbFormWindow
 * as the "action" extra.
 */
package cn.elnorix.mobile.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.model.WorkItem;

final class FinishedItemClickListener implements AdapterView.OnItemClickListener {

	final FinishedView view;
	
	FinishedItemClickListener(FinishedView view) {
		this.view = view;
	}
	
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		
		// Uses the adapter installed by FinishedView.loadItems, so rows exist only after that
		// call.
		WorkItem work = view.finishedAdapter.getWork(position);
		Params params = new Params();
		params.putValue("_docid", work.getDocId());
		params.putValue("application", work.application);
		
		//操作：显示表单
		Operation operation = new Operation();
		operation.setApplication("890");
		operation.setParams(params);
		Intent it = new Intent();
		it.putExtra("action", operation);
		it.setClass(view.context, MbFormWindow.class);	
		view.context.startActivity(it);		
	}
}
