package com.garlara.www.novanilla;

import android.widget.TextView;

import com.garlara.www.novanilla.LFU_JavaFiles.TimerPopUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerPopUpTest {

    private static final long MINUTE = 60 * 1000, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    // Done when: a lapsed subscription (timer set, expiry stored as LogIn stores it: the receipt's
    // expiry plus one day) makes Home show the days, hours and minutes left of the week after it;
    // Renew leads to the premium screen.
    @Test
    public void homeShowsTimeLeftAndRenewOpensPremium() throws Exception {
        TestServer.start();
        long receiptExpiry = System.currentTimeMillis() - 3 * DAY + 3 * HOUR + 30 * MINUTE + 30000;
        TestServer.prefs("premium.conf").edit()
                .putBoolean("timer", true).putLong("expiryDate", receiptExpiry + DAY).commit();

        final HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // My World sends the free user to the premium screen too; that start comes last
        TestServer.waitFor(() -> shadowOf(home).peekNextStartedActivity().getComponent().getClassName()
                .equals(premiumSwitchActivity.class.getName()));
        shadowOf(home).getNextStartedActivity();
        TimerPopUpActivity timer = TestServer.follow(TimerPopUpActivity.class);
        assertEquals("5", ((TextView) timer.findViewById(R.id.txtTimerDay)).getText().toString());
        assertEquals("3", ((TextView) timer.findViewById(R.id.txtTimerHour)).getText().toString());
        assertEquals("30", ((TextView) timer.findViewById(R.id.txtTimerMinute)).getText().toString());

        timer.findViewById(R.id.renewButton).performClick();
        assertTrue(timer.isFinishing());
        TestServer.follow(premiumSwitchActivity.class);
    }
}
