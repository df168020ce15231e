/*
 * Drives MainActivity's bottom bar under Robolectric. After the home list has loaded, each tab tap
 * is checked against the ViewPager page, the selected icon and the centre sublease button. A first
 * back press is checked to warn rather than close the screen.
 */
package com.ixrenia.energylease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;


import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsLeaseTabAndTabsSwitch() {
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.vp_homeact);
        // The home fragment's amount list fills only after loading, so the test waits until the
        // list exists and its adapter has rows before checking the starting tab.
        waitFor(() -> main.findViewById(R.id.rv_homefrag_amount) != null
                && ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.rv_homefrag_amount)).getAdapter().getItemCount() > 0);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.iv_homeact_home).isSelected());

        click(main, R.id.ll_homeact_account);
        // Pages follow the bar's layout order, not the order of the taps: home is page 0, sublease
        // 1 and account 2.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.iv_homeact_account).isSelected());
        assertTrue(main.findViewById(R.id.tv_accountfrag_login).isShown());

        click(main, R.id.ll_homeact_sublease);
        assertEquals(1, pager.getCurrentItem());
        // On the sublease page the centre button is shown and the sublease label is INVISIBLE, so
        // the label keeps its space in the bar. Back on home the button is GONE and the label is
        // visible again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_mainact_bottomselector2).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_homeact_sublease).getVisibility());

        // Logged out, the centre "+" opens the login screen.
        click(main, R.id.rl_mainact_bottomselector2);
        started(main, LoginActivity.class);

        click(main, R.id.ll_homeact_home);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.rl_mainact_bottomselector2).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_homeact_sublease).getVisibility());
    }

    @Test
    public void firstBackOnlyWarns() {
        MainActivity main = start(MainActivity.class);
        // The key event goes straight to onKeyDown, so only the activity's own handling of a first
        // press is checked: the toast text and the screen not finishing.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(string(R.string.pressagaintoexit), toast());
        assertTrue(!main.isFinishing());
    }
}
