/*
 * Applies a tapped saved address to the login settings window and closes the address dialog. The
 * address is read by its bound position when the click happens.
 */
package cn.elnorix.mobile.adapter;

import android.view.View;

final class ServerAddressClickListener
  implements View.OnClickListener
{
  final ServerAddressAdapter adapter;
  private final int position;

  ServerAddressClickListener(ServerAddressAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  public final void onClick(View v) {
    this.adapter.window.setServerAddress(this.adapter
      .addressAt(this.position));
    this.adapter.dialog.dismiss();
  }
}
