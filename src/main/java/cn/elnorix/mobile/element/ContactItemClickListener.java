/*
 * Opens MbContactInfoWindow for the tapped row. The Category from the window's contact adapter is
 * passed as a serializable extra under the key contact.
 */
package cn.elnorix.mobile.element;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.elnorix.mobile.model.Category;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {

	final MbContactWindow window;

	ContactItemClickListener(MbContactWindow mbContactWindow) {
		this.window = mbContactWindow;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Category cy = window.contactAdapter.getContact(position);
		Intent intent = new Intent(window, MbContactInfoWindow.class);
		Bundle bundle = new Bundle();
		// The detail window must read the same key, contact, to get the entry back.
		bundle.putSerializable("contact", cy);
		intent.putExtras(bundle);
		window.startActivity(intent);
	}
}
