/*
 * Expands or collapses one flow history row when its header is clicked. It flips the entry's
 * visible flag and redraws only when ClickThrottle.tryPass() returns true.
 */
package cn.elnorix.mobile.adapter;

import android.view.View;

import cn.elnorix.mobile.model.FlowHistoryItem;
import cn.elnorix.mobile.util.ClickThrottle;

final class FlowHistoryClickListener
  implements View.OnClickListener
{
  final FlowHistoryAdapter adapter;
  private final FlowHistoryItem entry;

  FlowHistoryClickListener(FlowHistoryAdapter adapter, FlowHistoryItem entry)
  {
    this.adapter = adapter;
    this.entry = entry;
  }

  public final void onClick(View v)
  {
    if (ClickThrottle.tryPass()) {
      this.entry.toggle();
      this.adapter.notifyDataSetChanged();
    }
  }
}
