/*
 * Parses the bundled country.xml asset into a DOM Document in the background. onPostExecute hands
 * the Document to MbBaiduMapWindow.setDocument on the UI thread. If opening or parsing fails, the
 * error is printed and null is passed instead.
 */
package cn.elnorix.mobile.callback;

import android.os.AsyncTask;

import cn.elnorix.mobile.element.MbBaiduMapWindow;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public final class CountryLoader extends AsyncTask {
    private Document document;
    private MbBaiduMapWindow window;

    public CountryLoader(MbBaiduMapWindow mbbaidumapwindow) {
        window = mbbaidumapwindow;
    }

    private Void loadDocument() {
        // try-with-resources closes the asset stream whether or not parsing succeeds.
        try (InputStream inputstream = window.getAssets().open("country.xml")) {
            DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory.newInstance();
            document = documentbuilderfactory.newDocumentBuilder().parse(inputstream);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return loadDocument();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        window.setDocument(document);
    }

}
