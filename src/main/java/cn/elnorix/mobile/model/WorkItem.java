/*
 * Holds one work item as public fields that callers set directly; only docId also has a getter.
 */
package cn.elnorix.mobile.model;

import java.io.Serializable;

/**
 * One pending or finished work item (WORK) of a workflow.
 */
public final class WorkItem implements Serializable {
	public String docId;
	public String auditorNames;
	public String firstProcessTime;
	public String stateLabel;
	public String subject;
	public String application;
	public String suffix;

	public String getDocId() {
		return docId;
	}
}
