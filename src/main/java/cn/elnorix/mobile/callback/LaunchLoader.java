/*
 * Parses menu XML in the background with MenuParser and shows the resulting filter in
 * MbLaunchWindow. The XML comes from the first parameter and is logged at warning level.
 * publishItem keeps only the most recent ItemFilter, and showFilteredItems gets null when none was
 * published.
 */
package cn.elnorix.mobile.callback;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.elnorix.mobile.element.MbLaunchWindow;
import cn.elnorix.mobile.model.ItemFilter;
import cn.elnorix.mobile.parser.MenuParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class LaunchLoader extends AsyncTask {
    private ItemFilter currentItem;
    private MbLaunchWindow window;

    public LaunchLoader(Context context) {
        // The context passed in must be an MbLaunchWindow, or the cast throws ClassCastException.
        window = (MbLaunchWindow) context;
    }

    private Void parseLaunch(String args[]) {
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
        currentItem = itemfilter;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return parseLaunch((String[]) aobj);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        window.showFilteredItems(currentItem);
    }

    @Override
    protected final void onPreExecute() {
    }

}
