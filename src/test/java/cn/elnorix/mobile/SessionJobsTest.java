/*
 * Robolectric tests that drive the login side of the app and the main window's settings flows
 * against the test server that the base class exposes as server. They check toasts, dialogs,
 * started intents, the app's shared preferences and the server's set of sessions. Most tests build
 * their windows from a cold start through Startup and its four-second wait, then click views by
 * id. ClickThrottle is reset before taps that follow others closely in the same test. Exit is
 * observed through a temporary security manager that records System.exit and refuses it.
 */
package cn.elnorix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application.ActivityLifecycleCallbacks;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.security.Permission;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.elnorix.mobile.element.MbFormWindow;
import cn.elnorix.mobile.element.MbHelpWindow;
import cn.elnorix.mobile.element.MbHomePageWindow;
import cn.elnorix.mobile.element.MbLoginSettingWindow;
import cn.elnorix.mobile.element.MbLoginWindow;
import cn.elnorix.mobile.element.MbMainWindow;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.util.ClickThrottle;
import cn.elnorix.mobile.util.HttpRequest;

/** Jobs 2–8 and 41–43: server settings, saved servers, help, re-login, settings tab, logout, exit. */
public class SessionJobsTest extends AppTestBase {

	/**
	 * Built from the server's port, so it follows whatever port the server got in this run; the
	 * settings field is expected to start with exactly this string.
	 */
	private String stubUrl() {
		return "http://127.0.0.1:" + server.port() + "/obpm";
	}

	/**
	 * Uses the app's own preferences object, so values committed here are the ones the windows
	 * under test read, and their writes are visible here.
	 */
	private static SharedPreferences prefs() {
		return AppContext.getInstance().preferences;
	}

	/** Startup, its fade, then the login window it opens. */
	private static MbLoginWindow fromStartup() {
		// setup() takes the activity through create, start and resume; idling the main looper for
		// four seconds lets Startup's delayed work run so that it starts the login window.
		Startup startup = Robolectric.buildActivity(Startup.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return next(startup, MbLoginWindow.class);
	}

	private static MbLoginSettingWindow openSettings(MbLoginWindow login) {
		// The login window must already be showing; the window that this tap started is built and
		// returned.
		click(login, R.id.setting_B);
		return next(login, MbLoginSettingWindow.class);
	}

	private static void checkNet(MbLoginSettingWindow settings, String expectedToast) {
		// Reset so that this tap is not held back by an earlier one in the same test.
		ClickThrottle.reset();
		click(settings, R.id.setting_checkNet_B);
		// The toast text is compared exactly, and the toast record is cleared afterwards so that
		// the next check cannot match a stale toast.
		waitFor(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	private static ListView addressList() {
		// Takes the dialog shown last, so it must be called right after the tap that opens the
		// saved-address list; the first ListView in its decor view is the list.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return findFirst(dialog.getWindow().getDecorView(), ListView.class);
	}

	private static View row(ListView list, int position) {
		// No view is passed for recycling, so each call builds a new row bound to that position.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void serverSettingAndCheckNet() throws Exception {
		MbLoginSettingWindow settings = openSettings(fromStartup());
		EditText field = (EditText) settings.findViewById(R.id.setting_server_ET);
		assertEquals(stubUrl(), field.getText().toString());
		// With a single address the saved list has no ';' separator, so after a good check
		// the_server_set equals the address itself.
		checkNet(settings, "Network connection OK");
		assertEquals(stubUrl(), prefs().getString("the_server_set", null));

		int deadPort;
		// Port 0 makes the OS pick a free port, and the socket is closed at once, so nothing
		// listens there and the check must fail.
		try (ServerSocket socket = new ServerSocket(0)) {
			deadPort = socket.getLocalPort();
		}
		String dead = "http://127.0.0.1:" + deadPort + "/obpm";
		field.setText(dead);
		// Editing the field writes the server preference straight away, before any check is run.
		assertEquals(dead, prefs().getString("server", null));
		checkNet(settings, "Cannot reach the server");
		// A failed check leaves the saved list as it was, holding only the first address.
		assertEquals(stubUrl(), prefs().getString("the_server_set", null));
	}

	@Test
	public void requestsSendTheirHeadersAndAddParametersToAQuery() {
		start(MbLoginWindow.class, null);
		AppContext app = AppContext.getInstance();
		// The URL already carries a query, so the credentials from the map have to be appended
		// after domainname; a session the server knows shows that the login got through.
		new HttpRequest().get(app.buildUrl("/mobile2/login/login.action?domainname=demo"),
				new HashMap<>(Map.of("username", "zhaojia", "password", "123456")), null);
		String session = app.getSessionId();
		assertTrue(server.sessions.contains(session));
		// Clearing the stored id means the next request can be recognised only through the Cookie
		// header passed in here, which the homepage check then shows.
		app.saveSessionId("");
		String home = new HttpRequest().post(app.buildUrl("/mobile2/homepage/homepage.action"), null,
				Map.of("Cookie", "JSESSIONID=" + session)).toString();
		assertTrue(home, home.startsWith("<HOMEPAGEDATA"));
	}

	@Test
	public void savedServerListPicksDeletesAndSurvivesRestart() {
		MbLoginSettingWindow settings = openSettings(fromStartup());
		click(settings, R.id.save_address);
		// With nothing saved, the list is not opened and a toast says so.
		assertEquals("没有保存的地址！", ShadowToast.getTextOfLatestToast());

		String other = "http://oa.example/obpm";
		// Saved servers are one preference string joined by ';'; commit() writes synchronously, so
		// the windows opened next read both addresses.
		prefs().edit().putString("the_server_set", stubUrl() + ";" + other).commit();
		// New login and settings windows are opened so that the list is read from the updated
		// preference.
		settings = openSettings(start(MbLoginWindow.class, null));
		click(settings, R.id.save_address);
		ListView list = addressList();
		assertEquals(2, list.getAdapter().getCount());
		// The row view of address 0, recycled for address 1.
		list.getAdapter().getView(1, row(list, 0), list).findViewById(R.id.address_TV).performClick();
		// Picking an address closes the dialog and copies the address into both the field and the
		// server preference.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(other, ((TextView) settings.findViewById(R.id.setting_server_ET)).getText().toString());
		assertEquals(other, prefs().getString("server", null));

		click(settings, R.id.save_address);
		// Deleting row 0 drops the first address and leaves only the other one in the preference.
		row(addressList(), 0).findViewById(R.id.delete_address).performClick();
		assertEquals(other, prefs().getString("the_server_set", null));

		// Going through Startup again must not reset the saved list, so it still holds the one
		// remaining address.
		MbLoginSettingWindow restarted = openSettings(fromStartup());
		click(restarted, R.id.save_address);
		list = addressList();
		assertEquals(1, list.getAdapter().getCount());
		row(list, 0).findViewById(R.id.delete_address).performClick();
		// Deleting the last address closes the dialog and stores an empty string rather than
		// removing the key.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", prefs().getString("the_server_set", null));
	}

	@Test
	public void helpShowsVendorDetailsAndStartsTheirIntents() {
		MbLoginSettingWindow settings = openSettings(fromStartup());
		ClickThrottle.reset();
		click(settings, R.id.setting_about_B);
		MbHelpWindow help = next(settings, MbHelpWindow.class);
		assertEquals("Website:", ((TextView) help.findViewById(R.id.officialwebsiteText)).getText().toString());
		// Each row gives the view's id name, the intent action expected, and the prefix put before
		// the shown text to make the intent's data; the website row has no prefix, so its text is
		// used as it stands.
		String[][] rows = {{"officialwebsiteValue", Intent.ACTION_VIEW, ""},
				{"officialmailValue", Intent.ACTION_SENDTO, "mailto:"}, {"officialphoneValue", Intent.ACTION_DIAL, "tel:"}};
		for (String[] row : rows) {
			// Ids are looked up by name at run time.
			int id = help.getResources().getIdentifier(row[0], "id", help.getPackageName());
			ClickThrottle.reset();
			click(help, id);
			// getNextStartedActivity also takes the intent off the queue, so each pass of the loop
			// sees only its own click.
			Intent intent = shadowOf(help).getNextStartedActivity();
			assertEquals(row[1], intent.getAction());
			assertEquals(row[2] + ((TextView) help.findViewById(id)).getText(), intent.getData().toString());
		}
	}

	@Test
	public void expiredSessionLogsInAgainSilently() {
		MbLoginWindow login = submitLogin("zhaojia", "123456");
		String first = AppContext.getInstance().getSessionId();
		// Dropping every server session makes the main window's first home-page request meet an
		// expired session.
		server.sessions.clear();
		MbMainWindow main = next(login, MbMainWindow.class);
		Activity home = main.getLocalActivityManager().getActivity("homeActivity");
		// Two children on the home page mean the reply still arrived; by then a new session id
		// must be stored and known to the server.
		waitFor(() -> ((ViewGroup) home.findViewById(R.id.homepagemain)).getChildCount() == 2);
		String second = AppContext.getInstance().getSessionId();
		assertNotEquals(first, second);
		assertTrue(server.sessions.contains(second));
	}

	@Test
	public void failingRequestAfterTheReloginEndsItsLoadingDialog() {
		login();
		// With sessions cleared the form's request first meets the re-login; the request that
		// follows it is expected to fail for this document, and the test needs a toast with no
		// loading dialog left showing.
		server.sessions.clear();
		Params params = new Params();
		params.putValue("_docid", "doc-gone");
		Operation action = new Operation();
		action.setApplication("890");
		action.setParams(params);
		// Reset so that only a toast raised by this form is counted.
		ShadowToast.reset();
		start(MbFormWindow.class, new Intent(RuntimeEnvironment.getApplication(), MbFormWindow.class)
				.putExtra("action", action));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static Activity settingsTab(MbMainWindow main) {
		// Tab 4 is Settings; idling the looper lets the switch finish before the page is fetched
		// by its local activity id.
		main.tabBar.getTabView(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.getLocalActivityManager().getActivity("settingActivity");
	}

	@Test
	public void settingsTabRemembersOrClearsTheLoginFields() {
		Activity tab = settingsTab(login());
		type(tab, R.id.setting_domain, "demo");
		type(tab, R.id.setting_username, "qianyi");
		type(tab, R.id.setting_password, "654321");
		// The first tap on save remembers the fields, so a login window built afterwards shows the
		// typed name and password.
		tab.findViewById(R.id.setting_save).performClick();
		tab.findViewById(R.id.setting_username).requestFocus();
		MbLoginWindow again = start(MbLoginWindow.class, null);
		assertEquals("qianyi", ((TextView) again.findViewById(R.id.login_name_F)).getText().toString());
		assertEquals("654321", ((TextView) again.findViewById(R.id.login_pwd_F)).getText().toString());

		// A second tap undoes it: the next login window starts with an empty name, and the stored
		// password becomes an empty string.
		tab.findViewById(R.id.setting_save).performClick();
		tab.findViewById(R.id.setting_password).requestFocus();
		again = start(MbLoginWindow.class, null);
		assertEquals("", ((TextView) again.findViewById(R.id.login_name_F)).getText().toString());
		assertEquals("", prefs().getString("password", null));
	}

	@Test
	public void logoutEndsTheSessionAndShowsTheLoginWindow() {
		MbMainWindow main = login();
		click(settingsTab(main), R.id.setting_logout);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Logout asks for confirmation first, and the positive button confirms it.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The start is awaited rather than read at once; after it comes, the login window must be
		// the one started, the server must hold no sessions and the main window must be finishing.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(MbLoginWindow.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.sessions.isEmpty());
		assertTrue(main.isFinishing());

		// Logged in again while the main thread is slow: the new home page still gets its reply.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((ActivityLifecycleCallbacks) Proxy
				.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ActivityLifecycleCallbacks.class },
						(proxy, method, args) -> {
							// The proxy answers every lifecycle callback with null, and only a
							// home-page window's post-create callback sleeps 800 ms on the main
							// thread, so that page finishes creating late.
							if (method.getName().equals("onActivityPostCreated") && args[0] instanceof MbHomePageWindow)
								Thread.sleep(800);
							return null;
						}));
		// login() after the logout builds a new main window; the wait passes only if the delayed
		// home page still fills both of its sections.
		ViewGroup page = login().getLocalActivityManager().getActivity("homeActivity").findViewById(R.id.homepagemain);
		waitFor(() -> page.getChildCount() == 2);
	}

	@Test
	public void exitLogsOutAndFinishesEveryWindow() {
		MbMainWindow main = login();
		AtomicBoolean exited = new AtomicBoolean();
		// The previous manager is kept so it can be put back in finally; this one allows every
		// permission but records System.exit and refuses it, so the test JVM keeps running.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exited.set(true);
				throw new SecurityException("exit stopped by test");
			}
		});
		try {
			// Back on the home tab asks whether to leave, and confirming it logs out and calls
			// exit.
			main.getLocalActivityManager().getActivity("homeActivity").onBackPressed();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(exited::get);
		} finally {
			System.setSecurityManager(before);
		}
		// Unlike logout, exit starts no other window: the sessions are gone, the main window is
		// finishing and no intent was started.
		assertTrue(server.sessions.isEmpty());
		assertTrue(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
