/*
 * A form element made of one button that opens a dialog view and later copies the chosen record or
 * records into other controls of the same form window. The string setters fill the flags, view id,
 * parent id and mappings that DialogViewClickListener reads when the button is tapped. applyResult
 * then takes the returned Params and writes values into the target controls named by the mappings.
 */
package cn.elnorix.mobile.element.form;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.model.Question;
import cn.elnorix.mobile.util.StringUtils;

import java.util.ArrayList;

public final class DialogViewButton extends BaseElement {
	private Button button;

	/**
	 * Read by DialogViewClickListener and by applyResult, where selectOne is checked first and
	 * takes precedence if both flags are set.
	 */
	boolean multiSelect;
	
	boolean selectOne;

	private String mappings;

	boolean allowViewDoc;

	Context owner;

	String viewId;

	String parentId;
	
	boolean relate;

	public  DialogViewButton(Context context) {
		super(context);
		
		// The context must be an MbFormWindow; any other context makes this cast throw.
		owner = (MbFormWindow) context;
		button = new Button(context);
		button.setOnClickListener(new DialogViewClickListener(this));
		addView(button);
	}

	@Override
	public final void applyResult(Params action) {
		// A null action leaves every target as it was; otherwise mappings must be set, and each
		// entry must contain ":" or keys[1] below is out of range.
		if (action == null) return;
		
		// Each mapping is "sourceField:targetControl", separated by ";"
		String[] arrMapping = mappings.split(";");
		
		// In this mode result is one string that goes unchanged to every target, so the source
		// part of each mapping is not used.
		if (selectOne) {
			String value = action.getString("result");
			
			for (int i = 0; i < arrMapping.length; i++) {
				String[] keys = arrMapping[i].split(":");
				BaseElement field = ((MbFormWindow)owner).findControl(keys[1]);
				if (field != null) {
					field.setValue(value);
				}
			}
			
			return;
		} 
		
		if (multiSelect) {
			// Here result is a list of Question rows, and each target gets its source field from
			// all rows joined by ";": mapping "name:owner" with rows named A and B sets owner to
			// "A;B".
			ArrayList result = (ArrayList)action.getValue("result");
			int len = result.size();
			
			for (int i = 0; i < arrMapping.length; i++) {
				String[] keys = arrMapping[i].split(":");
				BaseElement field = ((MbFormWindow)owner).findControl(keys[1]);
				StringBuffer buff = new StringBuffer();
				
				for (int j = 0; j < len; j++) {
					buff.append(((Question)result.get(j)).findValue(keys[0]) + ";");
				}
				
				if (buff.lastIndexOf(";") != -1) {
					buff.deleteCharAt(buff.lastIndexOf(";"));
				}
				
				if (field != null) {
					field.setValue(buff.toString());
				}
			}
		} else {
			// Single-record mode, where a null Question leaves all targets untouched.
			Question result = (Question)action.getValue("result");
			if (result == null) return;
			
			for (int i = 0; i < arrMapping.length; i++) {
				String[] keys = arrMapping[i].split(":");
				BaseElement field = ((MbFormWindow)owner).findControl(keys[1]);
				if (field != null) {
					field.setValue(result.findValue(keys[0]));
				}		
			}
		}
	}
	
	@Override
	public final void setHidden(boolean hidden) {
		super.setHidden(hidden);
		// Only hiding is acted on here; passing false leaves the button's visibility unchanged.
		if (hidden) {
			button.setVisibility(View.GONE);
		}
	}
	
	public final void setAllowViewDoc(String b) {
		boolean allowViewDoc = false;
		
		try {
			// As in the other string setters below, only "true" in any letter case gives true, and
			// anything else gives false.
			allowViewDoc = Boolean.valueOf(b);
		} catch (Exception e) {
		}
			
		this.allowViewDoc = allowViewDoc;
	}
	
	@Override
	public final void setDisabled(boolean disabled) {
		super.setDisabled(disabled);
		// Only disabling is acted on; passing false leaves the button's enabled state unchanged.
		if (disabled) {
			button.setEnabled(false);
		}
	} 
	
	@Override
	public final void setText(String text) {
		super.setText(text);
		button.setText(text);
	}
	
	public final void setMultiSelect(String b) {
		boolean multiSelect = false;
		
		try {
			multiSelect = Boolean.valueOf(b);
		} catch (Exception e) {
		}
			
		this.multiSelect = multiSelect;
	}
	
	public final void setSelectOne(String b) {
		boolean selectOne = false;
		
		try {
			selectOne = Boolean.valueOf(b);
		} catch (Exception e) {
		}
			
		this.selectOne = selectOne;
	}
	
	public final void setViewId(String viewId) {
		this.viewId = viewId;
	}
	
	public final void setParentId(String parentId) {
		this.parentId = parentId;
	}
	
	public final void setMappings(String mappings) {
		this.mappings = mappings;
	}
	
	private String caption;
	
	public final void setCaption(String caption) {
		this.caption = caption;
		
		// A blank caption keeps whatever text the button already has, such as text set through
		// setText.
		if (!StringUtils.isBlank(this.caption)) {
			button.setText(caption);
		}
	}
	
	public final void setRelate(String b) {
		boolean relate = false;
		
		try {
			relate = Boolean.valueOf(b);
		} catch (Exception e) {
		}
		
		this.relate = relate;
	}
}
