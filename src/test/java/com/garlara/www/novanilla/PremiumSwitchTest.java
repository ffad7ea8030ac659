/*
 * Robolectric tests of the premium screen as a user drives it: paging through its videos, picking
 * an affiliate from the list screen, and a subscribe that leaves premium off. Each step clicks a
 * view, then takes the activity the app started next with TestServer.follow. follow asserts that
 * activity's class and builds it from its Intent. The app's choices are read back from the
 * "premium.conf" preferences, and each video page is found by the fragment tag the pager adapter
 * gives it.
 */
package com.garlara.www.novanilla;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static com.garlara.www.novanilla.HomeSteps.press;
import static com.garlara.www.novanilla.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PremiumSwitchTest {

    /**
     * Fetched in setUp through RuntimeEnvironment.getApplication(), so it is the store of the
     * application Robolectric made for the current test.
     */
    private SharedPreferences premium;

    @Before
    public void setUp() {
        // start creates the control server only on its first call in the JVM; every later call
        // just sets it online again.
        TestServer.start();
        premium = prefs("premium.conf");
    }

    /**
     * The tag matches the one FragmentPagerAdapter gives a page it adds, so position 2 finds the
     * third page; findFragmentByTag gives null until the adapter has added that page, and the cast
     * or getView would then fail.
     */
    private static ShadowVideoView video(premiumSwitchActivity premiumScreen, int position) {
        Fragment page = premiumScreen.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.videoPager + ":" + position);
        return shadowOf((VideoView) page.getView().findViewById(R.id.customPagerVideo));
    }

    private static String raw(int id) {
        return "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + id;
    }

    // Done when: a free user is sent from My World to the premium screen, pages through the three
    // videos, picks an affiliate, sees the discount and is told the purchase did not go through.
    @Test
    public void freeUserFromMyWorldPagesVideosPicksAffiliateAndIsNotCharged() throws Exception {
        // setup only: an account at the stand-in, its email kept as log in keeps it
        prefs("login.conf").edit().putString("email", newUser("free", "pw1", "0")).commit();
        // setup runs HomeActivity through create, start and resume; the free account logged in
        // above should make it start the premium screen, which follow waits for.
        Robolectric.buildActivity(HomeActivity.class).setup();
        premiumSwitchActivity premiumScreen = follow(premiumSwitchActivity.class);

        ViewPager pager = (ViewPager) premiumScreen.findViewById(R.id.videoPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        assertEquals(raw(R.raw.video_three), video(premiumScreen, 2).getVideoURIString());
        assertEquals(ShadowVideoView.START, video(premiumScreen, 2).getCurrentVideoState());

        premiumScreen.findViewById(R.id.affiliateButton).performClick();
        final affiliateListActivity affiliates = follow(affiliateListActivity.class);
        final ListView list = (ListView) affiliates.findViewById(R.id.listView);
        // The list adapter is only set once the affiliate names arrive; waitFor idles the main
        // looper until then, failing after ten seconds.
        TestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals("Block Builders", list.getAdapter().getItem(0));
        // Position 1 is the row after "Block Builders"; the checks below expect it to be "Cave
        // Crew".
        list.performItemClick(null, 1, 1);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("Cave Crew"));
        // The choice is already saved before the dialog is answered, so storing it cannot depend
        // on the positive button.
        assertTrue(premium.getBoolean("affiliate", false));
        assertEquals("Cave Crew", premium.getString("affiliateName", ""));
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(affiliates.isFinishing());

        premiumSwitchActivity discounted = follow(premiumSwitchActivity.class);
        assertTrue(((TextView) discounted.findViewById(R.id.affiliateText)).getText().toString().contains("Cave Crew"));
        discounted.findViewById(R.id.subscribeButton).performClick();
        // The toast is read at once, with no waitFor, so it must be shown during the click itself;
        // premiumStatus must stay false.
        assertEquals("The purchase did not go through. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(premium.getBoolean("premiumStatus", false));
    }

    // Each page loads its own raw video; only the page shown plays, the one left stops.
    @Test
    public void eachPageLoadsItsRawVideoAndPlaysOnlyWhileShown() {
        // Page 0 is shown first, so only it plays; page 1 is already made but must stay stopped.
        premiumSwitchActivity premiumScreen = Robolectric.setupActivity(premiumSwitchActivity.class);
        ViewPager pager = (ViewPager) premiumScreen.findViewById(R.id.videoPager);
        assertEquals(raw(R.raw.video_one), video(premiumScreen, 0).getVideoURIString());
        assertEquals(ShadowVideoView.START, video(premiumScreen, 0).getCurrentVideoState());
        assertEquals(raw(R.raw.video_two), video(premiumScreen, 1).getVideoURIString());
        assertEquals(ShadowVideoView.STOP, video(premiumScreen, 1).getCurrentVideoState());

        // Each move makes the pager hand the new page to setPrimaryItem; the checks require the
        // new page to start and the page left to stop.
        pager.setCurrentItem(1);
        assertEquals(ShadowVideoView.START, video(premiumScreen, 1).getCurrentVideoState());
        assertEquals(ShadowVideoView.STOP, video(premiumScreen, 0).getCurrentVideoState());
        pager.setCurrentItem(2);
        assertEquals(raw(R.raw.video_three), video(premiumScreen, 2).getVideoURIString());
        assertEquals(ShadowVideoView.START, video(premiumScreen, 2).getCurrentVideoState());
        assertEquals(ShadowVideoView.STOP, video(premiumScreen, 1).getCurrentVideoState());
    }

    // Leaving the affiliate list by back chooses nothing: the premium screen comes back without a discount.
    @Test
    public void backFromAffiliateListKeepsNoDiscount() throws Exception {
        premiumSwitchActivity premiumScreen = Robolectric.setupActivity(premiumSwitchActivity.class);
        assertEquals("", ((TextView) premiumScreen.findViewById(R.id.affiliateText)).getText().toString());
        premiumScreen.findViewById(R.id.affiliateButton).performClick();
        affiliateListActivity affiliates = follow(affiliateListActivity.class);
        // Back finishes the list without a pick; follow then needs the premium screen to be
        // started again, or it fails after the ten-second wait.
        affiliates.onBackPressed();

        premiumSwitchActivity again = follow(premiumSwitchActivity.class);
        assertFalse(premium.getBoolean("affiliate", false));
        assertEquals("", ((TextView) again.findViewById(R.id.affiliateText)).getText().toString());
    }
}
