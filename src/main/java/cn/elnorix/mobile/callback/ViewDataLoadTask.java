/*
 * Parses a view description string with ViewDataParser in the background and hands the resulting
 * Conversation to the window that started the task. The parser receives this task, and publish
 * routes a conversation through publishProgress, so onProgressUpdate stores it on the UI thread.
 * onPostExecute then passes the last stored conversation to showPage on an MbViewWindow or to
 * setData on an MbDialogViewWindow. Parse and I/O errors are only printed, so onPostExecute still
 * runs, with null data if nothing was published.
 */
package cn.elnorix.mobile.callback;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.elnorix.mobile.model.Conversation;
import cn.elnorix.mobile.element.MbDialogViewWindow;
import cn.elnorix.mobile.element.MbViewWindow;
import cn.elnorix.mobile.parser.ViewDataParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class ViewDataLoadTask extends AsyncTask {
	private Conversation data;
	private Context context;

	public ViewDataLoadTask(Context context) {
		this.context = context;
	}

	private Void load(String... args) {
		ViewDataParser parser = new ViewDataParser(this.context,
				this);
		Log.w("MbViewData-->", args[0]);
		try {
			parser.parse(args[0]);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	public final void publish(Conversation data) {
		publishProgress(new Conversation[] { data });
	}

	@Override
	protected final Object doInBackground(Object[] arrayOfObject) {
		return load((String) arrayOfObject[0]);
	}

	@Override
	protected final void onPostExecute(Object object) {
		if (context instanceof MbViewWindow) {
			((MbViewWindow) context).showPage(data);
		} else if (context instanceof MbDialogViewWindow) {
			((MbDialogViewWindow) context).setData(data);
		}
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onProgressUpdate(Object[] arrayOfObject) {
		Conversation[] conversation = (Conversation[]) arrayOfObject;
		super.onProgressUpdate(conversation);
		data = conversation[0];
	}
}
