/*
 * Forwards a tap on the saved-address list to its dialog: the row's address comes from the
 * dialog's adapter, and selectAddress applies it and dismisses.
 */
package cn.elnorix.mobile.ui;

import android.view.View;
import android.widget.AdapterView;

final class AddressClickListener implements AdapterView.OnItemClickListener {

	private final SavedAddressDialog dialog;

	AddressClickListener(SavedAddressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		String address = dialog.adapter.addressAt(position);
		dialog.selectAddress(address);
	}
}
