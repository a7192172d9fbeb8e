/*
 * Uploads the files listed in a ListView one row at a time as multipart POSTs, showing progress in
 * each row's own views. Each task is built for one row position. Its constructor finds the row's
 * views and opens the file named by the row's OptionItem value, doInBackground sends it, and
 * onPostExecute replaces the item's value with the server's reply and starts a new task for the
 * next position. After the last row succeeds, the window's returnUploadedFiles is called; a failed
 * row stops the chain.
 */
package cn.elnorix.mobile.element;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.elnorix.mobile.AppContext;
import cn.elnorix.mobile.R;
import cn.elnorix.mobile.element.form.OptionItem;
import cn.elnorix.mobile.util.StringUtils;
import cn.elnorix.resource.Res;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

/**
 * 文件上传处理
 * 
 */
final class FileUploadTask extends AsyncTask {
	
	final MbUploadWindow window;
	
	private ListView listView;
	private TextView stateText;
	private LinearLayout stateLayout;
	private ProgressBar progressBar;
	private TextView percentText;

	/**
	 * Row index this task uploads; the next task gets it plus one.
	 */
	private int position;
	/**
	 * Running total of chunk sizes from onProgressUpdate, shown against totalBytes.
	 */
	private int uploadedBytes;
	/**
	 * File size as available() reports it when the stream opens; it is also the progress bar
	 * maximum.
	 */
	private int totalBytes;
	
	/**
	 * Stays null if opening the file fails, and uploadFile then sends nothing and returns "".
	 */
	private FileInputStream fileStream;
	private OptionItem item;

	/**
	 * Touches views, so it runs on the UI thread, as it does when onPostExecute builds the next
	 * task.
	 */
	public FileUploadTask(final MbUploadWindow window, ListView listView, int position) {
		this.window = window;
		this.listView = listView;
		this.listView.setSelection(position);
		// getChildAt indexes the row views currently attached to the ListView, not adapter
		// positions. A row that is not on screen gets a view of its own from the adapter.
		View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
		if (view == null)
			view = listView.getAdapter().getView(position, null, listView);
		// The row's item must be an OptionItem whose value is a file path.
		OptionItem item = (OptionItem) listView.getItemAtPosition(position);
		
		stateText = (TextView) view.findViewById(R.id.uploadStateTextView);
		stateLayout = (LinearLayout) view.findViewById(R.id.stateLinearLayout);
		progressBar = (ProgressBar) view.findViewById(R.id.fileProgressBar);
		percentText = (TextView) view.findViewById(R.id.percentTextView);
		
		this.item = item;
		this.position = position;
		
		try {
			fileStream = new FileInputStream(item.getValue());
			// available() is taken as the whole file length for the progress display.
			totalBytes = fileStream.available();
			progressBar.setMax(totalBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 上传文件
	 */
	private String uploadFile(){

		// Returns the trimmed server reply, or "" when there is no stream or any step throws;
		// errors are also posted to the window.
		if(fileStream != null) {

			String tailUrl = window.url;
			String fileName = item.getValue();
			String result = "";
			String url = AppContext.getInstance().buildUrl(tailUrl);

			// Keeps only the text after the last "/", e.g. "/sdcard/a/b.txt" gives "b.txt"; one
			// pass leaves no "/", so the loop stops.
			while(fileName.indexOf("/") >= 0){
				fileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
			}
			//兼容win环境
			while(fileName.indexOf("\\") >= 0){
				fileName = fileName.substring(fileName.lastIndexOf("\\") + 1, fileName.length());
			}
			
			// Body layout: a "--*****" line, a Content-Disposition header with the URL-encoded
			// name, a blank line, the raw file bytes, CRLF, then the closing "--*****--".
			String BOUNDARY = "*****";
			String BOUNDARY_PREFIX = "--";
			
			HttpURLConnection conn = null;
			try {
				URL realUrl = new URL(url);
				conn = (HttpURLConnection) realUrl.openConnection();
				// Connect timeout is 50000 ms; no read timeout is set here.
				conn.setConnectTimeout(50000);
				// 允许输入输出流
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				// 使用POST方法
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);
				
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				byte[] bytes = new byte[1024];
				
				dos.writeBytes(BOUNDARY_PREFIX + BOUNDARY + "\r\n");
				// The multipart field name is "filename", and the file name is URL-encoded before
				// it goes into the header.
				dos.writeBytes("Content-Disposition: form-data; name=\"filename\";" + "filename=\"" + URLEncoder.encode(fileName) + "\"" + "\r\n");
				dos.writeBytes("\r\n");

				int numReadByte = 0;

				while ((numReadByte = fileStream.read(bytes)) != -1) {
					dos.write(bytes, 0, numReadByte);
					// Each chunk size, at most 1024 bytes, is published so onProgressUpdate can
					// add it on the UI thread.
					publishProgress(new Integer[]{numReadByte});
				}
				dos.writeBytes("\r\n");
				dos.writeBytes(BOUNDARY_PREFIX + BOUNDARY + BOUNDARY_PREFIX + "\r\n");
				fileStream.close();
				dos.flush();
				// 得到响应流
				InputStream is = conn.getInputStream();
				InputStreamReader isr = new InputStreamReader(is, "UTF-8");
				BufferedReader bufReader = new BufferedReader(isr);
				StringBuffer buffer = new StringBuffer();
				String line = null;
				// 读取服务器端的放回信息
				while ((line = bufReader.readLine()) != null) {
					buffer.append(line);
				}
				bufReader.close();
				// Reply lines are joined with no newlines, then trimmed.
				result = buffer.toString().trim();
				dos.close();
			} catch (Exception e) {
				// Closes the file before reporting so it does not stay open after a failure.
				try {
					fileStream.close();
				} catch (IOException closeError) {
				}
				if (conn != null)
					conn.disconnect();
				String errorData = e.getMessage();
				// Host, socket and timeout failures get translated texts; other exceptions keep
				// their own message.
				if(e instanceof UnknownHostException){
					errorData = Res.translate("label.unknownhost");
				}else if(e instanceof SocketException){
					errorData = Res.translate("label.socket");
				}else if(e instanceof SocketTimeoutException){
					errorData = Res.translate("label.sockettimeout");
				}else if(e instanceof NullPointerException){
					errorData = e.getLocalizedMessage();
				}else if(e instanceof RuntimeException){
					errorData = e.getLocalizedMessage();
				}else if(e instanceof IOException){
					errorData = e.getLocalizedMessage();
				}
				window.postMessage(errorData);
				// Returning "" makes onPostExecute mark this row as failed.
				return "";
			}
			return result;
		} else {
			return "";
		}
	}

	/**
	 * Runs off the UI thread; the params are ignored because the constructor prepared everything.
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		return uploadFile();
	}

	/**
	 * Reached only when the task is cancelled; it shows the cancelled text in the row.
	 */
	@Override
	protected final void onCancelled() {
		stateText.setText(Res.translate("label.cancel.upload"));
	}

	@Override
	protected final void onPostExecute(Object result) {
		// An empty reply is a failed upload: the row says so, keeps its file and no later row starts.
		if (StringUtils.isBlank((String) result)) {
			stateText.setText(Res.translate("label.upload") + Res.translate("label.failure"));
			stateLayout.setVisibility(View.GONE);
			return;
		}
		// The text after the first comma becomes the item's new value, e.g. "ok,/f/a.txt" gives
		// "/f/a.txt"; with no comma indexOf is -1 and the whole reply is kept.
		int dotIndex = ((String)result).indexOf(",");
		item.setValue(((String)result).substring(dotIndex + 1));
		stateText.setText(Res.translate("label.success.upload"));
		stateLayout.setVisibility(View.GONE);
		
		// 判断是否是列表中的最后一条记录
		if (listView.getCount() - 1 == position) {
			window.returnUploadedFiles();
		} else {
			// 上传成功执行下一个上传
			position = position + 1;
			FileUploadTask uploadTask = new FileUploadTask(window, listView, position);
			uploadTask.execute();
		}
	}

	/**
	 * Resets the row's progress views before the background work starts.
	 */
	@Override
	protected final void onPreExecute() {
		stateLayout.setVisibility(View.VISIBLE);
		stateText.setVisibility(View.VISIBLE);
		stateText.setText(Res.translate("label.uploading"));
		percentText.setText("");
		progressBar.setProgress(0);
		progressBar.setIndeterminate(false);
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		// values is the Integer[] given to publishProgress, holding one chunk size.
		Integer[] result = (Integer[]) values;
		uploadedBytes += result[0].intValue();
		percentText.setText(uploadedBytes + "/" + totalBytes);
		// Bar and text advance by the same chunk so they stay in step.
		progressBar.incrementProgressBy(result[0]);
	}
	
}
