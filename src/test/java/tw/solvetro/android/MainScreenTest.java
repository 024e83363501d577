/*
 * Starts the app against the test server and checks the main shell. The first activity is
 * MainActivity, and its four tab labels read in a fixed order. With no stored community, the home
 * tab starts SelectActivity. The tab test clicks each tab container and checks two things: the
 * ViewPager moves to that index, and only the matching label takes the selected colour while the
 * others stay black.
 */
package tw.solvetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fl.cust.android.R;
import tw.solvetro.android.ui.Index.MainActivity;
import tw.solvetro.android.ui.Index.SelectActivity;

/** Cold start and the main shell's tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Reads a view's current text by id; the cast fails the test if the id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void coldStartOpensMainScreenAndAsksForACommunity() throws Exception {
        TestSupport.server();
        final Activity main = TestSupport.launch();
        assertTrue(main instanceof MainActivity);
        // Joining the four labels with spaces lets one assertion check both their text and their
        // order.
        assertEquals("首页 租售 商城 我的", text(main, R.id.tv_index) + " " + text(main, R.id.tv_lease) + " "
                + text(main, R.id.tv_shop) + " " + text(main, R.id.tv_my));
        // no community stored yet: the home tab sends the user to the community picker
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The wait above only peeks, so the started intent is still queued here for
        // getNextStartedActivity, which consumes it.
        assertEquals(SelectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTabShowsItsPageAndRecoloursItsLabel() throws Exception {
        TestSupport.server();
        Activity main = TestSupport.launch();
        ViewPager pager = main.findViewById(R.id.viewPager);
        int[] tabs = {R.id.ll_index, R.id.ll_lease, R.id.ll_shop, R.id.ll_my};
        int[] labels = {R.id.tv_index, R.id.tv_lease, R.id.tv_shop, R.id.tv_my};
        int selected = ContextCompat.getColor(main, R.color.main_selected_color);
        int black = ContextCompat.getColor(main, R.color.black);
        // Walking from the last tab to the first means every click moves the pager away from where
        // the previous click left it.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < labels.length; j++) {
                // Only the clicked label may carry the selected colour; every other label must be
                // black.
                assertEquals(j == i ? selected : black, ((TextView) main.findViewById(labels[j])).getCurrentTextColor());
            }
        }
    }
}
