/*
 * Copies the tapped string into the adapter of getList(), which is the owning window's listView,
 * refreshes that adapter and closes the dialog.
 */
package cn.elnorix.mobile.element;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

final class ListItemClickListener implements AdapterView.OnItemClickListener{

	final ListDialog dialog;
	
	ListItemClickListener(ListDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

		String item = (String) dialog.list.getItemAtPosition(position);
		// That adapter must be an ArrayAdapter<String>, because the cast below assumes it.
		ArrayAdapter<String> lAdapter = (ArrayAdapter<String>) dialog.getList()
				.getAdapter();
		lAdapter.add(item);
		lAdapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
