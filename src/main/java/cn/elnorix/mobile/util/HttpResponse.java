package cn.elnorix.mobile.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public abstract class HttpResponse {

	/**
	 * The content of the target entity as byte array.
	 */
	protected byte[] body;
	
	/**
	 * A string value represents the URL of the requested resource.
	 */
	protected String url;
	
	/**
	 * An integer value represents the port on which HTTP connection opened.
	 */
	protected int port;
	
	/**
	 * A string value represents the protocol.
	 */
	protected String protocol;

	/**
	 * A string value represents the host name of the target.
	 */
	protected String host;
	
	/**
	 * The Content-Type of the response set by the target server.
	 */
	protected String contentType;

	/**
	 * The character set of current Http response.
	 */
	protected String charset;
	
	/**
	 * A integer value, used to store the status code received.
	 */
	protected int statusCode;
	
	/**
	 * A string value represents the message of the status code received.
	 */
	protected String responseMessage;

	public final int getStatusCode() {
		return statusCode;
	}
	
	public final void setBody(byte[] body){
		this.body = body;
	}

	public final void setUrl(String url){
		this.url = url;
	}

	public final void setPort(int port){
		this.port = port;
	}

	public final void setHost(String host){
		this.host = host;
	}

	public final void setStatusCode(int statusCode){
		this.statusCode = statusCode;
	}

	public final void setContentType(String contentType){
		this.contentType = contentType;
	}

	public final void setResponseMessage(String responseMessage){
		this.responseMessage = responseMessage;
	}

	public final void setProtocol(String protocol){
		this.protocol = protocol;
	}
	
	/**
	 * Decodes the body as text and returns "" for a null body. The charset comes from the charset
	 * field, else from "charset=" in Content-Type, else UTF-8. An unknown charset name falls back
	 * to the platform default.
	 */
	@Override
	public String toString() {
		String content = null;
		if (body == null) {
			content = "";
		} else {
			try {
				// Check whether charset is specified by server, and get it if possible.
				if(StringUtils.isBlank(charset)){
					if(!StringUtils.isBlank(contentType) && contentType.indexOf("charset")>=0){
						String[] ary = contentType.split(";");
						for(int i=0;i<ary.length;i++){
							String t = ary[i];
							if(t.indexOf("charset")>=0){
								String cs[] = t.split("=");
								// Only a piece with exactly one '=' is used. The parsed name is
								// kept in charset, so later calls skip this parsing.
								if(cs.length==2){
									charset = cs[1].trim();
								}
								// Stops at the first piece containing "charset", even when it
								// could not be parsed.
								break;
							}
						}
					}
				}
				
				if (!StringUtils.isBlank(charset)) {
					content = new String(body, charset);
				} else {
					// Just use UTF-8 as default encoding format
					content = new String(body, "UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
				Log.w("Response", "toString encoding exception", e);
				content = new String(body);
			}
		}
		return content;
	}
	
}
