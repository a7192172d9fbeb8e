/*
 * Toggles a select-all checkbox image, using the view's tag as its Boolean state, and passes each
 * new state to listAdapter.setAllChecked.
 */
package cn.elnorix.mobile.element;

import android.view.View;
import android.widget.ImageView;

import cn.elnorix.mobile.R;

final class CheckboxClickListener implements View.OnClickListener {
	
	final MbViewWindow window;
	
	CheckboxClickListener(MbViewWindow window) {
		this.window = window;
	}
	@Override
	public final void onClick(View view) {
		// The tag holds the state before this click, so a true tag means the click unchecks all.
		Object obj = view.getTag();
		if (obj != null){
			Boolean checked = (Boolean) obj;
			if (checked) {
				((ImageView) view).setImageResource(R.drawable.checkbox_none);
				window.listAdapter.setAllChecked(false);
				view.setTag(false);
			} else {
				((ImageView) view).setImageResource(R.drawable.checkbox_checked);
				window.listAdapter.setAllChecked(true);
				view.setTag(true);
			}
		} else {
			((ImageView) view).setImageResource(R.drawable.checkbox_checked);
			window.listAdapter.setAllChecked(true);
			view.setTag(true);
		}
		
		// Redraws after either branch so rows show the new checked state.
		window.listAdapter.notifyDataSetChanged();
		
	}
	
}
