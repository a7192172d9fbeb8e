/*
 * Gathers what one form needs to be submitted: its path, application, form and document ids, a
 * list of input sections, its operations, an optional dialog view and extra parameters. Sections
 * are BaseElement objects looked up by name through findSection and read for their values in
 * buildParams, which merges the extra parameters, the three ids and every section value into one
 * fresh Params. putParam adds to the extra parameters that buildParams copies first.
 */
package cn.elnorix.mobile.model;

import android.text.TextUtils;

import cn.elnorix.mobile.element.form.BaseElement;
import cn.elnorix.mobile.ui.MessageDialog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>表单信息</p>
 * <p>这个类主要包装了表单的面板、窗口、操作和参数。</p>
 *
 */
public final class FormInfo implements Serializable {
	/**
	 * 表单的访问路径。
	 */
	private String path;
	/**
	 * 该表单所属的应用。
	 */
	private String application;
	private String formId;
	/**
	 * 表单的唯一标识。
	 */
	private String docId;
	private MessageDialog view;
	/**
	 * 表单包含的面板。
	 */
	private ArrayList sections = new ArrayList();
	/**
	 * 表单执行的操作。
	 */
	private ArrayList operations = new ArrayList();
	/**
	 * 表单包含的参数。
	 */
	private Params params = new Params();
	
	/**
	 * Returns the first section whose name equals code, or null if none does. A section without a
	 * name (LABEL) matches only a null code.
	 */
	public BaseElement findSection(String code) {
		BaseElement result = null;
		int total = this.sections.size();
		
		for (int i = 0; i< total; i++) {
			BaseElement section = (BaseElement)this.sections.get(i);
			if (TextUtils.equals(section.getName(), code)) {
				result = section;
				break;
			}
		}
		
		return result;
	}
	
	public String getPath() {
		return path;
	}

	public void addOperation(Operation operation) {
		this.operations.add(operation);
	}
	
	public void addSection(BaseElement section) {
		this.sections.add(section);
	}
	
	public void setView(MessageDialog view) {
		this.view = view;
	}
	
	/**
	 * 向表单附加参数。
	 * @param name
	 * @param value
	 */
	public void putParam(String name, String value) {
		this.params.putValue(name, value);
	}
	
	public String getApplication() {
		return application;
	}

	public void setPath(String path) {
		if (path != null && path.indexOf("/") != -1) {
			// 截取的结果未被使用。
			path.substring(path.lastIndexOf("/") + 1, path.length());
		}
		this.path = path;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getDocId() {
		return docId;
	}

	public ArrayList getSections() {
		return sections;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public ArrayList getOperations() {
		return this.operations;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}
	
	/**
	 * 创建该表单的参数。
	 * @return
	 */
	public Params buildParams() {
		// Keys are written in three passes and later passes win: extra parameters, then _formid,
		// _application and _docid, then one entry per section named after it. For instance, a
		// section named _docid would override the document id, and an id left null is still
		// stored, as null.
		Params result = new Params();
		
		// 包含已经在当前表单附加的参数。
		result.putAll(this.params);
		
		// 附加表单编号、应用以及表单的唯一标识。
		Params tempParams = new Params();
		tempParams.putAll(this.params);
		tempParams.putValue("_formid", this.formId);
		tempParams.putValue("_application", this.application);
		tempParams.putValue("_docid", this.docId);
		
		result.putAll(tempParams);
		
		// 表单的值也作为参数传入。
		int len = this.sections.size();
		// Sections are read in list order, so of two sections with the same name the later value
		// is the one kept.
		for (int i = 0; i < len; i++) {
			BaseElement section = (BaseElement)this.sections.get(i);
			result.putValue(section.getName(), section.getValue());
		}
		
		return result;
	}

	public MessageDialog getView() {
		return view;
	}
}
