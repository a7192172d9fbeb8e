/*
 * Robolectric tests for the main window's five tabs and the lists they show, each run after a
 * login against the test server. Pages live in the main window's local activity manager under the
 * ids in TAB_IDS and fill their layouts from server replies, so the tests wait on child counts
 * before they read rows. Rows are built through each list's adapter, and clicks go through the tab
 * views or performItemClick. After a click, the Operation in the started intent's action extra is
 * checked for its application and parameters.
 */
package cn.elnorix.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.elnorix.mobile.element.MbContactWindow;
import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.element.MbHomePageWindow;
import cn.elnorix.mobile.element.MbLaunchWindow;
import cn.elnorix.mobile.element.MbMainWindow;
import cn.elnorix.mobile.element.MbMessageWindow;
import cn.elnorix.mobile.element.MbSearchWindow;
import cn.elnorix.mobile.element.MbSettingWindow;
import cn.elnorix.mobile.element.MbViewWindow;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.ui.CategoryListView;
import cn.elnorix.mobile.ui.FinishedView;
import cn.elnorix.mobile.ui.TitledListView;
import cn.elnorix.mobile.ui.TodoListView;

public class TabJobsTest extends AppTestBase {

	/**
	 * Local activity ids in tab order; the index given to tab() picks both the tab view and the
	 * id.
	 */
	private static final String[] TAB_IDS = { "homeActivity", "launchActivity", "searchActivity",
			"contactActivity", "settingActivity" };

	/** Job 8: five labelled tabs, each tap shows its page in the local activity manager. */
	@Test
	public void mainWindowSwitchesBetweenItsFiveTabs() {
		MbMainWindow main = login();
		String[] labels = new String[5];
		for (int i = 0; i < 5; i++)
			labels[i] = ((TextView) main.tabBar.getTabView(i).getChildAt(1)).getText().toString();
		assertArrayEquals(new String[] { "Home", "Workflow", "Search", "Contacts", "Settings" }, labels);
		Class<?>[] pages = { MbHomePageWindow.class, MbLaunchWindow.class, MbSearchWindow.class,
				MbContactWindow.class, MbSettingWindow.class };
		// Walking from the last tab back to the first ends on Home, and each step checks that the
		// page class, the title and the tab's layout follow the tapped tab.
		for (int i = 4; i >= 0; i--) {
			Activity page = tab(main, i);
			assertEquals(pages[i], page.getClass());
			assertEquals(labels[i], ((TextView) main.findViewById(R.id.mainTitle)).getText().toString());
			assertEquals(View.VISIBLE, ((View) main.tabLayouts.get(i)).getVisibility());
		}
		// After the walk ends on tab 0, the layout of tab 1 is hidden again.
		assertEquals(View.GONE, ((View) main.tabLayouts.get(1)).getVisibility());
	}

	/** Jobs 9 and 10: messages and to-do widgets with counts; a pending document opens its form. */
	@Test
	public void homePageListsMessagesAndWidgetsAndOpensAPendingDocument() {
		MbMainWindow main = login();
		LinearLayout page = homePage(main);
		TodoListView messages = (TodoListView) page.getChildAt(0);
		TodoListView widgets = (TodoListView) page.getChildAt(1);
		// Counts are read as text from each group's row: messages have 2 and 1, widgets have 1 and
		// 0.
		assertEquals("2", groupCount(messages, 0));
		assertEquals("1", groupCount(messages, 1));
		assertEquals("1", groupCount(widgets, 0));
		assertEquals("0", groupCount(widgets, 1));
		// The first child of the widgets' first group is unread, which its no_read icon shows.
		View pending = widgets.getTodoAdapter().getChildView(0, 0, false, null, widgets);
		assertEquals(R.drawable.no_read, shadowOf(((ImageView) pending.findViewById(R.id.homepageitem_read))
				.getDrawable()).getCreatedFromResId());
		View group = messages.getTodoAdapter().getGroupView(0, false, null, messages);
		// Rows are laid out first because shown() needs real widths and offsets.
		layout(group);
		layout(pending);
		assertTrue(shown(group, R.id.homepageitem_title) && shown(group, R.id.homepageitem_count));
		assertTrue(shown(pending, R.id.homepageitem_title) && shown(pending, R.id.homepageitem_read));

		// The pending document carries application 890, its doc id and the app id in its params.
		click(widgets, 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MbFormWindow.class.getName(), intent.getComponent().getClassName());
		Operation op = (Operation) intent.getSerializableExtra("action");
		assertEquals("890", op.getApplication());
		assertEquals("doc-2", op.getParams().getString("_docid"));
		assertEquals("app-oa", op.getParams().getString("application"));
	}

	@Test
	public void homePageStaysWhenItsSecondaryWindowReturnsNoData() {
		MbMainWindow main = login();
		homePage(main);
		MbHomePageWindow home = (MbHomePageWindow) main.getLocalActivityManager().getActivity("homeActivity");
		// A cancelled result with no data from the secondary window must not clear the home page:
		// it keeps both sections.
		Intent child = new Intent(home, MbMessageWindow.class);
		home.startActivityForResult(child, home.secondaryMode);
		shadowOf(home).receiveResult(child, Activity.RESULT_CANCELED, null);
		assertEquals(2, homePage(main).getChildCount());
	}

	/** Job 11: a message opens its window, typing enables send, the server stores the reply. */
	@Test
	public void messageIsReadAndAnsweredThroughTheServer() {
		MbMainWindow main = login();
		TodoListView messages = (TodoListView) homePage(main).getChildAt(0);
		click(messages, 0, 0);
		MbMessageWindow window = next(main, MbMessageWindow.class);
		assertEquals("待办通知", ((EditText) window.findViewById(R.id.titleEditText)).getText().toString());
		View send = window.findViewById(R.id.replyButton);
		// Send stays disabled until reply text is typed.
		assertFalse(send.isEnabled());
		type(window, R.id.repleyEditText, "收到");
		assertTrue(send.isEnabled());
		send.performClick();
		// The window finishes as soon as send is tapped; the success toast and the closing dialog
		// come later, so the test waits for both.
		assertTrue(window.isFinishing());
		waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, server.replies.size());
		// The server stores the message id, the subject with "Re:" added, the reply text and the
		// user name.
		assertArrayEquals(new String[] { "msg-1", "Re:待办通知", "收到", "zhaojia" }, server.replies.get(0));
	}

	/** Job 12: the launch tab lists the launch menu with its icons; an item opens a new form. */
	@Test
	public void launchMenuOpensANewDocumentForm() {
		MbMainWindow main = login();
		homePage(main);
		MbLaunchWindow launch = launchTab(main);
		LinearLayout list = (LinearLayout) last(launch.mainLayout);
		CategoryListView oa = (CategoryListView) list.getChildAt(0);
		CategoryListView crm = (CategoryListView) list.getChildAt(1);
		// Each category's first group shows its own drawable.
		assertEquals(R.drawable.d001, icon(oa, 0));
		assertEquals(R.drawable.d010, icon(crm, 0));
		// The page's loading dialog belongs to the main window and is gone once the menu is shown.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertSame(main, ((ContextWrapper) loading.getContext()).getBaseContext());
		assertFalse(loading.isShowing());

		// The selected item's form id goes into the new document's params, with application 890.
		oa.performItemClick(null, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MbFormWindow.class.getName(), intent.getComponent().getClassName());
		Operation op = (Operation) intent.getSerializableExtra("action");
		assertEquals("890", op.getApplication());
		assertEquals("form-leave", op.getParams().getString("_formid"));
	}

	/** Job 13: the processing tab lists pending work with state, auditors and time; a row opens it. */
	@Test
	public void processingTabListsPendingWorkAndOpensIt() {
		MbMainWindow main = login();
		homePage(main);
		MbLaunchWindow launch = launchTab(main);
		launch.findViewById(R.id.processing).performClick();
		LinearLayout content = (LinearLayout) last(launch.mainLayout);
		// The processing list is filled when its reply arrives, so the test waits for content
		// first.
		waitFor(() -> content.getChildCount() > 0);
		TitledListView works = (TitledListView) content.getChildAt(0);
		assertEquals(1, works.adapter.getCount());
		View row = works.adapter.getView(0, null, works);
		assertEquals("请假单 赵甲", ((TextView) row.findViewById(R.id.subjectText)).getText().toString());
		// State, auditor and time are each followed by a space, so the line ends with one.
		assertEquals("拟稿 赵甲 2014-02-25 10:00:00 ", ((TextView) row.findViewById(R.id.otherText)).getText().toString());

		works.performItemClick(null, 1, 0);
		Operation op = (Operation) shadowOf(main).getNextStartedActivity().getSerializableExtra("action");
		assertEquals("doc-2", op.getParams().getString("_docid"));
	}

	/** Job 14: finished work is queried by application and subject; no match leaves an empty list. */
	@Test
	public void finishedTabQueriesByApplicationAndSubject() {
		MbMainWindow main = login();
		homePage(main);
		MbLaunchWindow launch = launchTab(main);
		launch.findViewById(R.id.finished).performClick();
		FinishedView finished = (FinishedView) last(launch.mainLayout);
		Spinner apps = (Spinner) finished.findViewById(R.id.appSpinner);
		// Selection 0 and a subject filter the finished query, and two matches are expected.
		apps.setSelection(0);
		((EditText) finished.findViewById(R.id.subject)).setText("赵甲");
		finished.findViewById(R.id.queryButton).performClick();
		ListView list = (ListView) finished.findViewById(R.id.finishedListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		list.performItemClick(null, 0, 0);
		Operation op = (Operation) shadowOf(main).getNextStartedActivity().getSerializableExtra("action");
		assertEquals("doc-1", op.getParams().getString("_docid"));

		// The same FinishedView and list are used again; a subject with no match has to empty the
		// list rather than keep old rows.
		launch.findViewById(R.id.finished).performClick();
		((EditText) finished.findViewById(R.id.subject)).setText("无此人");
		finished.findViewById(R.id.queryButton).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
	}

	/** Job 15: the search tab lists the view menu; an item opens MbViewWindow on that view. */
	@Test
	public void searchMenuOpensAView() {
		MbMainWindow main = login();
		homePage(main);
		MbSearchWindow search = (MbSearchWindow) tab(main, 2);
		// The search tab's menu is ready once it has two categories.
		waitFor(() -> search.mainLayout.getChildCount() == 2);
		CategoryListView oa = (CategoryListView) search.mainLayout.getChildAt(0);
		oa.performItemClick(null, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MbViewWindow.class.getName(), intent.getComponent().getClassName());
		Operation op = (Operation) intent.getSerializableExtra("action");
		assertEquals("100", op.getApplication());
		assertEquals("view-leave", op.getParams().getString("_viewid"));
	}

	/**
	 * Taps the tab, fetches its page by local id, sets its parent, then idles the looper so that
	 * the page's pending work runs.
	 */
	private static Activity tab(MbMainWindow main, int index) {
		main.tabBar.getTabView(index).performClick();
		Activity page = main.getLocalActivityManager().getActivity(TAB_IDS[index]);
		// On a device the local activity manager makes the main window the page's parent;
		// Robolectric's getParent ignores that, so it is set before the page's reply is handled.
		shadowOf(page).setParent(main);
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	private static MbLaunchWindow launchTab(MbMainWindow main) {
		MbLaunchWindow launch = (MbLaunchWindow) tab(main, 1);
		// The launch page shows its newest content as the last child, which is ready with two
		// categories.
		waitFor(() -> ((ViewGroup) last(launch.mainLayout)).getChildCount() == 2);
		return launch;
	}

	private static View last(ViewGroup group) {
		// Assumes the group has children; with none, getChildAt(-1) returns null.
		return group.getChildAt(group.getChildCount() - 1);
	}

	private static LinearLayout homePage(MbMainWindow main) {
		LinearLayout page = (LinearLayout) main.getLocalActivityManager().getActivity("homeActivity")
				.findViewById(R.id.homepagemain);
		waitFor(() -> page.getChildCount() == 2);
		return page;
	}

	/** Whether the row's view lies whole within the row's width, with some width of its own. */
	private static boolean shown(View row, int id) {
		View view = row.findViewById(id);
		int left = 0;
		// Offsets are summed up the parent chain to the row, so the view must lie inside the row.
		// For example, a title at left 10 inside a box at left 20 sits at 30, and with width 80 it
		// ends at 110, which fits a row 120 wide.
		for (View v = view; v != row; v = (View) v.getParent())
			left += v.getLeft();
		return view.getWidth() > 0 && left >= 0 && left + view.getWidth() <= row.getWidth();
	}

	private static String groupCount(TodoListView list, int group) {
		// The group row is built without recycling, and its count view holds the number as text.
		View row = list.getTodoAdapter().getGroupView(group, false, null, list);
		return ((TextView) row.findViewById(R.id.homepageitem_count)).getText().toString();
	}

	/** Taps a group, then its child, as the user does. */
	private static void click(ExpandableListView list, int group, int child) {
		// Positions are converted from packed to flat form, and the group is expanded explicitly
		// so that the child has a flat position to click.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
		list.expandGroup(group);
		list.performItemClick(null,
				list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int icon(CategoryListView list, int group) {
		View row = list.adapter.getGroupView(group, false, null, list);
		// Reports the resource id that the group's menu icon was created from.
		return shadowOf(((ImageView) row.findViewById(R.id.menu_image)).getDrawable()).getCreatedFromResId();
	}
}
