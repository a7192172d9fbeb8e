package cn.elnorix.mobile.util;

/**
 * Http请求调用后的返回结果
 * 
 */
public final class HttpResult extends HttpResponse {

	/**
	 * The method this URLConnection used to connect to target URL.
	 */
	private String method;
	
	/**
	 * The connect timeout of the URLConnection.
	 */
	private int connectTimeout;

	/**
	 * The read timeout of the URLConnection.
	 */
	private int readTimeout;

	/**
	 * Holds the request method and timeouts taken from the finished connection, next to the fields
	 * inherited from HttpResponse.
	 */
	public final void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public final void setRequestMethod(String method){
		this.method = method;
	}

	public final void setConnectTimeout(int connectTimeout){
		this.connectTimeout = connectTimeout;
	}
	
}
