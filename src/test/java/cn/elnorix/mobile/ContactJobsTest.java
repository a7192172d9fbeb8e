/*
 * Robolectric tests of a contact's detail window. Each test logs in, opens the contacts tab and a
 * contact from the stub server's list, then checks which intent each row and the message icon
 * start.
 */
package cn.elnorix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import cn.elnorix.mobile.element.MbContactInfoWindow;
import cn.elnorix.mobile.element.MbContactWindow;
import cn.elnorix.mobile.element.MbMainWindow;
import cn.elnorix.mobile.util.ClickThrottle;

public class ContactJobsTest extends AppTestBase {

	/** Opens the contacts tab, waits for the server's list and opens the contact in the given row. */
	private MbContactInfoWindow openContact(int row) {
		MbMainWindow main = login();
		// Tab 3 opens the contacts activity, which the tab host holds under the id
		// contactActivity.
		main.tabBar.getTabView(3).performClick();
		MbContactWindow contacts = (MbContactWindow) main.getLocalActivityManager().getActivity("contactActivity");
		ListView list = (ListView) contacts.findViewById(R.id.contactListView);
		waitFor(() -> list.getAdapter() != null);
		// The stub serves three contacts; the one in row 2 has no mobile number.
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, row, row);
		return next(contacts, MbContactInfoWindow.class);
	}

	private static Intent clickRow(MbContactInfoWindow info, int row) {
		ListView fields = (ListView) info.findViewById(R.id.contactInfoListView);
		// The row view comes from the adapter itself, so the click handler gets a real row; the
		// method returns null when the click started nothing.
		fields.performItemClick(fields.getAdapter().getView(row, null, fields), row, row);
		return shadowOf(info).getNextStartedActivity();
	}

	@Test
	public void contactRowsCallMailAndTextAndTheBackIconCloses() {
		MbContactInfoWindow info = openContact(0);
		assertEquals("赵甲", info.titleText.getText().toString());

		Intent call = clickRow(info, 0);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000000", call.getDataString());
		// Row 1 starts a chooser that wraps an ACTION_SEND mail to the contact's address.
		Intent chooser = clickRow(info, 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("zhao@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertNull(clickRow(info, 2));

		ListView fields = (ListView) info.findViewById(R.id.contactInfoListView);
		View sms = fields.getAdapter().getView(0, null, fields).findViewById(R.id.contact_message_image);
		assertEquals(View.VISIBLE, sms.getVisibility());
		sms.performClick();
		Intent text = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, text.getAction());
		assertEquals("smsto:13800000000", text.getDataString());

		// The earlier clicks fall within the throttle's window, so the throttle is reset before
		// the back icon is clicked.
		ClickThrottle.reset();
		info.titleIcon.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(info.isFinishing());
	}

	@Test
	public void aMobileWithNoNumberStartsNothingAndHidesTheMessageIcon() {
		MbContactInfoWindow info = openContact(2);
		assertNull(clickRow(info, 0));
		ListView fields = (ListView) info.findViewById(R.id.contactInfoListView);
		View sms = fields.getAdapter().getView(0, null, fields).findViewById(R.id.contact_message_image);
		// Without a number, the message icon is gone rather than just hidden.
		assertEquals(View.GONE, sms.getVisibility());
	}
}
