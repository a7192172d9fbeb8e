/*
 * Shows a flow history table as a list of collapsible rows. setHistory stores the PageData and
 * takes its items as the entries. Each entry's values line up by index with the column labels in
 * history.content, so column x is shown as label x, a colon and value x. The first column goes in
 * the clickable header and the rest go in a detail area. That area's visibility follows the
 * entry's visible flag, which FlowHistoryClickListener toggles.
 */
package cn.elnorix.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elnorix.mobile.R;
import cn.elnorix.mobile.element.Container;
import cn.elnorix.mobile.model.FlowHistoryItem;
import cn.elnorix.mobile.model.PageData;
import cn.elnorix.mobile.model.TextValue;

import java.util.ArrayList;
import java.util.HashMap;

public final class FlowHistoryAdapter extends BaseAdapter {
  private PageData history ;
  private ArrayList entries = new ArrayList();
  private Context context;
  private LayoutInflater inflater;
  private HashMap viewCache = new HashMap();

  public FlowHistoryAdapter(Context context)
  {
    this.context = context;
    this.inflater = ((Container)context).getLayoutInflater();
  }

  private FlowHistoryItem entryAt(int id)
  {
    return (FlowHistoryItem)this.entries.get(id);
  }

  public final void setHistory(PageData history) 
  {
    this.history = history;
    // Replacing the entries and notifying makes the list redraw from the new history.
    this.entries = history.items;
    notifyDataSetChanged();
  }

  public final int getCount() 
  {
    return this.entries.size();
  }

  public final Object getItem(int position) 
  {
    return entryAt(position);
  }

  public final long getItemId(int position) 
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent) 
  {
    View view = convertView;
    FlowHistoryItem entry = entryAt(position);

    if (this.viewCache.get(position) != null) {
      view = (View)this.viewCache.get(position);
    } else {
      // This local name hides the history field, so the column labels below are read through
      // this.history.
      FlowHistoryItem history = entryAt(position);

      view = this.inflater.inflate(R.layout.mbflowhistorywindowadapter, parent, false);

      LinearLayout item_Tr_LL = (LinearLayout)view
        .findViewById(R.id.view_Item_Tr_LL);

      LinearLayout item_Th_LL = (LinearLayout)view
        .findViewById(R.id.view_Item_Th_LL);

      TextView item_Th_TV = (TextView)view.findViewById(R.id.view_Item_Th_TV);

      if (history.getValues().size() > 0) {
        // With labels Step, User, Time and values a, b, c, the header reads Step:a.
        item_Th_TV.setText(((TextValue)this.history.content.getItems().get(0)).getText() + ":" + ((TextValue)history.getValues().get(0)).getText());
      }

      item_Th_LL.setOnClickListener(new FlowHistoryClickListener(this, history));

      // The detail area is emptied before columns 1 onward are added, one TextView each, so three
      // values give two detail lines.
      item_Tr_LL.removeAllViews();

      int num = history.getValues().size();
      if (num > 1)
      {
        for (int x = 1; x < num; x++) {
          TextView tv = new TextView(this.context);
          tv.setLayoutParams(new AbsListView.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 
            LinearLayout.LayoutParams.WRAP_CONTENT));
          tv.setTextColor(Color.WHITE);
          tv.setText(((TextValue)this.history.content.getItems().get(x)).getText() + ":" + ((TextValue)history.getValues().get(x)).getText());

          item_Tr_LL.addView(tv);
        }

      }

    }

    // Visibility is set on every call, whether the view is cached or not, so a toggle shows after
    // notifyDataSetChanged.
    LinearLayout item_Tr_LL = (LinearLayout)view
      .findViewById(R.id.view_Item_Tr_LL);
    if (entry.isVisible())
      item_Tr_LL.setVisibility(View.VISIBLE);
    else {
      item_Tr_LL.setVisibility(View.GONE);
    }

    return view;
  }
}
