/*
 * Parses flow history XML in the background with HistoryParser and shows the last published page
 * in MbFlowHistoryWindow. Each published PageData is recorded on the UI thread in onProgressUpdate
 * rather than in publishItem. onPostExecute then passes the last one to showFlow.
 */
package cn.elnorix.mobile.callback;

import android.content.Context;
import android.os.AsyncTask;

import cn.elnorix.mobile.element.MbFlowHistoryWindow;
import cn.elnorix.mobile.model.PageData;
import cn.elnorix.mobile.parser.HistoryParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class FlowHistoryLoader extends AsyncTask {
    private PageData currentItem;
    private MbFlowHistoryWindow window;

    public FlowHistoryLoader(Context context) {
        // The context must be an MbFlowHistoryWindow, or the cast throws ClassCastException.
        window = (MbFlowHistoryWindow) context;
    }

    private Void parseHistory(String args[]) {
        HistoryParser historyparser = new HistoryParser(window, this);
        try {
            historyparser.parse(args[0]);
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } catch (XmlPullParserException xmlpullparserexception) {
            xmlpullparserexception.printStackTrace();
        }
        return null;
    }

    public final void publishItem(PageData pagedata) {
        publishProgress(new PageData[]{pagedata});
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return parseHistory((String[]) aobj);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        window.showFlow(currentItem);
    }

    @Override
    protected final void onProgressUpdate(Object aobj[]) {
        PageData apagedata[] = (PageData[]) aobj;
        super.onProgressUpdate(apagedata);
        // A later page replaces an earlier one. Progress updates are delivered before
        // onPostExecute, so showFlow gets the last page, or null if none was published.
        currentItem = apagedata[0];
    }
}
