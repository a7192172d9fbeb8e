/*
 * Parses home page XML in the background with HomePageParser and applies the result to
 * MbHomePageWindow. The XML comes from the first parameter and is logged at warning level before
 * parsing. publishItem stores each Mailbox as it arrives, replacing any earlier one.
 */
package cn.elnorix.mobile.callback;

import android.os.AsyncTask;
import android.util.Log;

import cn.elnorix.mobile.element.MbHomePageWindow;
import cn.elnorix.mobile.model.Mailbox;
import cn.elnorix.mobile.parser.HomePageParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class HomePageLoader extends AsyncTask {
    private Mailbox currentItem;
    private MbHomePageWindow window;

    public HomePageLoader(MbHomePageWindow mbhomepagewindow) {
        window = mbhomepagewindow;
    }

    private Void parsePage(String args[]) {
        String xml = args[0];
        HomePageParser homepageparser = new HomePageParser(window, this);
        Log.w("MbMenuWindow-->", xml);
        try {
            homepageparser.parse(xml);
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } catch (XmlPullParserException xmlpullparserexception) {
            xmlpullparserexception.printStackTrace();
        }
        return null;
    }

    public final void publishItem(Mailbox mailbox) {
        publishProgress(new Mailbox[]{mailbox});
        currentItem = mailbox;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return parsePage((String[]) aobj);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Stores the mailbox, binds it to the page and refreshes, in that order; each call gets
        // null if nothing was published.
        window.setHomePage(currentItem);
        window.bindPage(currentItem);
        window.refresh();
    }

    @Override
    protected final void onPreExecute() {
    }

}
