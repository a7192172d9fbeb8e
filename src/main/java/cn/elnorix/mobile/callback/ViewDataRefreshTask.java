/*
 * Refreshes an existing Conversation in the background by giving ViewUpdateParser the string, this
 * task and the conversation passed to the constructor. Any conversation sent through publish
 * replaces the stored one in onProgressUpdate on the UI thread. onPostExecute hands the stored
 * conversation to updatePage on an MbViewWindow or to updateData on an MbDialogViewWindow. If
 * nothing is published, for instance after a printed parse or I/O error, the constructor's
 * conversation is passed on.
 */
package cn.elnorix.mobile.callback;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.elnorix.mobile.model.Conversation;
import cn.elnorix.mobile.element.MbDialogViewWindow;
import cn.elnorix.mobile.element.MbViewWindow;
import cn.elnorix.mobile.parser.ViewUpdateParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class ViewDataRefreshTask extends AsyncTask {
	private Context context;
	private Conversation data;

	public ViewDataRefreshTask(Context context, Conversation data) {
		this.context = context;
		this.data = data;
	}

	private Void load(String... args) {
		ViewUpdateParser parser = new ViewUpdateParser(
				this.context, this, this.data);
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
			((MbViewWindow) context).updatePage(data);
		} else if (context instanceof MbDialogViewWindow) {
			((MbDialogViewWindow) context).updateData(data);
		}
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onProgressUpdate(Object[] arrayOfObject) {
		// The cast holds because publish wraps its argument in a Conversation array.
		Conversation[] conversation = (Conversation[]) arrayOfObject;
		super.onProgressUpdate(conversation);
		data = conversation[0];
	}
}
