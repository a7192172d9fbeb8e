/*
 * Checks login against the test server: Startup leads to the login window, correct credentials
 * open one session whose server address is kept, and missing or wrong ones are refused with no
 * session and no saved name.
 */
package cn.elnorix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.elnorix.mobile.element.MbLoginWindow;

public class LoginTest extends AppTestBase {

	@Test
	public void rightCredentialsOpenTheMainWindowAndKeepTheSession() {
		// Startup seeds the saved server list; its fade opens the login window that login() starts
		Startup startup = Robolectric.buildActivity(Startup.class).setup().get();
		// Four seconds of idle time let Startup's delayed fade run and start the login window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(MbLoginWindow.class.getName(),
				shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
		login();
		assertFalse(AppContext.getInstance().getSessionId().isEmpty());
		assertEquals(1, server.sessions.size());
		assertEquals("http://127.0.0.1:" + server.port() + "/obpm",
				AppContext.getInstance().preferences.getString("the_server_set", null));
	}

	@Test
	public void emptyOrWrongCredentialsAreRefused() {
		MbLoginWindow login = start(MbLoginWindow.class, null);
		type(login, R.id.login_name_F, "zhaojia");
		click(login, R.id.login_B);
		// Only the user name was typed, so the toast names both empty fields.
		assertEquals("Domain is empty, Password is empty", ShadowToast.getTextOfLatestToast());
		assertFalse(AppContext.getInstance().preferences.contains("temporary_username"));

		type(login, R.id.login_domain_F, "demo");
		type(login, R.id.login_pwd_F, "wrong");
		click(login, R.id.login_B);
		waitFor(() -> "用户名或密码不正确".equals(ShadowToast.getTextOfLatestToast()));
		// After the server's refusal the loading layer is hidden again and nothing is started.
		assertEquals(View.GONE, login.getLoadingLayout().getVisibility());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(server.sessions.isEmpty());
	}
}
