/*
 * Turns form XML into a FormInfo and passes it to MbFormWindow.loadForm. The background step only
 * passes its parameters through. FormParser runs in onPostExecute with this loader, and the last
 * FormInfo given to publishItem is the one loaded.
 */
package cn.elnorix.mobile.callback;

import android.os.AsyncTask;
import android.util.Log;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.model.FormInfo;
import cn.elnorix.mobile.parser.FormParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class FormLoader extends AsyncTask {
    private FormInfo currentItem;
    private MbFormWindow window;

    public FormLoader(MbFormWindow mbformwindow) {
        window = mbformwindow;
    }

    private Void parseForm(String args[]) {
        String xml = args[0];
        FormParser formparser = new FormParser(window, this);
        Log.w("MbMenuWindow-->", xml);
        try {
            formparser.parse(xml);
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } catch (XmlPullParserException xmlpullparserexception) {
            xmlpullparserexception.printStackTrace();
        }
        return null;
    }

    /**
     * currentItem is set while parsing and read after parsing ends. loadForm receives null if
     * nothing was published.
     */
    public final void publishItem(FormInfo forminfo) {
        publishProgress(new FormInfo[]{forminfo});
        currentItem = forminfo;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        // Returns the parameter array itself, so onPostExecute receives the String[] with the XML
        // at index 0.
        return aobj;
    }

    /**
     * The form's views and dialogs are built on the UI thread.
     */
    @Override
    protected final void onPostExecute(Object obj) {
        // Parsing completes before loadForm runs, so any item published during parse is already
        // recorded.
        parseForm((String[]) obj);
        window.loadForm(currentItem);
    }

    @Override
    protected final void onPreExecute() {
    }

}
