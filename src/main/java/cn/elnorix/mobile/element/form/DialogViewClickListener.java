/*
 * Launches MbDialogViewWindow for a result when a DialogViewButton is tapped, passing the button's
 * selection flags as extras and an Operation naming the view to show. Before launching, it stores
 * the button's name in the form window's pendingFieldName.
 */
package cn.elnorix.mobile.element.form;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import cn.elnorix.mobile.element.MbDialogViewWindow;
import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.util.ClickThrottle;

final class DialogViewClickListener implements View.OnClickListener {
	final DialogViewButton owner;

	DialogViewClickListener(DialogViewButton owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		try {
			// Taps rejected by ClickThrottle open nothing.
			if (!ClickThrottle.tryPass()) {
				return;
			}

			Intent intent = new Intent();
			intent.putExtra("AllowViewDoc", owner.allowViewDoc);
			intent.putExtra("MutilSelect", owner.multiSelect);
			intent.putExtra("SelectOne", owner.selectOne);
			
			if (owner.owner instanceof MbFormWindow) {
				((MbFormWindow)owner.owner).pendingFieldName = owner.getName();
			}
			
			Operation op = new Operation();
			op.setApplication("100");
			op.putParam("_viewid", owner.viewId);
			
			// The parent id is sent only for related views, together with isRelate set to "true".
			if (owner.relate) {
				op.putParam("isRelate", String.valueOf(owner.relate));
				op.putParam("parentid", owner.parentId);
			}
			
			intent.putExtra("action", op);

			// Any exception here, including one from the MbFormWindow cast below, is caught and
			// logged under the IntentError tag.
			intent.setClass(owner.owner, MbDialogViewWindow.class);
			((MbFormWindow)owner.owner).startActivityForResult(intent, 0x21);
		} catch (Exception e) {
			Log.e("IntentError", e.getMessage(), e);
		}
	}
}
