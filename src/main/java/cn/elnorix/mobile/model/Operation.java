/*
 * An action to run against a document, carrying its application, document id, task activity id and
 * a Params bag. setActivityId writes the id both into the field and into the parameters as
 * _activityid, so the parameters passed on carry it too.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;

/**
 * <p>操作</p>
 * <p>操作中包含了所需要的参数。</p>
 *
 */
public final class Operation implements Serializable, Cloneable {

	/**
	 * Operation Type Normal.
	 */
	public static String TYPE_NORMAL = "00";
	/**
	 * Operation Type Dispatch.
	 */
	public static String TYPE_FORWARD = "01";
	
	/**
	 * 表单的唯一标识。
	 */
	private String docId;
	/**
	 * 操作associate的应用编号。
	 */
	private String application;
	/**
	 * 操作的参数。
	 */
	private Params params = new Params();
	
	private String activityId;
	
	public Operation() {
		
	}
	
	public Operation(Operation operation) {
		this.activityId = operation.activityId;
		this.application = operation.application;
		this.docId = operation.docId;
		// The parameter bag is shared, not copied, so putParam on either operation changes both.
		this.params = operation.params;
	}
	
	public String getApplication() {
		return application;
	}

	public void addParams(Params params) {
		if (params != null) {
			this.params.putAll(params);
		}
	}
	
	/**
	 * 设置操作指定的任务活动标识。
	 * @param activityId
	 */
	public void setActivityId(String activityId) {
		this.activityId = activityId;
		this.params.putValue("_activityid", activityId);
	}
	
	/**
	 * 设置参数。
	 * @param name
	 * @param value
	 */
	public void putParam(String name, String value) {
		this.params.putValue(name, value);
	}
	
	public String getDocId() {
		return docId;
	}

	/**
	 * Replacing the bag drops any _activityid already stored; call setActivityId afterwards to put
	 * it back.
	 */
	public void setParams(Params params) {
		this.params = params;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public Params getParams() {
		return params;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public Object clone() {
		Object result = null;
		
		try {
			// Object.clone makes a shallow copy, so the clone shares the same Params object.
			result = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		
		return result;
	}
}
