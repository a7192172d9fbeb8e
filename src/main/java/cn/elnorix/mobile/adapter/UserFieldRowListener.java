/*
 * Row click handler that flips the row's checkbox and stores the new state in the adapter item, so
 * tapping anywhere on the row acts like tapping the checkbox.
 */
package cn.elnorix.mobile.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import cn.elnorix.mobile.util.ClickThrottle;

final class UserFieldRowListener implements OnClickListener {
	
	final UserFieldAdapter adapter;
	private final CheckBox checkBox;
	private final int position;

	UserFieldRowListener(UserFieldAdapter adapter, CheckBox checkBox, int position){
		this.adapter = adapter;
		this.checkBox = checkBox;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// When ClickThrottle.tryPass returns false the click is ignored.
		if (ClickThrottle.tryPass()) {
			boolean checked = checkBox.isChecked();
			/**改变选中状态*/
			checkBox.setChecked(!checked);
			/**为前面选择*/
			adapter.setItemChecked(!checked, position);
		}
	}

	
}
