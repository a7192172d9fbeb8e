/*
 * Parses an XML work list off the UI thread and hands the result to the window that created the
 * task. WorkListParser receives both the window and this task and reports each parsed MessageBox
 * through publish. onPostExecute then passes on only the last one, as chosen by the state captured
 * in the constructor.
 */
package cn.elnorix.mobile.callback;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.elnorix.mobile.model.MessageBox;
import cn.elnorix.mobile.element.MbLaunchWindow;
import cn.elnorix.mobile.parser.WorkListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the work list for an MbLaunchWindow, then shows the groups or updates the list depending
 * on the window's state at construction.
 */
public final class WorkListLoadTask extends AsyncTask {
	private MbLaunchWindow window;
	private int mode;
	private MessageBox item;

	/**
	 * The context must be an MbLaunchWindow. The state is read once here, so a later state change
	 * does not alter what onPostExecute does.
	 */
	public WorkListLoadTask(Context context) {
		this.window = ((MbLaunchWindow) context);
		this.mode = this.window.getState();
	}

	/**
	 * Only args[0] is read, so execute needs at least one string. Parse errors are printed and
	 * swallowed, so onPostExecute still runs and may pass on a null item.
	 */
	private Void load(String... args) {
		String xml = args[0];
		WorkListParser parser = new WorkListParser(this.window,
				this);
		Log.w("MbMenuWindow-->", xml);
		try {
			parser.parse(xml);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Stores the item for onPostExecute; only the last published item is used.
	 */
	public final void publish(MessageBox item) {
		publishProgress(new MessageBox[] { item });
		this.item = item;
	}

	@Override
	protected final Object doInBackground(Object[] arrayOfObject) {
		// The cast needs the array handed to execute to be a String[].
		return load((String[]) arrayOfObject);
	}

	@Override
	protected final void onPostExecute(Object object) {
		// Modes other than 1 and 2 do nothing.
		if (this.mode == 1) {
			this.window.showGroups(this.item);
		} else if (this.mode == 2) {
			this.window.updateDataList(this.item);
		}
	}

	@Override
	protected final void onPreExecute() {
	}
}
