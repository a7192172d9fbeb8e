/*
 * Lists saved server addresses inside a SavedAddressDialog opened from the login settings window.
 * Tapping an address hands it to the window and closes the dialog. Tapping the delete icon removes
 * the address, after which refresh saves the remaining list through
 * MbLoginSettingWindow.saveServerList, closes the dialog once the list is empty, and redraws.
 */
package cn.elnorix.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.element.MbLoginSettingWindow;
import cn.elnorix.mobile.ui.SavedAddressDialog;

import java.util.ArrayList;

public final class ServerAddressAdapter extends BaseAdapter {
	/**
	 * Package-visible so the click listeners can read and remove entries directly.
	 */
	ArrayList addresses = new ArrayList();
	MbLoginSettingWindow window;
	SavedAddressDialog dialog;
	private LayoutInflater inflater;

	public ServerAddressAdapter(Context context, SavedAddressDialog dialog) {
		this.inflater = ((Activity) context).getLayoutInflater();
		// The context must be the MbLoginSettingWindow itself, because this cast supplies the
		// target for chosen addresses.
		this.window = ((MbLoginSettingWindow) context);
		this.dialog = dialog;
	}

	public final String addressAt(int position) {
		return (String) this.addresses.get(position);
	}

	public final void refresh() {
		// An empty list leaves nothing to choose, so the dialog closes; the empty list is still
		// saved.
		if (this.addresses.size() == 0) {
			this.dialog.dismiss();
		}
		MbLoginSettingWindow.saveServerList(this.addresses);
		notifyDataSetChanged();
	}

	public final void setAddresses(ArrayList addresses) {
		this.addresses = addresses;
	}

	public final int getCount() {
		return this.addresses.size();
	}

	public final Object getItem(int position) {
		return addressAt(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = this.inflater.inflate(R.layout.mbserveraddressadapter, null);
			AddressViewHolder holder = new AddressViewHolder();
			view.setTag(holder);
			holder.addressView = ((TextView) view
					.findViewById(R.id.address_TV));
			// The listeners capture the position at bind time, so new ones are made for each bind.
			holder.addressView.setOnClickListener(new ServerAddressClickListener(this, position));
			ImageView deleteImageView = (ImageView) view
					.findViewById(R.id.delete_address);
			deleteImageView.setOnClickListener(new AddressDeleteListener(this, position));
		} else {
			// The address text and the listeners' position are set on every call because recycled
			// rows keep the old ones.
			AddressViewHolder holder = (AddressViewHolder) view.getTag();
			holder.addressView
					.setText(addressAt(position));
			holder.addressView.setOnClickListener(new ServerAddressClickListener(this, position));
			view.findViewById(R.id.delete_address).setOnClickListener(new AddressDeleteListener(this, position));
			return view;
		}
		// A freshly inflated row arrives here with its holder set up but no text yet.
		AddressViewHolder holder = (AddressViewHolder) view.getTag();
		holder.addressView.setText(addressAt(position));

		return view;
	}
}
