/*
 * A titleless pop-up listing saved server addresses that writes the chosen one back to the
 * login-settings window, which must be the context it is built with. A row tap goes through
 * AddressClickListener to selectAddress. Callers fill the list with setAddresses; show opens the
 * dialog only when the adapter has entries and otherwise has the window show a message.
 */
package cn.elnorix.mobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.elnorix.mobile.adapter.ServerAddressAdapter;
import cn.elnorix.mobile.element.MbLoginSettingWindow;

import java.util.ArrayList;

/**
 * 保存的地址列表弹出窗口
 */
public final class SavedAddressDialog extends Dialog {

	ServerAddressAdapter adapter;

	private MbLoginSettingWindow window;

	public SavedAddressDialog(Context context) {
		super(context);
		window = (MbLoginSettingWindow) context;
		// Android requires window features to be requested before content is set, so this must
		// precede setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(true);

		ListView listView = new ListView(context);
		Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// The list takes half the screen height, e.g. an 800 px display gives a 400 px list.
		int h = d.getHeight();
		listView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, h / 2));
		this.adapter = new ServerAddressAdapter(context, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AddressClickListener(this));
		this.setContentView(listView);
	}

	public final void selectAddress(String address) {
		window.setServerAddress(address);
		dismiss();
	}

	public final void setAddresses(ArrayList addresses) {
		adapter.setAddresses(addresses);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void show() {
		if (adapter != null && adapter.getCount() > 0) {
			super.show();
		} else {
			window.showMessage("没有保存的地址！");
		}
	}
}
