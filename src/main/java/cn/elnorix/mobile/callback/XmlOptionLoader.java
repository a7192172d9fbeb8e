package cn.elnorix.mobile.callback;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import cn.elnorix.mobile.util.StringUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Adds "label" attributes from a DOM document to an adapter. The arguments are a tag name and an
 * optional parent label.
 */
public final class XmlOptionLoader extends AsyncTask {
    private ProgressDialog dialog;
    private Document document;
    private ArrayAdapter adapter;

    public XmlOptionLoader(ProgressDialog progressdialog, ArrayAdapter arrayadapter, Document document1) {
        adapter = arrayadapter;
        document = document1;
        dialog = progressdialog;
    }

    /**
     * With a blank second argument, adds the label of every element with that tag. Otherwise it
     * takes the first element whose label matches and adds the labels of that element's children.
     */
    private Void loadOptions(String as[]) {
        String s = as[0];
        String s1 = as[1];
        try {
            NodeList nodelist1;
            Object obj;
            int i;
            nodelist1 = document.getDocumentElement().getElementsByTagName(s);
            if (StringUtils.isBlank(s1)) {
                int i1 = nodelist1.getLength();
                i = 0;
                do {
                    if (i >= i1)
                        break;
                    obj = (Element) nodelist1.item(i);
                    publishProgress(new String[]{
                            ((Element) obj).getAttribute("label")
                    });
                    i++;
                } while (true);
                return null;
            }
            int j;
            int l;
            obj = null;
            j = 0;
            int k = nodelist1.getLength();
            do {
                if (j >= k)
                    break;
                obj = (Element) nodelist1.item(j);
                if (((Element) obj).getAttribute("label").equals(s1))
                    break;
                j++;
            } while (true);
            // When no element has this tag or this label, nothing is added.
            if (j >= k)
                return null;
            obj = ((Element) (obj)).getChildNodes();
            l = ((NodeList) (obj)).getLength();
            j = 0;
            do {
                if (j >= l)
                    break;
                // Children that aren't elements, such as whitespace text nodes, are skipped.
                if (((NodeList) (obj)).item(j) instanceof Element)
                    publishProgress(new String[]{
                            ((Element) ((NodeList) (obj)).item(j)).getAttribute("label")
                    });
                j++;
            } while (true);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return loadOptions(new String[] { (String) aobj[0], (String) aobj[1] });
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // The dialog is optional and is dismissed only when one was given.
        if (dialog != null)
            ((ProgressDialog) dialog).dismiss();
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final void onProgressUpdate(Object aobj[]) {
        String as[] = (String[]) aobj;
        adapter.add(as[0]);
    }
}
