/*
 * Outcome of a request as a code and a message; isOk is true only when the code is exactly OK, and
 * the code must be set first.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;

public final class Result implements Serializable {
	private String code;
	private String message;

	public String getMessage() {
		return message;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isOk() {
		return this.code.equals("OK");
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
}
