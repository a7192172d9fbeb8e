/*
 * Fills an ArrayAdapter with folder entries parsed from an XML string in the background.
 * onPreExecute empties the adapter, and doInBackground runs FolderListParser on the first
 * parameter with this loader. Each FileItem handed to publishItem is appended on the UI thread
 * through onProgressUpdate. Parse errors are printed, and items already added stay.
 */
package cn.elnorix.mobile.callback;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import cn.elnorix.mobile.model.FileItem;
import cn.elnorix.mobile.parser.FolderListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class AdapterLoader extends AsyncTask {
    private ArrayAdapter adapter;
    private Context context;

    public AdapterLoader(Context context, ArrayAdapter arrayadapter) {
        this.context = context;
        adapter = arrayadapter;
    }

    private Void parseItems(String args[]) {
        FolderListParser folderlistparser = new FolderListParser(context, this);
        try {
            folderlistparser.parse(args[0]);
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } catch (XmlPullParserException xmlpullparserexception) {
            xmlpullparserexception.printStackTrace();
        }
        return null;
    }

    public final void publishItem(FileItem fileitem) {
        // Wrapping the item in a FileItem array lets onProgressUpdate cast the progress values
        // back to FileItem[].
        publishProgress(new FileItem[]{fileitem});
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return parseItems((String[]) aobj);
    }

    @Override
    protected final void onPostExecute(Object obj) {
    }

    @Override
    protected final void onPreExecute() {
        // Runs on the UI thread before parsing starts, so a reload never mixes old and new
        // entries.
        adapter.clear();
    }

    @Override
    protected final void onProgressUpdate(Object aobj[]) {
        FileItem afileitem[] = (FileItem[]) aobj;
        adapter.add(afileitem[0]);
    }
}
