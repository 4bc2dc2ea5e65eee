/*
 * Logs in as PRESIDENT through the AppTest helpers and checks MainActivity: the profile header, a
 * slider of three slides, three tabs, the inbox button and the profile update round trip.
 * Robolectric does not launch the screens a click starts, so each is rebuilt from the recorded
 * Intent.
 */
package mobile.pilpres.view.main;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobile.pilpres.AppTest;
import mobile.pilpres.R;
import mobile.pilpres.view.fragment.VideoFragment;
import mobile.pilpres.view.homefragment.UpdateProfile;
import mobile.pilpres.view.message.MessageInbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenShowsProfileSliderAndTabs() {
        MainActivity main = login(PRESIDENT, PRESIDENT_PASSWORD);

        // The header shows profile values in upper case, so the stored display name "PresidenRI"
        // appears as "PRESIDENRI".
        assertEquals("PRESIDENRI", text(main, R.id.fullNameTextView));
        assertEquals("ISTANAMERDEKA", text(main, R.id.addressTextView));
        assertEquals("PRESIDEN01", text(main, R.id.userloginTextView));

        // The ViewPagerEx sits inside the slider and is found by the slider library's own id.
        // getRealCount gives the number of real slides, not the inflated count the infinite
        // adapter reports so that it can loop.
        ViewPagerEx slides = main.findViewById(R.id.slider).findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        assertEquals(3, ((InfinitePagerAdapter) slides.getAdapter()).getRealCount());

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(2).select();
        // The test waits until page 2 is current. After that, isShown holds only if the
        // VideoFragment's view and every parent are visible.
        waitFor(() -> ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem() == 2);
        Fragment video = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoFragment) {
                video = fragment;
            }
        }
        assertTrue(video.getView().isShown());
    }

    @Test
    public void inboxControlOpensMessageInbox() {
        MainActivity main = login(PRESIDENT, PRESIDENT_PASSWORD);
        main.findViewById(R.id.inboxButton).performClick();
        nextActivity(main, MessageInbox.class);
    }

    @Test
    public void updatedProfileShowsOnHomeTab() {
        MainActivity main = login(PRESIDENT, PRESIDENT_PASSWORD);
        main.findViewById(R.id.updateProfileTextView).performClick();
        Intent intent = nextActivity(main, UpdateProfile.class);
        // The editor opens prefilled with the current display name.
        UpdateProfile update = Robolectric.buildActivity(UpdateProfile.class, intent).setup().get();
        assertEquals("PresidenRI", ((TextView) update.findViewById(R.id.fullNameEditText)).getText().toString());

        type(update, R.id.fullNameEditText, "PresidenBaru");
        type(update, R.id.addressEditText, "JalanMedanMerdeka");
        type(update, R.id.ktpEditText, "3171000000000009");
        update.findViewById(R.id.saveButton).performClick();

        // Saving must lead back to MainActivity. Rebuilt from that Intent, it shows the name and
        // address in upper case and the KTP digits unchanged.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, nextActivity(update, MainActivity.class)).setup().get();
        assertEquals("PRESIDENBARU", text(again, R.id.fullNameTextView));
        assertEquals("JALANMEDANMERDEKA", text(again, R.id.addressTextView));
        assertEquals("3171000000000009", text(again, R.id.ktpTextView));
    }
}
