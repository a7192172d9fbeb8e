/*
 * Lists work items as rows whose background drawable depends on the row's place in the list. Each
 * row shows the subject on one line and a space-joined summary of state, auditors, first process
 * time and suffix on another. A position's row is built once and kept in a map, and convertView is
 * never used. The context must be an Activity, since its layout inflater is taken by cast, and
 * getHeight exposes a fixed row height for callers.
 */
package cn.elnorix.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.model.WorkItem;
import cn.elnorix.mobile.util.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class WorkListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList items = new ArrayList();
	private HashMap views = new HashMap();
	private int height = 0;

	public WorkListAdapter(Context context,
			ArrayList items) {
		this.inflater = ((Activity) context).getLayoutInflater();
		this.items = items;
		// 44 dp converted to pixels by ImageUtils.dpToPx.
		this.height = ImageUtils.dpToPx(context, 44.0F);
	}

	public final int getHeight() {
		return this.height;
	}

	public final WorkItem getWork(int position) {
		return (WorkItem) this.items.get(position);
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getWork(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View view;
		if (this.views.get(position) != null) {
			view = (View) this.views.get(position);
		} else {
			WorkItem work = getWork(position);
			LinearLayout row = (LinearLayout) this.inflater
					.inflate(R.layout.mbworkadapter, null, false);
			view = row;

			RelativeLayout workLayout = (RelativeLayout) row
					.findViewById(R.id.workMain);
			// The background is chosen from the count at build time. With three items, position 0
			// gets the top drawable, 1 the center one and 2 the bottom one, while a lone item gets
			// the single drawable. Cached rows keep that choice even if the count later changes.
			int count = getCount();
			if (count == 1) {
				workLayout.setBackgroundResource(R.drawable.listview_single);
			} else if (position == 0) {
				workLayout.setBackgroundResource(R.drawable.listview_top);
			} else if (position == (count - 1)) {
				workLayout.setBackgroundResource(R.drawable.listview_bottom);
			} else {
				workLayout.setBackgroundResource(R.drawable.listview_center);
			}
			((TextView) row.findViewById(R.id.subjectText))
					.setText(work.subject != null ? work.subject : "");

			TextView otherText = (TextView) row
					.findViewById(R.id.otherText);
			StringBuffer buffer = new StringBuffer();
			// An empty state is skipped along with its space, while a null state still adds a
			// space. Example: state null, auditors "D", time null, suffix "S" gives " D  S".
			if (!"".equals(work.stateLabel)) {
				buffer.append(work.stateLabel != null ? work.stateLabel : "").append(" ");
			}
			// Auditors and time always add a trailing space. With every field set, for example
			// state "Done", auditors "Ann", time "9:00" and suffix "X", the text is "Done Ann 9:00
			// X".
			buffer.append(work.auditorNames != null ? work.auditorNames : "").append(" ");
			buffer.append(work.firstProcessTime != null ? work.firstProcessTime : "").append(" ");

			buffer.append(work.suffix != null ? work.suffix : "");

			otherText.setText(buffer.toString());
			// Cached so that later calls reuse this row; convertView is never used.
			this.views.put(position, row);
		}

		return view;
	}
}
