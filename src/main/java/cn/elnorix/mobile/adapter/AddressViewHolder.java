/*
 * Holds one row's address text view, kept as that row's view tag.
 */
package cn.elnorix.mobile.adapter;

import android.widget.TextView;

final class AddressViewHolder
{
  TextView addressView;
}
