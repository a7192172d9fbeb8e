/*
 * Sends form-encoded GET and POST requests over HttpURLConnection and returns an HttpResult with
 * status, URL details and, for status 200, the whole body. doRequest builds the query string or
 * body, adds headers and the stored session cookie, and hands the open connection to readResponse.
 * readResponse saves any new session id from Set-Cookie back to AppContext, so the next request
 * sends it. The connection and response stream are kept in fields so that cancel, called from
 * another thread, can stop the read loop and close them. uploadFile is a separate static multipart
 * upload that shares none of this state.
 */
package cn.elnorix.mobile.util;

import android.util.Log;

import cn.elnorix.mobile.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Http请求工具，简单封装URL连接，带有请求参数的post或get请求。
 * 
 */
public final class HttpRequest extends HttpTransport{
	
	private InputStream responseStream=null;
	private HttpURLConnection connection=null;
	private String sessionId=null;
	/**
	 * Volatile so that a cancel from another thread is seen by the read loop; nothing in this
	 * class clears it again.
	 */
	private volatile boolean cancelled=false;
	
	@Override
	public final HttpResponse post(String url, Map parameters, Map headers) {
		return doRequest(url, "POST", parameters, headers);
	}

	@Override
	public final HttpResponse get(String url, Map parameters, Map headers) {
		return doRequest(url, "GET", parameters, headers);
	}
	
	/**
	 * Checked exceptions from any step reach the caller unchanged through sneakyThrow, even though
	 * post and get declare none.
	 */
	private HttpResult doRequest(String url, String method,Map parameters, Map headers) {
		HttpResult response=null;
		try {
			// GET parameters are joined as key=value pairs in map iteration order, without URL
			// encoding; keys and values must be Strings or the casts throw.
			if(method.equalsIgnoreCase("GET") && parameters!=null){
				/**
				 * 构造请求参数字符串
				 */
				StringBuffer requestParam=new StringBuffer();
				Set es=parameters.entrySet();
				Iterator it=es.iterator();

				while(it.hasNext()){
					Map.Entry entry=(Map.Entry)it.next();
					if(requestParam.length()>0)
						requestParam.append("&").append((String)entry.getKey()).append("=").append((String)entry.getValue());
					else
						requestParam.append((String)entry.getKey()).append("=").append((String)entry.getValue());
				}
				
				// Appends to an existing query: /list?p=1 with {q=2} becomes /list?p=1&q=2, while
				// /list becomes /list?q=2.
				if(url.indexOf('?')>=0)
					url=url+"&"+requestParam.toString();
				else
					url=url+"?"+requestParam.toString();
			}
			
			URL targetURL=new URL(url);
			connection = (HttpURLConnection)targetURL.openConnection();
			connection.setRequestMethod(method);
			connection.setDoOutput(method.equalsIgnoreCase("POST"));
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setConnectTimeout(15000);  
			connection.setReadTimeout(30000);
			// Caller headers are added first. The fixed headers below also use addRequestProperty,
			// so a caller's Content-Type is sent alongside the form type rather than replaced.
			if(headers != null){
				Set es=headers.entrySet();
				Iterator it=es.iterator();
				while(it.hasNext()){
					Map.Entry entry=(Map.Entry)it.next();
					connection.addRequestProperty((String)entry.getKey(),(String)entry.getValue());
				}
			}
			connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.addRequestProperty("charset", "UTF-8");
			connection.addRequestProperty("x-requested-with", "XMLHttpRequest");
			
			// The stored session id overwrites whatever setSessionId set, on every request; a
			// blank value sends no cookie.
			sessionId = AppContext.getInstance().preferences.getString("sessionid", "");
			if(!StringUtils.isBlank(sessionId)){
				connection.addRequestProperty("Cookie", "JSESSIONID="+sessionId);
			}
			
			if(method.equalsIgnoreCase("POST") && parameters!=null){
				StringBuffer requestParam = new StringBuffer();
				Set es=parameters.entrySet();
				Iterator it=es.iterator();
	
				while(it.hasNext()){
					Map.Entry entry=(Map.Entry)it.next();
					//名为“_paramsValue”的参数不用encode()
					if(StringUtils.isBlank((String)entry.getKey()) || !((String)entry.getKey()).equals("_paramsValue")){
						if(requestParam.length()>1){
							requestParam.append("&");		
						}
						if(!StringUtils.isBlank((String)entry.getKey())){
							requestParam.append(URLEncoder.encode((String)entry.getKey())).append("=");
							if(!StringUtils.isBlank((String)entry.getValue())){
								requestParam.append(URLEncoder.encode((String)entry.getValue()));
							}else{
								requestParam.append(entry.getValue() == null ? "" : (String)entry.getValue());
							}
						}
					}else{
						requestParam.append((String)entry.getValue());
					}			
				}
				byte[] body = toUtf8Bytes(requestParam.toString());
				//write parameters
				connection.getOutputStream().write(body);
				connection.getOutputStream().flush();
				connection.getOutputStream().close();
			}
			//get responses
			response = readResponse(connection);
		} catch(Exception e) {
			throw sneakyThrow(e);
		}
		return response;
	}
	
	/**
	 * Sets the current session Id.
	 * 
	 * @param sessionId
	 */
	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	/**
	 * The body is read only for status 200. Any other status returns the status and metadata with
	 * a null body, and the connection is released.
	 */
	private HttpResult readResponse(HttpURLConnection connection){
		HttpResult response=new HttpResult();
		try {
			if (connection == null) {
				throw new Exception("Can't open connection");
			}
			
			String sCookie=null;
			// For example, JSESSIONID=abc; Path=/ yields abc, which AppContext stores for the
			// Cookie header of the next request.
			if( (sCookie = connection.getHeaderField("Set-Cookie")) != null ){
				// The session id is the text between the first '=' and the first ';' of
				// Set-Cookie, or its end when the cookie has no attributes.
				int end = sCookie.indexOf(";");
				String sessionId = sCookie.substring(sCookie.indexOf("=") + 1, end >= 0 ? end : sCookie.length());
				AppContext.getInstance().saveSessionId(sessionId);
			}
			
			response.setRequestMethod(connection.getRequestMethod());
			URL targetURL = connection.getURL();

			response.setUrl(targetURL.toString());
			response.setPort(targetURL.getPort());
			response.setHost(targetURL.getHost());
			response.setReadTimeout(connection.getReadTimeout());
			
			
			// These fields are optional: a failure here is logged and the rest of the response is
			// still filled in.
			try {
				response.setProtocol(targetURL.getProtocol());
				response.setContentType(connection.getContentType());
				response.setResponseMessage(connection.getResponseMessage());
			} catch (Exception ex) {
				Log.w("HttpRequest", "Parse response object exception", ex);
			}
			
			response.setConnectTimeout(connection.getConnectTimeout());
			// Reading the status may block until the server replies; an IOException here reaches
			// the caller.
			response.setStatusCode(connection.getResponseCode());
			
			if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
				try {
					responseStream = connection.getInputStream();
					ByteArrayOutputStream bo = new ByteArrayOutputStream();
					byte[] buff = new byte[2048];
					int rc = 0;
					connection.getContentLength();
					
					// A cancel stops the loop between 2048-byte reads and leaves whatever was read
					// so far as the body; closing the stream in cancel can also make read throw.
					while (!cancelled) {
						rc = responseStream.read(buff, 0, 2048);
						if (-1 == rc) {
							break;
						}
						bo.write(buff, 0, rc);
					}
					
					response.setBody(bo.toByteArray());
					bo.close();
					
				} catch (IOException ex) {
					throw ex;
				}finally{
					// The connection is released and the stream closed after both success and
					// failure; errors while closing are only logged.
					try{
						if (connection != null) {
							connection.disconnect();
						}
						if(responseStream != null){
							responseStream.close();
						}
					} catch (Exception ex) {
						Log.w("HttpRequest", "HttpURLConnection disconnect or InputStream close exception", ex);
					}
				}
			} else {
				connection.disconnect();
			}
		} catch (Exception ex) {
			throw sneakyThrow(ex);
		}
		return response;
	}
	
	/**
	 * May be called from another thread while a request runs. It disconnects, closes the stream
	 * and nulls both fields; readResponse works on its own connection parameter, so it does not
	 * see the nulled field.
	 */
	public final void cancel(){
		cancelled=true;
		
		if (connection != null) {
			try {
				connection.disconnect();
			} catch (Exception ex) {
				Log.w("HttpRequest", "HttpURLConnection close exception", ex);
			}
			connection = null;
		}
		
		if(responseStream != null){
			try {
				responseStream.close();
			} catch (IOException ex) {
				Log.w("HttpRequest", "InputStream close exception", ex);
			}
			responseStream=null;
		}
	}
	
	/**
	 * Convert string to byte array, using UTF-8 format.
	 */
	private static byte[] toUtf8Bytes(String inputString){
		byte []bytes;
		try{
			bytes = inputString.getBytes("UTF-8");
		}catch(UnsupportedEncodingException e){
			Log.w("HttpRequest", "String encoding by byte array error: UTF-8", e);
			// Falls back to the platform default charset; UTF-8 is a charset every Java platform
			// must support, so this branch is not expected to run.
			bytes = inputString.getBytes();
		}
		return bytes;
	}
	
	/**
	 * Posts one file as a multipart/form-data part named "file1" with boundary "*****" and returns
	 * the trimmed response text, read as UTF-8. Any failure returns an empty string.
	 */
	public static String uploadFile(String fileName, String uploadUrl, InputStream inputStream) {
		String reUrl=AppContext.getInstance().buildUrl(uploadUrl);
		String result = "";
        try {
            URL url = new URL(reUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();    
            connection.setDoInput(true);  
            connection.setDoOutput(true);  
            connection.setUseCaches(false);  
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");  
            connection.setRequestProperty("Charset", "UTF-8");  
            // The part opens with --***** and the body ends with --*****--, each line terminated
            // by CRLF as multipart requires.
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary="+"*****");  
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());  
            dos.writeBytes("--" + "*****" + "\r\n");  
            dos.writeBytes("Content-Disposition: form-data; name=\"file1\";filename=\"" + fileName + "\"" + "\r\n");  
            dos.writeBytes("\r\n");  

            byte[] buffer = new byte[1024];
            int bytesRead = -1;
            
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                dos.write(buffer, 0, bytesRead);
            }
            
            dos.writeBytes("\r\n");  
            dos.writeBytes("--" + "*****" + "--" + "\r\n");  

            // The caller's stream is closed here once its bytes are written.
            inputStream.close();
            dos.flush();
           
            // Reading the response sends the request; an error status makes getInputStream throw,
            // which also leads to the empty string.
            InputStream  is = connection.getInputStream();  

            ByteArrayOutputStream b =new ByteArrayOutputStream();  

            int ss;

            while ((ss = is.read()) != -1) {  
                b.write(ss);  
            }  
            result = b.toString("UTF-8").trim();
            is.close();
            connection.disconnect();
            dos.close();  
        } catch (Exception e) {  
        }

		return result; 
	}

	/**
	 * Rethrows the given exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original Throwable is thrown as is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}

}
