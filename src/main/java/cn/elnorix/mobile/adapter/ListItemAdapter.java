/*
 * Shows a category's fields as a list, one ContactInfoView per Attribute. Each position's view is
 * created from the constructor's context on first request and stored in an insertion-ordered map.
 * Count and items follow the field list, while a view stays fixed once built; an item's id is its
 * position.
 */
package cn.elnorix.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.elnorix.mobile.model.Attribute;
import cn.elnorix.mobile.model.Category;
import cn.elnorix.mobile.ui.ContactInfoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class ListItemAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items = new ArrayList();
	private HashMap views = new LinkedHashMap();

	public ListItemAdapter(Context context, Category category) {
		this.context = context;
		// Adopts the category's field list in place of the initial empty one.
		this.items = category.getFields();
	}

	/**
	 * An index outside the field list throws IndexOutOfBoundsException.
	 */
	public final Attribute getEntry(int position) {
		return (Attribute) this.items.get(position);
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		ContactInfoView contactInfoView;
		// A view is built only once per position; later calls return the cached one and never
		// rebind convertView.
		if (this.views.get(position) != null) {
			contactInfoView = (ContactInfoView) this.views.get(position);
		} else {
			Attribute entry = getEntry(position);
			contactInfoView = new ContactInfoView(this.context, entry);
			this.views.put(position, contactInfoView);
		}
		return contactInfoView;
	}
}
