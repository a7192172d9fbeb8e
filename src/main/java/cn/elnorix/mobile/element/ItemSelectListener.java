/*
 * Handles a tap on a question row in one of three modes, chosen by the window's flags. With
 * multiSelect the row's selection is toggled, the list refreshed and the selection submitted at
 * once. With selectOne a ListDialog of the question's options opens. Otherwise the tapped question
 * becomes singleValue and is submitted.
 */
package cn.elnorix.mobile.element;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import cn.elnorix.mobile.model.Choice;
import cn.elnorix.mobile.model.Question;

import java.util.ArrayList;

final class ItemSelectListener implements AdapterView.OnItemClickListener {

	final MbDialogViewWindow window;

	ItemSelectListener(MbDialogViewWindow window) {
		this.window = window;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Question q = window.multiSelectAdapter.getRow(position);
		if (window.multiSelect) {
			q.toggleSelected();
			window.multiSelectAdapter.notifyDataSetChanged();
			window.submitSelection();
		} else if (window.selectOne) {
			final ListDialog dialog = new ListDialog(window, window);
			ArrayList<Choice> options = q.getOptions();

			int size = options.size();
			String defaultValue = q.getChoice().getKey();

			ArrayAdapter<String> lAdapter = ((ArrayAdapter<String>) dialog.list
					.getAdapter());
			// The current choice's key becomes the first row, followed by each option's value in
			// order, so a question with two options gives three rows.
			lAdapter.add(defaultValue);
			lAdapter.notifyDataSetChanged();
			for (int i = 0; i < size; i++) {
				String str = options.get(i).getValue();
				lAdapter = ((ArrayAdapter<String>) dialog.list.getAdapter());
				lAdapter.add(str);
				lAdapter.notifyDataSetChanged();
			}
			dialog.show();

		} else {
			window.singleValue = q;
			window.submitSelection();
		}
	}
}
