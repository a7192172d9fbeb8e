package cn.elnorix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import cn.elnorix.mobile.element.MbMainWindow;

public class LoginTest extends AppTestBase {

	@Test
	public void rightCredentialsOpenTheMainWindowAndKeepTheSession() {
		MbMainWindow main = login();
		assertFalse(AppContext.getInstance().getSessionId().isEmpty());
		assertEquals(1, server.sessions.size());
	}
}
