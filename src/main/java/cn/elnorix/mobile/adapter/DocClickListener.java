/*
 * Opens the form window for the document behind a clicked row's icon, taking the row position from
 * the icon's Integer tag. It packs the conversation's application id, the question key as _docid
 * and the view id as _viewid into Params. These are wrapped in an Operation whose application is
 * fixed to "890", and MbFormWindow is started for a result with request code 34.
 */
package cn.elnorix.mobile.adapter;

import android.content.Intent;
import android.view.View;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.model.Question;

final class DocClickListener implements View.OnClickListener {
	final DialogListAdapter adapter;

	DocClickListener(DialogListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		int position = ((Integer) v.getTag()).intValue();
		Question question = (Question) this.adapter.items.get(position);
		Params params = new Params();
		params.putValue("application", adapter.data.getApplicationId());
		params.putValue("_docid", question.getKey());
		params.putValue("_viewid", adapter.data.getViewId());
		Operation operation = new Operation();
		operation.setApplication("890");
		operation.setParams(params);
		Intent intent = new Intent(adapter.window, MbFormWindow.class);
		intent.putExtra("action", operation);
		this.adapter.window.startActivityForResult(intent, 34);
	}
}
