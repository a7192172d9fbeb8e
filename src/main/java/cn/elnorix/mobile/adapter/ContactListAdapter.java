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

/**
 * Lists the entries of a Catalog, one row per Category showing its name.
 */
public final class ContactListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList items = new ArrayList();
	private HashMap views = new LinkedHashMap();

	public ContactListAdapter(Context context, Catalog catalog) {
		this.inflater = ((Activity) context).getLayoutInflater();
		// The list from getEntries is used directly, without a copy.
		this.items = catalog.getEntries();
	}

	public final Category getContact(int paramInt) {
		return (Category) this.items.get(paramInt);
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return getContact(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		// Ids are positions, so an id moves with its row if the list changes.
		return paramInt;
	}

	@Override
	public final View getView(int position, View paramView,
			ViewGroup paramViewGroup) {
		View localView;
		// A cached row is reused when present. Otherwise a new row is inflated, and the recycled
		// paramView is ignored.
		if (this.views.get(position) != null) {
			localView = (View) this.views.get(position);
		} else {
			Category category = getContact(position);
			localView = this.inflater.inflate(R.layout.mbcontactlistviewadapter,
					null, false);
			((TextView) localView.findViewById(R.id.contact_name))
					.setText(category.getName());
		}
		return localView;
	}
}
