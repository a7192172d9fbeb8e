/*
 * Click handler for a saved address's delete icon. It removes the entry at its bound position,
 * then has the adapter save and redraw the list.
 */
package cn.elnorix.mobile.adapter;

import android.view.View;

final class AddressDeleteListener
  implements View.OnClickListener
{
  final ServerAddressAdapter adapter;
  private final int position;

  AddressDeleteListener(ServerAddressAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  public final void onClick(View v) {
    this.adapter.addresses.remove(this.position);
    this.adapter.refresh();
  }
}
