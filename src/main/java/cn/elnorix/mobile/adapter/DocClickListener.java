package cn.elnorix.mobile.adapter;

import android.content.Intent;
import android.view.View;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.model.Question;

/**
 * Opens the document of the clicked row in an MbFormWindow.
 */
final class DocClickListener implements View.OnClickListener {
	final DialogListAdapter adapter;

	DocClickListener(DialogListAdapter paramDialogListAdapter) {
		this.adapter = paramDialogListAdapter;
	}

	@Override
	public final void onClick(View paramView) {
		// The tag holds the row position set in getView.
		int i = ((Integer) paramView.getTag()).intValue();
		Question question = (Question) this.adapter.items.get(i);
		Params params = new Params();
		// The row's application, document id and view id are passed as params.
		params.putValue("application", adapter.data.getApplicationId());
		params.putValue("_docid", question.getKey());
		params.putValue("_viewid", adapter.data.getViewId());
		Operation localOperation = new Operation();
		localOperation.setApplication("890");
		localOperation.setParams(params);
		Intent intent = new Intent(adapter.window, MbFormWindow.class);
		intent.putExtra("action", localOperation);
		// The result comes back to the window's onActivityResult with request code 34.
		this.adapter.window.startActivityForResult(intent, 34);
	}
}
