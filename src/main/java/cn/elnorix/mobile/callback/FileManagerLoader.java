/*
 * Loads a file listing from XML into a FileManagerAdapter and then updates the file manager screen
 * around it. The adapter is cleared first, and FileListParser runs on the first parameter in the
 * background with this loader. Each FileItem given to publishItem is appended on the UI thread.
 * onPostExecute applies the values stored through the setters: the message text, the current
 * folder path and which folder action rows show.
 */
package cn.elnorix.mobile.callback;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import cn.elnorix.mobile.adapter.FileManagerAdapter;
import cn.elnorix.mobile.element.MbFileManagerWindow;
import cn.elnorix.mobile.model.FileItem;
import cn.elnorix.mobile.parser.FileListParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class FileManagerLoader extends AsyncTask {
    /**
     * Flags for the create, delete, rename and upload rows; each stays false, and its row hidden,
     * unless its setter sets it true.
     */
    private boolean showCreate;
    private boolean showDelete;
    private boolean showRename;
    private boolean showUpload;
    private MbFileManagerWindow window;
    private TextView textView;
    private FileManagerAdapter adapter;
    private FileItem currentFolder;
    private String message;

    public FileManagerLoader(MbFileManagerWindow mbfilemanagerwindow, FileManagerAdapter filemanageradapter, TextView textview) {
        window = mbfilemanagerwindow;
        adapter = filemanageradapter;
        textView = textview;
    }

    private Void parseFiles(String args[]) {
        FileListParser filelistparser = new FileListParser(window, this);
        try {
            filelistparser.parse(args[0]);
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } catch (XmlPullParserException xmlpullparserexception) {
            xmlpullparserexception.printStackTrace();
        }
        return null;
    }

    public final void publishItem(FileItem fileitem) {
        publishProgress(new FileItem[]{fileitem});
    }

    public final void setMessage(String s) {
        message = s;
    }

    public final void setShowCreate(boolean show) {
        showCreate = show;
    }

    public final void setShowDelete(boolean show) {
        showDelete = show;
    }

    public final void setCurrentFolder(FileItem fileitem) {
        currentFolder = fileitem;
    }

    public final void setShowRename(boolean show) {
        showRename = show;
    }

    public final void setShowUpload(boolean show) {
        showUpload = show;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return parseFiles((String[]) aobj);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // message is null when setMessage was never called.
        textView.setText(message);
        // Passes the folder given to setCurrentFolder, or null if none was set.
        window.setPathSource(currentFolder);
        // VISIBLE shows a row; GONE hides it and frees its layout space. For example, with only
        // setShowUpload(true), the upload row shows and the other three are gone.
        if (showCreate) {
            window.folderNewLayout.setVisibility(View.VISIBLE);
        } else {
            window.folderNewLayout.setVisibility(View.GONE);
        }
        if (showDelete) {
            window.folderDeleteLayout.setVisibility(View.VISIBLE);
        } else {
            window.folderDeleteLayout.setVisibility(View.GONE);
        }
        if (showRename) {
            window.folderRenameLayout.setVisibility(View.VISIBLE);
        } else {
            window.folderRenameLayout.setVisibility(View.GONE);
        }
        if (showUpload) {
            window.folderUploadLayout.setVisibility(View.VISIBLE);
        } else {
            window.folderUploadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onPreExecute() {
        adapter.clear();
    }

    @Override
    protected final void onProgressUpdate(Object aobj[]) {
        FileItem afileitem[] = (FileItem[]) aobj;
        // Progress values arrive as the one-element FileItem array built in publishItem.
        adapter.add(afileitem[0]);
    }
}
