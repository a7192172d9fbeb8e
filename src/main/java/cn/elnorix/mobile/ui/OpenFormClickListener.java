/*
 * Opens the document behind a tapped work-list row in MbFormWindow, passing an Operation that
 * carries the row's document id and application as parameters in the Intent extra "action".
 */
package cn.elnorix.mobile.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.model.WorkItem;

final class OpenFormClickListener implements AdapterView.OnItemClickListener {

	final TitledListView list;

	OpenFormClickListener(TitledListView list) {
		this.list = list;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (position != 0) {
			// TitledListView's header takes position 0, so position 1 maps to the adapter's first
			// work item and the header tap is ignored.
			int pos = position - 1;
			WorkItem workItem = list.adapter.getWork(pos);

			Params params = new Params();
			params.putValue("_docid", workItem.getDocId());
			params.putValue("application", workItem.application);

			Operation action = new Operation();
			action.setApplication("890");
			action.setParams(params);

			Intent intent = new Intent();
			intent.putExtra("action", action);
			intent.setClass(list.activity, MbFormWindow.class);
			list.activity.startActivity(intent);
		}
	}
}
