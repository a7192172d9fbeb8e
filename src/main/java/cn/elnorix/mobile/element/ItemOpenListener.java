/*
 * Handles a tap on a list row. In selection mode it toggles the row's selected flag and redraws.
 * Otherwise it opens MbFormWindow for the row's document with an Operation that carries
 * application, document and view ids, and waits for a result under request code 34.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.model.Question;

final class ItemOpenListener implements AdapterView.OnItemClickListener {
	
	final MbViewWindow window;
	
	ItemOpenListener(MbViewWindow window) {
		this.window = window;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View clickView, int index, long arg3) {
		
		Question docInfo = window.listAdapter.getItemAt(index);
		
		// The same tap means select in selection mode and open otherwise, so the adapter's mode
		// decides.
		if(window.listAdapter.isSelectionMode()){
    		//选中或者取消行文档
    		docInfo.toggleSelected();
    		window.listAdapter.notifyDataSetChanged();
		}else{
			
			// Application and view ids come from the page; the row's key goes in as "_docid".
			Params fparams = new Params();
			fparams.putValue("application", window.page.getApplicationId());
			fparams.putValue("_docid", docInfo.getKey());
			fparams.putValue("_viewid", window.page.getViewId());
			Operation formOperation = new Operation();
			formOperation.setApplication("890");
			formOperation.setParams(fparams);
			Intent intent = new Intent(window, MbFormWindow.class);
			intent.putExtra("action", formOperation);
			// The Operation travels as the "action" extra, so it must be something an Intent can
			// carry.
			window.startActivityForResult(intent, 34);
		}
	}
	
}
