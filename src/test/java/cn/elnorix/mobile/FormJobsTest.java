/*
 * Covers the form window on test-server documents: field and action layout, refresh, save, save
 * and close, attachment download, nested sub-documents, the length limit, the user, department,
 * date and option pickers, and include fields that open a view. Text fields are driven through
 * leave, which fires the focus-lost listener the form acts on; taps go through tap, which waits
 * out the click throttle. Robolectric records started windows without launching them, so tests
 * start them by hand and replay their result with receiveResult against the intent the form
 * started.
 */
package cn.elnorix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.element.MbViewWindow;
import cn.elnorix.mobile.element.form.BaseElement;
import cn.elnorix.mobile.element.form.ScrollListElement;
import cn.elnorix.resource.Res;

public class FormJobsTest extends AppTestBase {

	/** The texts that root and the views below it show, parents before their children. */
	private static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		for (View view : allViews(root))
			if (view instanceof TextView)
				texts.add(((TextView) view).getText().toString());
		return texts;
	}

	private static EditText edit(MbFormWindow form, String name) {
		return findFirst(form.findControl(name), EditText.class);
	}

	/** Types into a text field and leaves it, as focus moving away does. */
	private static void leave(MbFormWindow form, String name, String text) {
		EditText e = edit(form, name);
		e.setText(text);
		// setText alone does not leave the field; this listener call with hasFocus false is what
		// the form's refresh and length check answer to.
		e.getOnFocusChangeListener().onFocusChange(e, false);
	}

	@Test
	public void openShowsEveryFieldKindAndTheActions() {
		login();
		MbFormWindow form = openForm("doc-2", "app-oa");
		assertEquals("请假单", form.titleText.getText().toString());
		List<String> fields = texts(form.mainLayout);
		for (String v : new String[] {"赵甲", "2014-02-27", "事假", "普通", "短信", "钱乙", "测试部", "家中有事"})
			assertTrue(v + " in " + fields, fields.contains(v));
		// Ten actions appear in this order, with 返回 last at index 9.
		assertEquals(List.of("保存", "保存并关闭", "复制", "提交", "选择流程", "流转", "终止", "流程历史", "流程图", "返回"),
				texts(form.menuBar));
		// The actions past the fifth are scrolled to.
		layout(form.getWindow().getDecorView());
		// The layout pass above gives the bar and its children real sizes, which the scroll and
		// the edge checks need.
		HorizontalScrollView bar = (HorizontalScrollView) form.menuBar.getParent();
		View last = form.menuBar.getChildAt(9);
		bar.scrollTo(last.getRight(), 0);
		// scrollTo past the end is clamped to the last scroll position, so the last action's right
		// edge meets the bar's: getRight equals scrollX plus the bar's width.
		assertTrue(last.getLeft() >= bar.getScrollX() && last.getRight() == bar.getScrollX() + bar.getWidth());
		login();
		MbFormWindow cust = openForm("doc-4", "app-crm");
		fields = texts(cust.mainLayout);
		for (String v : new String[] {"基本信息", "华东机械", "制造", "拜访记录", "021-55550000", "上海市浦东新区"})
			assertTrue(v + " in " + fields, fields.contains(v));
		// The tab keeps the fields that follow the PARAMS, LABEL and VIEWDIALOGFIELD before them.
		View tab = findFirst(cust.mainLayout, ScrollListElement.class);
		withText(tab, "021-55550000");
		withText(tab, "上海市浦东新区");
		openForm("doc-3", "app-oa");
		assertTrue(texts(dialogRoot()).contains("加班单须在加班后三天内提交")); // its JSMESSAGE
	}

	@Test
	public void refreshFieldReloadsWithTheServersValues() throws Exception {
		login();
		MbFormWindow form = openForm("doc-2", "app-oa");
		leave(form, "天数", "5");
		// Leaving 天数 makes the server recompute, and 结束日期 shows its reply, 2014-03-03, while 天数
		// keeps 5.
		waitFor(() -> edit(form, "结束日期").getText().toString().equals("2014-03-03"));
		assertEquals("5", edit(form, "天数").getText().toString());
		server.documents.get("doc-2").values.put("原因", "改期");
		// The server copy is edited directly, so only a reload from the refresh icon can show 改期.
		tap(form.refreshIcon);
		waitFor(() -> edit(form, "原因").getText().toString().equals("改期"));
	}

	@Test
	public void saveSendsTheValuesAndReloads() throws Exception {
		login();
		MbFormWindow form = openForm("doc-2", "app-oa");
		edit(form, "原因").setText("看病");
		tapMenuItem(form, "保存");
		waitFor(() -> Res.translate("label.save.success").equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("看病", server.documents.get("doc-2").values.get("原因"));
		// The form reloads after saving, so its field shows the stored value.
		assertEquals("看病", ((BaseElement) form.findControl("原因")).getValue());
	}

	@Test
	public void aShortSaveReplyStillTellsOfTheSave() {
		login();
		MbFormWindow form = openForm("doc-2", "app-oa");
		Bundle reply = new Bundle();
		reply.putString("Text", "OK");
		reply.putString("Message", Res.translate("label.save.success"));
		// A reply bundle holding only Text and Message, posted with what 0 to the state handler,
		// must still bring up a toast of the Message.
		form.getStateHandler().obtainMessage(0, reply).sendToTarget();
		// Idling delivers the posted message on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Res.translate("label.save.success"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveAndCloseStoresTheValuesAndClosesWithTheResult() throws Exception {
		login();
		MbFormWindow form = openForm("doc-2", "app-oa");
		edit(form, "原因").setText("看病");
		tapMenuItem(form, "保存并关闭");
		waitFor(form::isFinishing);
		assertEquals("看病", server.documents.get("doc-2").values.get("原因"));
		assertEquals(Res.translate("label.save.success"), ShadowToast.getTextOfLatestToast());
		// FormResultHandler sets result 11, then onBackPressed returns the change, as after a save
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertEquals("doc-2", shadowOf(form).getResultIntent().getStringExtra("_docid"));
	}

	@Test
	public void downloadSavesTheAttachmentAndViewsIt() throws Exception {
		login();
		MbFormWindow form = openForm("doc-1", "app-oa");
		tapMenuItem(form, "下载附件");
		// The view intent comes only after the download, so the test waits for it.
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent view = shadowOf(form).getNextStartedActivity();
		File file = new File(Environment.getExternalStorageDirectory(), "病历.txt");
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The attachment is saved to external storage under its own name, and the view intent
		// points at that file.
		assertEquals(Uri.fromFile(file), view.getData());
		assertEquals("门诊病历", Files.readString(file.toPath()));
	}

	@Test
	public void subDocumentOpensNestedAndBackReturns() throws Exception {
		login();
		MbFormWindow form = openForm("doc-4", "app-crm");
		tapMenuItem(form, "拜访记录 华东机械");
		// The sub-document opens for a result, so closing it reports back to this form.
		ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(2, started.requestCode);
		MbFormWindow sub = start(MbFormWindow.class, started.intent);
		// A filled menu bar marks the sub form as loaded from the server.
		waitFor(() -> sub.menuBar.getChildCount() > 0);
		assertEquals("洽谈年度合同", sub.findControl("纪要").getValue());
		sub.onBackPressed();
		assertTrue(sub.isFinishing());
		shadowOf(form).receiveResult(started.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
		assertFalse(form.isFinishing());
		// Coming back leaves the parent open with its own values unchanged.
		assertEquals("华东机械", form.findControl("客户名称").getValue());
	}

	@Test
	public void textOverMaxLengthIsRefusedAndNotRefreshed() {
		login();
		MbFormWindow form = openForm("doc-2", "app-oa");
		// 256 characters pass the field's limit, so leaving shows the max-size toast.
		leave(form, "天数", "1".repeat(256));
		assertEquals(Res.translate("label.up.max.size"), ShadowToast.getTextOfLatestToast());
		// Idling first lets any posted refresh run, so an unchanged 结束日期 shows none was made.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2014-02-27", edit(form, "结束日期").getText().toString());
	}

	@Test
	public void backClosesTheForm() throws Exception {
		login();
		MbFormWindow form = openForm("doc-2", "app-oa");
		tapMenuItem(form, "返回");
		assertTrue(form.isFinishing());
	}
	/** A tap after ClickThrottle's 500 ms, as a user's taps come. */
	private static void tap(View v) throws InterruptedException {
		Thread.sleep(510);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View dialogRoot() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	@Test
	public void pickersSetTheFieldAndClearEmptiesIt() throws Exception {
		login();
		MbFormWindow form = openForm("doc-2", "app-oa");
		BaseElement user = form.findControl("审批人");
		tap(withText(user, "Add "));
		tap(withText(dialogRoot(), "赵甲"));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.userFieldOkButton));
		// The user picker stores the login name zhaojia and shows the display name 赵甲.
		assertEquals("zhaojia", user.getValue());
		assertTrue(texts(user).contains("赵甲"));
		tap(withText(user, "Clear"));
		assertEquals("", user.getValue());

		BaseElement dept = form.findControl("部门");
		tap(withText(dept, "Add "));
		Dialog tree = ShadowDialog.getLatestDialog();
		ListView list = (ListView) tree.findViewById(R.id.treeDepartmentFieldListView);
		findFirst(list.getAdapter().getView(0, null, list), CheckBox.class).performClick(); // with 测试部: 2 > LIMIT
		tap(tree.findViewById(R.id.treeDepartmentFieldOkButton));
		// Checking row 0 beside the already-selected 测试部 passes the limit, so OK is refused with
		// the limit toast and the dialog stays.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(Res.translate("label.limit.select")));
		// Row 1 must be 测试部: the first OK was refused with two selected and this one passes, so
		// this click unchecks it and leaves row 0, dept-dev.
		findFirst(list.getAdapter().getView(1, null, list), CheckBox.class).performClick();
		tap(tree.findViewById(R.id.treeDepartmentFieldOkButton));
		assertEquals("dept-dev", dept.getValue());
		tap(withText(dept, "Clear"));
		assertEquals("", dept.getValue());

		BaseElement date = form.findControl("开始日期");
		tap(findFirst(date, Button.class));
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// DatePicker months count from 0, so month 2 is March and the field shows 2014-03-05.
		findFirst(picker.getWindow().getDecorView(), DatePicker.class).updateDate(2014, 2, 5);
		tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("2014-03-05", date.getValue());

		login();
		BaseElement about = openForm("doc-3", "app-oa").findControl("参加人");
		List<View> labels = allViews(about);
		// The exact class test keeps only plain clickable TextViews, dropping subclasses such as
		// Button and EditText.
		labels.removeIf(v -> v.getClass() != TextView.class || !v.hasOnClickListeners());
		tap(labels.get(0));
		ListView options = findFirst(dialogRoot(), ListView.class);
		options.performItemClick(null, 1, 1);
		// Option 1 of the first label's list sets sunbing; option 0 of the second label's list
		// clears it.
		assertEquals("sunbing", about.getValue());
		tap(labels.get(1));
		findFirst(dialogRoot(), ListView.class).performItemClick(null, 0, 0);
		assertEquals("", about.getValue());
	}
	@Test
	public void includeFieldOpensItsViewAndReturns() throws Exception {
		login();
		MbFormWindow form = openForm("doc-4", "app-crm");
		tap(findFirst(form.findControl("拜访记录"), Button.class));
		Intent intent = shadowOf(form).peekNextStartedActivityForResult().intent;
		// Peeking keeps the request so its intent can be read; getting then takes it off the
		// queue.
		assertEquals(40, shadowOf(form).getNextStartedActivityForResult().requestCode);
		MbViewWindow view = start(MbViewWindow.class, intent);
		ListView rows = (ListView) view.findViewById(R.id.view_list);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		assertEquals(1, rows.getAdapter().getCount());
		// Each row shows its columns as name:value.
		assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("纪要:洽谈年度合同"));
		// The form keeps the name of the include field that opened the view until the view's
		// result arrives, then resets it to empty.
		assertEquals("拜访记录", form.pendingFieldName);
		view.onBackPressed();
		assertTrue(view.isFinishing());
		shadowOf(form).receiveResult(intent, shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());
		assertEquals("", form.pendingFieldName);
	}
}
