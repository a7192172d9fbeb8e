/*
 * Adds label strings from an already parsed DOM Document to an ArrayAdapter, then dismisses an
 * optional progress dialog. The first parameter is a tag name and the second a parent label. With
 * a blank parent label, each element with that tag adds its label. Otherwise the direct child
 * elements of the first matching element add theirs. The adapter is not cleared first.
 */
package cn.elnorix.mobile.callback;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import cn.elnorix.mobile.util.StringUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class XmlOptionLoader extends AsyncTask {
    private ProgressDialog dialog;
    private Document document;
    private ArrayAdapter adapter;

    public XmlOptionLoader(ProgressDialog progressdialog, ArrayAdapter arrayadapter, Document document) {
        adapter = arrayadapter;
        this.document = document;
        dialog = progressdialog;
    }

    private Void loadOptions(String args[]) {
        String tagName = args[0];
        String parentLabel = args[1];
        try {
            NodeList nodes;
            Object obj;
            int i;
            nodes = document.getDocumentElement().getElementsByTagName(tagName);
            // Example: for <p label="A"><c label="x"/><c label="y"/></p>, tag p with a blank
            // parent label adds A, and tag p with parent A adds x and y.
            if (StringUtils.isBlank(parentLabel)) {
                int count = nodes.getLength();
                i = 0;
                do {
                    if (i >= count)
                        break;
                    obj = (Element) nodes.item(i);
                    publishProgress(new String[]{
                            ((Element) obj).getAttribute("label")
                    });
                    i++;
                } while (true);
                return null;
            }
            int j;
            int childCount;
            obj = null;
            j = 0;
            int count = nodes.getLength();
            do {
                if (j >= count)
                    break;
                obj = (Element) nodes.item(j);
                // The first element whose label equals parentLabel wins, and later duplicates are
                // ignored; a missing label attribute reads as an empty string.
                if (((Element) obj).getAttribute("label").equals(parentLabel))
                    break;
                j++;
            } while (true);
            // When no element has this tag or this label, nothing is added.
            if (j >= count)
                return null;
            obj = ((Element) (obj)).getChildNodes();
            childCount = ((NodeList) (obj)).getLength();
            j = 0;
            do {
                if (j >= childCount)
                    break;
                // Text and whitespace nodes between children are skipped; a child element without
                // a label adds an empty string.
                if (((NodeList) (obj)).item(j) instanceof Element)
                    publishProgress(new String[]{
                            ((Element) ((NodeList) (obj)).item(j)).getAttribute("label")
                    });
                j++;
            } while (true);

        } catch (Exception exception) {
            // Labels already added stay, and onPostExecute still dismisses the dialog.
            exception.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        // Needs at least two parameters; copying them into a String array gives loadOptions typed
        // access.
        return loadOptions(new String[] { (String) aobj[0], (String) aobj[1] });
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // A null dialog is allowed, and the step is then skipped.
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final void onProgressUpdate(Object aobj[]) {
        String labels[] = (String[]) aobj;
        adapter.add(labels[0]);
    }
}
