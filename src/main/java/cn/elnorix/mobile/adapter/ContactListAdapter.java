/*
 * Feeds a list view from a catalog's entries, one row per category showing its name from the
 * mbcontactlistviewadapter layout. The constructor needs a context that is an Activity, because
 * the layout inflater is taken through a cast. It also adopts the catalog's entry list as the
 * backing list, so count, items and ids all read that list, and an item's id is simply its
 * position.
 */
package cn.elnorix.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.model.Catalog;
import cn.elnorix.mobile.model.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class ContactListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList items = new ArrayList();
	private HashMap views = new LinkedHashMap();

	public ContactListAdapter(Context context, Catalog catalog) {
		this.inflater = ((Activity) context).getLayoutInflater();
		this.items = catalog.getEntries();
	}

	/**
	 * The cast is unchecked, so an entry that is not a Category throws ClassCastException, and a
	 * position outside the list throws IndexOutOfBoundsException.
	 */
	public final Category getContact(int position) {
		return (Category) this.items.get(position);
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getContact(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View view;
		// A cached row is reused when present. Otherwise a new row is inflated, and the recycled
		// convertView is ignored.
		if (this.views.get(position) != null) {
			view = (View) this.views.get(position);
		} else {
			Category category = getContact(position);
			view = this.inflater.inflate(R.layout.mbcontactlistviewadapter,
					null, false);
			((TextView) view.findViewById(R.id.contact_name))
					.setText(category.getName());
		}
		return view;
	}
}
