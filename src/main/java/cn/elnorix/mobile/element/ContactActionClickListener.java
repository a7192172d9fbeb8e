/*
 * Acts on a tapped contact attribute. A MOBILE entry starts a call to the value held in its icon
 * field, and a MAIL entry opens a mail app chooser addressed to that value. Any other label, or a
 * blank value, does nothing.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.elnorix.mobile.model.Attribute;
import cn.elnorix.mobile.util.StringUtils;

final class ContactActionClickListener implements AdapterView.OnItemClickListener {

	final MbContactInfoWindow window;

	ContactActionClickListener(MbContactInfoWindow mbContactInfoWindow) {
		this.window = mbContactInfoWindow;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Attribute atr = window.fieldAdapter.getEntry(position);
		if (atr != null) {
			// Here the icon field carries the phone number or the mail address, so a blank one
			// leaves nothing to act on.
			if (!StringUtils.isBlank(atr.getIcon())) {
				Intent intent;
				if (atr.getLabel() != null && atr.getLabel().equals("MOBILE")) {
					Uri uri = Uri.parse("tel:" + atr.getIcon());
					// ACTION_CALL places the call directly instead of opening the dialer, and
					// Android requires the CALL_PHONE permission for it.
					intent = new Intent(Intent.ACTION_CALL, uri);
					window.startActivity(intent);
				} else if (atr.getLabel() != null && atr.getLabel().equals("MAIL")) {
					intent = new Intent(Intent.ACTION_SEND);
					intent.setType("plain/text");
					// EXTRA_EMAIL takes an array of recipients; here it holds the single address.
					intent.putExtra(Intent.EXTRA_EMAIL, new String[] { atr.getIcon() });
					window.startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
				}

			}
		}
	}

}
