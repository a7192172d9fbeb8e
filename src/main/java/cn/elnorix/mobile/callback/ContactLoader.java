/*
 * Parses contact XML in the background with ContactDataParser and hands the result to
 * MbContactWindow when parsing ends. The XML is the first parameter and is logged at warning
 * level. onPostExecute passes the most recent Catalog to updateContacts on the UI thread, or null
 * if nothing was published.
 */
package cn.elnorix.mobile.callback;

import android.os.AsyncTask;
import android.util.Log;

import cn.elnorix.mobile.element.MbContactWindow;
import cn.elnorix.mobile.model.Catalog;
import cn.elnorix.mobile.parser.ContactDataParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class ContactLoader extends AsyncTask {
    private Catalog currentItem;
    private MbContactWindow window;

    public ContactLoader(MbContactWindow mbcontactwindow) {
        window = mbcontactwindow;
    }

    private Void parseContacts(String args[]) {
        String xml = args[0];
        ContactDataParser contactdataparser = new ContactDataParser(window, this);
        Log.w("MbContactWindow-->", xml);
        try {
            contactdataparser.parse(xml);
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } catch (XmlPullParserException xmlpullparserexception) {
            xmlpullparserexception.printStackTrace();
        }
        return null;
    }

    public final void publishItem(Catalog catalog) {
        // The inherited onProgressUpdate does nothing, so only currentItem carries the catalog
        // forward; a later call replaces an earlier one.
        publishProgress(new Catalog[]{catalog});
        currentItem = catalog;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return parseContacts((String[]) aobj);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        window.updateContacts(currentItem);
    }

    @Override
    protected final void onPreExecute() {
    }

}
