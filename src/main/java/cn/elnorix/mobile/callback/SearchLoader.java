/*
 * Parses search result XML in the background with the same MenuParser that LaunchLoader uses. The
 * XML is the first parameter and is logged at warning level. onPostExecute passes the last
 * published ItemFilter to MbSearchWindow.showSearchResults on the UI thread.
 */
package cn.elnorix.mobile.callback;

import android.os.AsyncTask;
import android.util.Log;

import cn.elnorix.mobile.element.MbSearchWindow;
import cn.elnorix.mobile.model.ItemFilter;
import cn.elnorix.mobile.parser.MenuParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class SearchLoader extends AsyncTask {
    private ItemFilter currentItem;
    private MbSearchWindow window;

    public SearchLoader(MbSearchWindow mbsearchwindow) {
        window = mbsearchwindow;
    }

    private Void parseSearch(String args[]) {
        String xml = args[0];
        MenuParser menuparser = new MenuParser(window, this);
        Log.w("MbMenuWindow-->", xml);
        try {
            menuparser.parse(xml);
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } catch (XmlPullParserException xmlpullparserexception) {
            xmlpullparserexception.printStackTrace();
        }
        return null;
    }

    public final void publishItem(ItemFilter itemfilter) {
        publishProgress(new ItemFilter[]{itemfilter});
        // Later filters replace earlier ones; the inherited onProgressUpdate does nothing with the
        // published value.
        currentItem = itemfilter;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return parseSearch((String[]) aobj);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        window.showSearchResults(currentItem);
    }

    @Override
    protected final void onPreExecute() {
    }

}
