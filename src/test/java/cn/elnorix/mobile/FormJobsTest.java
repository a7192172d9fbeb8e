package cn.elnorix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.element.form.BaseElement;
import cn.elnorix.resource.Res;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.Params;

public class FormJobsTest extends AppTestBase {

	private MbFormWindow open(String docId, String application) {
		login();
		Params params = new Params();
		params.putValue("_docid", docId);
		params.putValue("application", application);
		Operation action = new Operation();
		action.setApplication("890");
		action.setParams(params);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MbFormWindow.class);
		intent.putExtra("action", action);
		MbFormWindow form = start(MbFormWindow.class, intent);
		waitFor(() -> form.menuBar.getChildCount() > 0);
		return form;
	}

	private static void texts(View v, List<String> out) {
		if (v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}

	private static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		texts(v, out);
		return out;
	}

	/** Clicks the bottom-menu item with the given name, as the user does. */
	private static void menu(MbFormWindow form, String name) {
		for (int i = 0; i < form.menuBar.getChildCount(); i++)
			if (texts(form.menuBar.getChildAt(i)).contains(name)) {
				form.menuBar.getChildAt(i).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		throw new AssertionError("no menu item " + name);
	}

	private static EditText edit(MbFormWindow form, String name) {
		return first(form.findControl(name), EditText.class);
	}

	private static <T extends View> T first(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = first(((ViewGroup) v).getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}

	/** Types into a text field and leaves it, as focus moving away does. */
	private static void leave(MbFormWindow form, String name, String text) {
		EditText e = edit(form, name);
		e.setText(text);
		e.getOnFocusChangeListener().onFocusChange(e, false);
	}

	@Test
	public void openShowsEveryFieldKindAndTheActions() {
		MbFormWindow form = open("doc-2", "app-oa");
		assertEquals("请假单", form.titleText.getText().toString());
		List<String> fields = texts(form.mainLayout);
		for (String v : new String[] {"赵甲", "2014-02-27", "事假", "普通", "短信", "钱乙", "测试部", "家中有事"})
			assertTrue(v + " in " + fields, fields.contains(v));
		assertEquals(List.of("保存", "复制", "提交", "选择流程", "流转", "终止", "流程历史", "流程图", "返回"),
				texts(form.menuBar));
		MbFormWindow cust = open("doc-4", "app-crm");
		fields = texts(cust.mainLayout);
		for (String v : new String[] {"华东机械", "制造", "拜访记录", "021-55550000", "上海市浦东新区"})
			assertTrue(v + " in " + fields, fields.contains(v));
	}

	@Test
	public void refreshFieldReloadsWithTheServersValues() {
		MbFormWindow form = open("doc-2", "app-oa");
		leave(form, "天数", "5");
		waitFor(() -> edit(form, "结束日期").getText().toString().equals("2014-03-03"));
		assertEquals("5", edit(form, "天数").getText().toString());
	}

	@Test
	public void saveSendsTheValuesAndReloads() {
		MbFormWindow form = open("doc-2", "app-oa");
		edit(form, "原因").setText("看病");
		menu(form, "保存");
		waitFor(() -> Res.translate("label.save.success").equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("看病", server.documents.get("doc-2").values.get("原因"));
		assertEquals("看病", ((BaseElement) form.findControl("原因")).getValue());
	}

	@Test
	public void textOverMaxLengthIsRefusedAndNotRefreshed() {
		MbFormWindow form = open("doc-2", "app-oa");
		leave(form, "天数", "1".repeat(256));
		assertEquals(Res.translate("label.up.max.size"), ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2014-02-27", edit(form, "结束日期").getText().toString());
	}

	@Test
	public void backClosesTheForm() {
		MbFormWindow form = open("doc-2", "app-oa");
		menu(form, "返回");
		assertTrue(form.isFinishing());
	}
}
