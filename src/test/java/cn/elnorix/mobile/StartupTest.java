/*
 * Tests Startup on its own, with the plain Robolectric runner. It shows its image, seeds default
 * preferences and, after four seconds of main-looper time, starts the login window, whose labels
 * come from the loaded language. The second test switches the default locale, then restores the
 * locale and reloads Res for it so that later tests see the same texts.
 */
package cn.elnorix.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.elnorix.mobile.element.MbLoginWindow;
import cn.elnorix.resource.Res;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Test
	public void splashFadesIntoTheLoginWindow() {
		Startup startup = Robolectric.buildActivity(Startup.class).setup().get();
		assertEquals(R.drawable.startup,
				shadowOf(((ImageView) startup.findViewById(R.id.startup_IV)).getDrawable()).getCreatedFromResId());
		// Startup writes these defaults: an empty session id, an empty server list and language
		// "1".
		assertEquals("", AppContext.getInstance().preferences.getString("sessionid", null));
		assertEquals("1", AppContext.getInstance().preferences.getString("language", null));
		assertEquals("", AppContext.getInstance().preferences.getString("the_server_set", null));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// The started intent is built into a real login window so that its English labels can be
		// read.
		MbLoginWindow login = Robolectric.buildActivity(MbLoginWindow.class,
				shadowOf(startup).getNextStartedActivity()).setup().get();
		assertEquals("Domain", ((TextView) login.findViewById(R.id.login_domain_L)).getText().toString());
		assertEquals("Log in", ((Button) login.findViewById(R.id.login_B)).getText().toString());
	}

	@Test
	public void localeWithoutItsLanguageFileStillStarts() {
		Locale before = Locale.getDefault();
		// FRANCE serves as a locale that has no language file, and startup must still reach the
		// login window.
		Locale.setDefault(Locale.FRANCE);
		try {
			Startup startup = Robolectric.buildActivity(Startup.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			assertEquals(MbLoginWindow.class.getName(),
					shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
		} finally {
			Locale.setDefault(before);
			Res.loadLanguage(before.toString());
		}
	}
}
