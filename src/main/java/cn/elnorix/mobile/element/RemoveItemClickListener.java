/*
 * Removes the tapped string from the dialog window's selectedAdapter. The rows must hold Strings,
 * since the tapped item is cast to one.
 */
package cn.elnorix.mobile.element;

import android.view.View;
import android.widget.AdapterView;

final class RemoveItemClickListener implements AdapterView.OnItemClickListener{

	final MbDialogViewWindow window;
	
	RemoveItemClickListener(MbDialogViewWindow window){
		this.window = window;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

		String item = (String) (adapterView.getItemAtPosition(position));
		window.selectedAdapter.remove(item);
	}
}
