/*
 * Drives the launch path: a LunchActivity is built and set up, the activity it starts is taken
 * from it, and the tests check where that lands. With no session the next screen is LoginActivity;
 * after Session.signIn it is MainActivity, whose four tabs are then checked one by one.
 */
package com.brilario.shejiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brilario.shejiao.login.LoginActivity;
import com.brilario.shejiao.login.LunchActivity;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.main.fragment.ChatFragment;
import com.brilario.shejiao.main.fragment.HomeFragmentNew;
import com.brilario.shejiao.main.fragment.MineFragment;
import com.brilario.shejiao.main.fragment.SquareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The launcher's splash leads to login, or with a saved session to the four tabs. */
@RunWith(AppRunner.class)
public class StartTest {
    @Test
    public void freshInstallReachesLogin() {
        Activity splash = Robolectric.buildActivity(LunchActivity.class).setup().get();
        Activity next = Ui.next(splash);
        assertTrue(next instanceof LoginActivity);
        // The splash must also have finished itself after starting login.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedSessionReachesMainAndEachTabShowsItsPage() {
        Session.signIn(Session.user("Ann"));
        Activity splash = Robolectric.buildActivity(LunchActivity.class).setup().get();
        MainActivity main = (MainActivity) Ui.next(splash);
        // tabs and pages are parallel arrays: index i of one must match index i of the other, so
        // reordering either one breaks the check.
        int[] tabs = {R.id.main_rad1, R.id.main_rad2, R.id.main_rad3, R.id.main_rad4};
        Class<?>[] pages = {HomeFragmentNew.class, SquareFragment.class, ChatFragment.class, MineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            Ui.click(main.findViewById(tabs[i]));
            Fragment shown = shownPage(main);
            assertEquals(pages[i], shown.getClass());
            assertTrue(shown.getView() != null && shown.getView().isShown());
        }
    }

    private static Fragment shownPage(FragmentActivity a) {
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.optim_pager);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            View v = f.getView();
            // A fragment counts as shown only if its root view is a direct child of the pager and
            // it is user-visible. The pager keeps neighbouring pages attached, so the parent test
            // alone could match several fragments.
            if (v != null && v.getParent() == pager && pager.getChildAt(0) != null
                    && f.getUserVisibleHint()) {
                return f;
            }
        }
        // Fails the calling test when no fragment qualifies, instead of returning null.
        throw new AssertionError("no page shown");
    }
}
