/*
 * Downloads a URL, resolved through AppContext.buildUrl, into a file under external storage and
 * reports the outcome as a display string instead of throwing. The name is first checked to stay
 * inside the storage root, then the response is streamed to the file in 1 KB chunks, replacing any
 * earlier content. Results start with fileName plus a translated label, except in the
 * unknown-length and null-stream cases.
 */
package cn.elnorix.mobile.util;

import android.os.Environment;

import cn.elnorix.mobile.AppContext;
import cn.elnorix.resource.Res;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * 文件HTTP下载器
 * 
 */
public final class FileDownloader {
	
	/**
	 * Content-Length of the latest response, shared by every caller; it is -1 when the server
	 * sends none.
	 */
	public static int contentLength=0;

	/**
	 * 下载文件，返回信息为下载结果
	 * 
	 * @param url
	 * @param fileName
	 */
	public static String download(String url,String fileName) {
		try {
			File outFile = resolveTarget(fileName);
			URL target = new URL(AppContext.getInstance().buildUrl(url));
			HttpURLConnection conn = (HttpURLConnection) target.openConnection();
			InputStream is = conn.getInputStream();
			contentLength=conn.getContentLength();
			// Returns before the output file is opened, so nothing is written.
			if(contentLength < 0){
				conn.disconnect();
				return Res.translate("files.get.unknow");
			}
			if (is != null) {
				FileOutputStream fos = new FileOutputStream(outFile,false);
				byte[] buf = new byte[1024];
				while (true) {
					int ch = is.read(buf);
					if (ch == -1)
						break;
					fos.write(buf, 0, ch);
				}
				is.close();
				fos.flush();
				fos.close();
			}else{
				return " stream is null";
			}
		} catch (Exception e) {
			e.getMessage();
			String message=null;
			if(e instanceof UnknownHostException){
				message = Res.translate("label.unknownhost");
			}else if(e instanceof SocketException){
				message = Res.translate("label.socket");
			}else if(e instanceof SocketTimeoutException){
				message = Res.translate("label.sockettimeout");
			}else if(e instanceof NullPointerException){
				// A null message is concatenated as "null".
				message = e.getLocalizedMessage();
			}else{
				message = Res.translate("label.error.download");
			}
			e.printStackTrace();
			return fileName + message;
		}
		return fileName + Res.translate("label.success.download");
	}

	private static File resolveTarget(String fileName) throws IOException {
		File base = Environment.getExternalStorageDirectory();
		File file = new File(base, fileName);
		String basePath = base.getCanonicalPath();
		// The trailing separator keeps the prefix test exact: base /sdcard must not accept
		// /sdcard2/a.txt.
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		// Canonical paths resolve ".." and links, so a name like ../a.txt is rejected; download
		// reports that through its generic error label.
		if (!file.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("Invalid file name: " + fileName);
		}
		return file;
	}
	
}
