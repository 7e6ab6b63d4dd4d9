/*
 * Starts Main under the US locale. It checks the title and the four English menu buttons, and
 * checks that a page view for /Main with locale en_US was logged under the GoogleAnalyticsTracker
 * tag. It then taps Name to Flag and checks that the level select screen opens with the same
 * title.
 */
package net.ixbera.android.nationalflags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void startShowsMenuAndOpensLevelSelect() {
		Main main = TestSupport.startMain();

		assertEquals("Flags of the World", ((TextView) main.findViewById(R.id.tv_navbar)).getText().toString());
		assertEquals("Name to Flag", ((Button) main.findViewById(R.id.btn_name2flag)).getText().toString());
		assertEquals("Flag to Name", ((Button) main.findViewById(R.id.btn_flag2name)).getText().toString());
		assertEquals("Flag List", ((Button) main.findViewById(R.id.btn_list)).getText().toString());
		assertEquals("Settings", ((Button) main.findViewById(R.id.btn_settings)).getText().toString());
		// Robolectric keeps log lines, so the analytics page view can be looked up by tag and
		// message.
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream()
				.anyMatch(log -> log.msg.equals("page view /Main?l=en_US")));

		main.findViewById(R.id.btn_name2flag).performClick();
		SelectLevel select = TestSupport.next(main, SelectLevel.class);
		assertEquals("Name to Flag", ((TextView) select.findViewById(R.id.tv_navbar)).getText().toString());
	}
}
