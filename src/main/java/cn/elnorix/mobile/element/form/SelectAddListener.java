/*
 * Opens a UserFieldDialog bound to the owning SelectInput, with a translated title, when the
 * input's add button is tapped; taps that ClickThrottle rejects do nothing.
 */
package cn.elnorix.mobile.element.form;

import android.view.View;

import cn.elnorix.mobile.ui.UserFieldDialog;
import cn.elnorix.mobile.util.ClickThrottle;
import cn.elnorix.resource.Res;

final class SelectAddListener implements View.OnClickListener {
	final SelectInput owner;

	SelectAddListener(SelectInput owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (!ClickThrottle.tryPass()) {
			return;
		}

		UserFieldDialog dialog = new UserFieldDialog(v.getContext(), owner);
		dialog.setTitle(Res.translate("label.select.user")); //$NON-NLS-1$
		dialog.show();
	}
}
