/*
 * Downloads a list of FileItem entries one after another. Each task fetches one item in the
 * background, posts its result message to the container and then starts a new task for the next
 * index, so only one download runs at a time. The indeterminate progress indicator is turned on
 * before each item and off after the last one.
 */
package cn.elnorix.mobile.util;

import android.os.AsyncTask;

import cn.elnorix.mobile.element.Container;
import cn.elnorix.mobile.model.FileItem;

import java.util.List;

/**
 * 多附件顺序下载
 *
 */
public final class SequentialDownloadTask extends AsyncTask<Object, Object, Object> {
	
    private int cursor = -1;
	
	private int nextIndex = 0;
	
	private List items=null;
	
	private String fileName;
	
	private String url;
	
	private Container container;
	
    /**
     * Reads the item at nextIndex now and stores nextIndex + 1; an index past the end of the list
     * throws IndexOutOfBoundsException.
     */
    public SequentialDownloadTask(List items, int nextIndex, Container container) {
    	this.items = items;
    	this.nextIndex = nextIndex;
    	this.fileName=((FileItem)items.get(nextIndex)).getName();
    	this.url=((FileItem)items.get(nextIndex)).getUrl();
    	this.container = container;
    	this.nextIndex++;
    }

    @Override
    protected final Object doInBackground(Object... params) {
    	return FileDownloader.download(url, fileName);
    }
    
    @Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
    protected final void onPostExecute(final Object result) {
        String message=(String)result;
        container.postMessage(message);
        
        if(nextIndex < items.size()){
        	new SequentialDownloadTask(items, nextIndex, container).execute();
        }else{
        	container.setProgressBarIndeterminateVisibility(Boolean.FALSE);
        }
    }

    @Override
    protected final void onPreExecute() {
    	container.setProgressBarIndeterminateVisibility(Boolean.TRUE);
    }

	@Override
	protected final void onProgressUpdate(Object... params) {
	}
	
	
}
