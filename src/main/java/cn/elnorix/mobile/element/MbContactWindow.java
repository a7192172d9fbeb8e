/*
 * Contact list tab: onCreate asks AppContext for the contacts with empty Params, and
 * updateContacts installs a new adapter for the Catalog that comes back.
 */
package cn.elnorix.mobile.element;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ListView;

import cn.elnorix.mobile.ActivityApplication;
import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.R;
import cn.elnorix.mobile.adapter.ContactListAdapter;
import cn.elnorix.mobile.model.Catalog;
import cn.elnorix.mobile.model.Params;

/**
 * 通讯录界面（主界面第 4 个标签）
 */
public class MbContactWindow extends Container {

	ContactListAdapter contactAdapter;
	private ListView contactListView;

	/**
	 * Created with the instance, so getHandler returns it even before onCreate runs.
	 */
	private Handler handler = new ContactMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			ActivityApplication.getInstance().addActivity(this);
			setContentView(R.layout.mbcontactwindow);

			contactListView = (ListView) findViewById(R.id.contactListView);
			contactListView.setOnItemClickListener(new ContactItemClickListener(this));

			// The reply comes back through MbMainWindow to getHandler().
			AppContext.getInstance().requestContact(new Params());
		} catch (Exception e) {
			Log.e(MbContactWindow.class.getName(), e.getMessage(), e);
		}
	}

	public final Handler getHandler() {
		return handler;
	}

	public final void updateContacts(Catalog catalog) {
		// A null catalog keeps the current list, but the dialog is still dismissed.
		if (null != catalog) {
			contactAdapter = new ContactListAdapter(this, catalog);
			contactListView.setAdapter(contactAdapter);
		}
		// dismissDialog forwards to the parent's dialog when this tab sits inside another
		// Container.
		dismissDialog();
	}
}
