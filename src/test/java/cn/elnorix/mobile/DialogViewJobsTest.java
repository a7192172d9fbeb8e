/*
 * Drives the dialog-view picker of a visit form: each test sets the picker's mappings and modes,
 * taps it to start the dialog window, chooses rows and hands the dialog's result back to the form.
 * Mappings read as source column, colon, form field, with pairs split by semicolons; a target that
 * is not on the form is passed over without failing the pick.
 */
package cn.elnorix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.elnorix.mobile.element.MbDialogViewWindow;
import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.element.form.DialogViewButton;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.Question;
import cn.elnorix.mobile.model.TreeNode;
import cn.elnorix.mobile.util.ClickThrottle;

public class DialogViewJobsTest extends AppTestBase {

	/** Logs in and opens a new visit record as its launch-menu item does. */
	private MbFormWindow openVisitForm() {
		login();
		TreeNode node = new TreeNode();
		node.setType("00");
		node.putParam("_formid", "form-visit");
		node.putParam("application", "app-crm");
		return openForm(node.getOperation());
	}

	/** Taps the picker button and opens the dialog view it starts, once its rows are listed. */
	private static MbDialogViewWindow pick(MbFormWindow form, DialogViewButton picker) {
		// pick runs several times in one test, so the throttle is reset first or a quick repeat
		// tap could be ignored.
		ClickThrottle.reset();
		findFirst(picker, Button.class).performClick();
		assertEquals(0x21, shadowOf(form).peekNextStartedActivityForResult().requestCode);
		MbDialogViewWindow dialog = next(form, MbDialogViewWindow.class);
		// Rows arrive after the window opens, and callers index rows 0 and 1 straight away, so an
		// empty or unset adapter is waited out.
		waitFor(() -> rows(dialog).getAdapter() != null && rows(dialog).getAdapter().getCount() > 0);
		return dialog;
	}

	private static ListView rows(Activity dialog) {
		return dialog.findViewById(R.id.dialogListView);
	}

	private static void tap(ListView list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		// Idling runs what the click posts, such as the value dialog or the window finishing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void returnTo(MbFormWindow form, MbDialogViewWindow dialog) {
		assertTrue(dialog.isFinishing());
		shadowOf(form).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(),
				shadowOf(dialog).getResultIntent());
	}

	@Test
	public void selectOnePicksValuesOfARowIntoTheMappedField() {
		MbFormWindow form = openVisitForm();
		DialogViewButton picker = (DialogViewButton) form.findControl("选择客户");
		picker.setMappings("客户名称:电话;客户名称:客户"); // 电话 is not on this form
		MbDialogViewWindow dialog = pick(form, picker);
		assertEquals("客户列表", ((android.widget.TextView) dialog.findViewById(R.id.titletext)).getText().toString());
		// In select-one mode a row tap offers that row's values; picking entries 0 and 1 of row 0
		// adds 华东机械 and 制造, so the picked list then holds two.
		assertEquals("华东机械", pickValue(dialog, 0));
		assertEquals("制造", pickValue(dialog, 1));
		ListView picked = dialog.findViewById(R.id.listView);
		assertEquals(2, picked.getAdapter().getCount());
		tap(picked, 1);
		ClickThrottle.reset();
		dialog.findViewById(R.id.dialogOkButton).performClick();
		returnTo(form, dialog);
		// 客户 gets 华东机械, the row's 客户名称 value, through the 客户名称:客户 pair.
		assertEquals("华东机械", form.findControl("客户").getValue());
	}

	@Test
	public void aTappedRowOrTheCheckedRowsAreMappedBySourceColumn() {
		MbFormWindow form = openVisitForm();
		DialogViewButton picker = (DialogViewButton) form.findControl("选择客户");
		// With select-one off, a plain row tap returns at once, with no OK press.
		picker.setSelectOne("false");
		picker.setViewId("view-leave");
		picker.setMappings("申请人:客户;天数:电话;天数:纪要"); // 电话 is not on this form
		MbDialogViewWindow dialog = pick(form, picker);
		tap(rows(dialog), 1);
		returnTo(form, dialog);
		assertEquals("赵甲", form.findControl("客户").getValue());
		// Row 1 holds 申请人 赵甲 and 天数 1, so 客户 and 纪要 get those values.
		assertEquals("1", form.findControl("纪要").getValue());

		picker.setMultiSelect("true");
		dialog = pick(form, picker);
		ListView list = rows(dialog);
		for (int i = 0; i < 2; i++)
			((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.view_select_checkbox)).setChecked(true);
		ClickThrottle.reset();
		dialog.findViewById(R.id.dialogOkButton).performClick();
		returnTo(form, dialog);
		// The checked rows' values of one source column are joined by semicolons in row order: 天数
		// 3 from row 0 and 1 from row 1 give 3;1.
		assertEquals("3;1", form.findControl("纪要").getValue());

		dialog = pick(form, picker);
		list = rows(dialog);
		// In multi-select a tap toggles the row's selection instead of returning, so the dialog
		// stays open.
		tap(list, 0);
		View row = list.getAdapter().getView(0, null, list); // as the list redraws after the tap
		assertTrue(((Question) list.getAdapter().getItem(0)).isSelected());
		assertTrue(((CheckBox) row.findViewById(R.id.view_select_checkbox)).isChecked());
	}

	@Test
	public void aViewWithAMessageInsideListsItsRows() {
		MbFormWindow form = openVisitForm();
		DialogViewButton picker = (DialogViewButton) form.findControl("选择客户");
		picker.setViewId("view-visit");
		assertEquals(1, rows(pick(form, picker)).getAdapter().getCount());
	}

	/** Taps the first row and then the given entry of the value list it shows. */
	private static String pickValue(MbDialogViewWindow dialog, int i) {
		tap(rows(dialog), 0);
		// The row tap opened this value list as the latest dialog; the value is read first because
		// the tap closes it.
		ListView values = findFirst(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		String value = (String) values.getItemAtPosition(i);
		tap(values, i);
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		return value;
	}

	@Test
	public void aDocumentOpenedFromThePickerRefreshesItsRowWhenItComesBackChanged() {
		MbFormWindow form = openVisitForm();
		DialogViewButton picker = (DialogViewButton) form.findControl("选择客户");
		picker.setSelectOne("false");
		picker.setAllowViewDoc("true");
		MbDialogViewWindow dialog = pick(form, picker);
		ListView list = rows(dialog);
		// With allowViewDoc on, each row's icon opens that row's own document, here doc-4.
		list.getAdapter().getView(0, null, list).findViewById(R.id.view_showdoc_imagview).performClick();
		Intent open = shadowOf(dialog).getNextStartedActivityForResult().intent;
		assertEquals("doc-4", ((Operation) open.getSerializableExtra("action")).getParams().getString("_docid"));
		// Changing the server copy first proves a reload: the row can show 华南机械 only if it was
		// fetched again.
		server.documents.get("doc-4").values.put("客户名称", "华南机械");
		// The change flag and _docid name the row the dialog reloads.
		Intent changed = new Intent().putExtra("change", true).putExtra("_docid", "doc-4");
		shadowOf(dialog).receiveResult(open, Activity.RESULT_OK, changed);
		waitFor(() -> "华南机械".equals(((Question) list.getAdapter().getItem(0)).findValue("客户名称")));
		tap(list, 0);
		returnTo(form, dialog);
		assertEquals("华南机械", form.findControl("客户").getValue());
	}
}
