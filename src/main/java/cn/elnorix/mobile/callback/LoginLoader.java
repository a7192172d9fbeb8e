/*
 * Parses the login response XML in the background with LoginParser and hands the Result to
 * MbLoginWindow on the UI thread. The XML is the first parameter and is logged at warning level.
 * publishItem keeps the most recent Result, replacing any earlier one.
 */
package cn.elnorix.mobile.callback;

import android.os.AsyncTask;
import android.util.Log;

import cn.elnorix.mobile.element.MbLoginWindow;
import cn.elnorix.mobile.model.Result;
import cn.elnorix.mobile.parser.LoginParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class LoginLoader extends AsyncTask {
    private Result currentItem;
    private MbLoginWindow window;

    public LoginLoader(MbLoginWindow mbloginwindow) {
        window = mbloginwindow;
    }

    private Void parseLogin(String args[]) {
        String xml = args[0];
        LoginParser loginparser = new LoginParser(window, this);
        Log.w("MbLoginWindow-->", xml);
        try {
            loginparser.parse(xml);
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } catch (XmlPullParserException xmlpullparserexception) {
            xmlpullparserexception.printStackTrace();
        }
        return null;
    }

    public final void publishItem(Result result) {
        publishProgress(new Result[]{result});
        currentItem = result;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return parseLogin((String[]) aobj);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Receives null when nothing was published, for example when parsing fails before any
        // result is found.
        window.handleLoginResult(currentItem);
    }

    @Override
    protected final void onPreExecute() {
    }

}
