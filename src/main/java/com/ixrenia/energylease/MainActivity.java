/*
 * Hosts the app's three main tabs in a pager and keeps the bottom bar's icons, labels and status
 * bar in step with the selected page. A tab change reaches refresh() in one of two ways: from the
 * bottom-bar click handler onViewClick, or from the pager's page-selected callback. Both set index
 * first. refresh() then moves the selected look from currTabIndex to index and records index as
 * the new currTabIndex. Activity results and permission results are passed on to all three
 * fragments, back presses go through a two-press exit, and onResume consumes static flags that
 * other code can set.
 */
package com.ixrenia.energylease;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrenia.energylease.Loadingdialog.LoadingDialog;
import com.ixrenia.energylease.account.AccountFragment;
import com.ixrenia.energylease.energysublease.AddSubleaseActivity;
import com.ixrenia.energylease.energysublease.EnergySubleaseHomeFragment;
import com.ixrenia.energylease.home.HomeFragment;
import com.ixrenia.energylease.utils.CommLogger;
import com.ixrenia.energylease.utils.CommUtils;
import com.ixrenia.energylease.utils.StatusBarUtil;
import com.ixrenia.energylease.view.NotScrollViewPager;
import com.ixrenia.energylease.view.UnReadCountTextView;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {

    private NotScrollViewPager viewPager;

    /**
     * Tab about to be shown; onViewClick and the page listener write it before refresh() reads it.
     */
    private int index;

    /**
     * Tab whose icon and label carry the selected look now; refresh() clears that look from it, so
     * it must always be a valid slot from 0 to 2.
     */
    private int currTabIndex;

    private HomeFragment homeFragment;
    private EnergySubleaseHomeFragment energySubleaseHomeFragment;
    private AccountFragment accountFragment;

    /**
     * Parallel arrays indexed by tab position (0 home, 1 sublease, 2 account), in the same order
     * as fragments.
     */
    private ImageView[] imageButtons;
    private TextView[] textViews;
    private RelativeLayout[] bottomSelectorRls;

    private LoadingDialog loadingDialog;

    /**
     * Public static flags that other classes can set; onResume reads and clears them only while a
     * non-empty token is stored.
     */
    public static boolean isrefreshUI;

    public static boolean isChangeLanguage;
    /**
     * Last MainActivity that ran initView, returned by getInstance(); null until the first one is
     * created.
     */
    public static MainActivity mMainActivity;
    private UnReadCountTextView unReadCountTextView;
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Passes null instead of savedInstanceState, so the base classes restore no saved state
        // such as earlier fragments, and the pager starts from the fragments built in initView.
        super.onCreate(null);
        setContentView(R.layout.activity_main);

        StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.loginbackgroundcolor));
        StatusBarUtil.setStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);

        initView();
        initEventListener();
    }

    private void returnToSmsCode() {
        Intent intent = new Intent();
        intent.setClassName("com.ixrenia.smscodeget", "com.ixrenia.smscode.HomeActivity");
        intent.putExtra("returndataresult", "76543221");
        setResult(1001, intent);
        finish();
    }

    private void initView() {
        viewPager = findViewById(R.id.vp_homeact);
        unReadCountTextView = findViewById(R.id.unreadTv_mainactivity);

        accountFragment = new AccountFragment();
        homeFragment = new HomeFragment();
        energySubleaseHomeFragment = new EnergySubleaseHomeFragment();
        // The order here sets the page positions used by the adapter, the tab arrays and
        // refresh().
        fragments=new Fragment[]{homeFragment,energySubleaseHomeFragment,accountFragment};

        imageButtons = new ImageView[3];
        imageButtons[0] = findViewById(R.id.iv_homeact_home);
        imageButtons[1] = findViewById(R.id.iv_homeact_sublease);
        imageButtons[2] = findViewById(R.id.iv_homeact_account);

        textViews = new TextView[3];
        textViews[0] = findViewById(R.id.tv_homeact_home);
        textViews[1] = findViewById(R.id.tv_homeact_sublease);
        textViews[2] = findViewById(R.id.tv_homeact_account);

        bottomSelectorRls = new RelativeLayout[3];
        bottomSelectorRls[0] = findViewById(R.id.rl_mainact_bottomselector1);
        bottomSelectorRls[1] = findViewById(R.id.rl_mainact_bottomselector2);
        bottomSelectorRls[2] = findViewById(R.id.rl_mainact_bottomselector3);

        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        // With three pages, a limit of 4 keeps every page's fragment alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(4);
        // Tab 0 is marked selected by hand because refresh() only runs on a later change;
        // currTabIndex and index both start at 0 to match.
        textViews[0].setTextColor(getResources().getColor(R.color.appcolor));
        imageButtons[0].setSelected(true);
        currTabIndex = 0;
        index = 0;
        viewPager.setCurrentItem(0, false);

        // The middle selector is only visible while tab 1 is shown (see refresh()). Tapping it
        // opens login when the token is null or empty, and otherwise opens the add-sublease
        // screen.
        bottomSelectorRls[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token")
                        .equals("")) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, AddSubleaseActivity.class);
                    startActivity(intent);
                }
            }
        });

        mMainActivity = this;


    }


    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);

        // Both flags are handled only with a non-empty token; otherwise they stay set for a later
        // resume.
        if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token")
                .equals("")) {
            if (isrefreshUI) {
                isrefreshUI = false;

            }

            if (isChangeLanguage) {
                // recreate() rebuilds the activity so it loads resources in the new language; the
                // flag is cleared in the same call so the next onResume does not recreate again.
                recreate();
                isChangeLanguage = false;
            }
        }


    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the static instance, which is null if no MainActivity has run initView yet.
     */
    public static MainActivity getInstance() {
        return mMainActivity;
    }


    private void initEventListener() {

        // Only page selection is used. It also covers page changes not made through onViewClick,
        // and runs refresh() with the new position.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index = position;
                refresh();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to all three fragments whatever its request code, so each fragment
        // must ignore codes it did not start.
        super.onActivityResult(requestCode, resultCode, data);
        if (homeFragment != null) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (accountFragment != null) {
            accountFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (energySubleaseHomeFragment != null) {
            energySubleaseHomeFragment.onActivityResult(requestCode, resultCode, data);
        }


    }

    /**
     * 按钮点击事件入口
     */
    public void onViewClick(View view) {
        // An id not listed here leaves index as it was, so the current tab is just selected again.
        switch (view.getId()) {
            case R.id.ll_homeact_home:
                index = 0;
                break;
            case R.id.ll_homeact_sublease:
                index = 1;
                break;
            case R.id.ll_homeact_account:
                index = 2;
                break;
        }
        // Changing the item also fires onPageSelected, which runs refresh() first; the call below
        // then finds currTabIndex equal to index and reapplies the same state.
        viewPager.setCurrentItem(index, false);
        refresh();
    }

    /**
     * 按钮选择状态更新
     */
    private void refresh() {

        // Clearing the old tab before marking the new one matters when both are the same: this
        // order leaves that tab selected.
        imageButtons[currTabIndex].setSelected(false);
        imageButtons[index].setSelected(true);

        textViews[currTabIndex].setTextColor(getResources().getColor(R.color.homegrey));
        textViews[index].setTextColor(getResources().getColor(R.color.appcolor));

        // Tab 1 hides its own icon and label and shows its bottom selector instead. For example,
        // moving from 0 to 1 shows icon and label 0, hides icon and label 1, hides selector 0 and
        // shows selector 1. Any other target shows both icons and labels and hides both selectors.
        if (index == 1) {
            imageButtons[currTabIndex].setVisibility(View.VISIBLE);
            imageButtons[this.index].setVisibility(View.INVISIBLE);
            textViews[currTabIndex].setVisibility(View.VISIBLE);
            textViews[this.index].setVisibility(View.INVISIBLE);

            bottomSelectorRls[currTabIndex].setVisibility(View.GONE);
            bottomSelectorRls[this.index].setVisibility(View.VISIBLE);
        } else {
            imageButtons[currTabIndex].setVisibility(View.VISIBLE);
            imageButtons[this.index].setVisibility(View.VISIBLE);
            textViews[currTabIndex].setVisibility(View.VISIBLE);
            textViews[this.index].setVisibility(View.VISIBLE);

            bottomSelectorRls[currTabIndex].setVisibility(View.GONE);
            bottomSelectorRls[this.index].setVisibility(View.GONE);
        }

        // Recorded before the status-bar switch so the next call knows which tab to clear.
        currTabIndex = index;


        // Tabs 0 and 1 share one status-bar color and tab 2 uses another; all three use light
        // mode.
        switch (currTabIndex) {
            case 0:
                StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.loginbackgroundcolor));
                StatusBarUtil.setStatusBarLightMode(getWindow());
                CommLogger.d("home");
                break;
            case 1:
                StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.loginbackgroundcolor));
                StatusBarUtil.setStatusBarLightMode(getWindow());
                CommLogger.d("yinliu");

                break;
            case 2:
                StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.greyline));
                StatusBarUtil.setStatusBarLightMode(getWindow());
                CommLogger.d("dongtai");

                break;

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (accountFragment != null) {
            accountFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (homeFragment != null) {
            homeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (energySubleaseHomeFragment != null) {
            energySubleaseHomeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    /**
     * True for 2000 ms after a first back press; a second press in that window exits.
     */
    private Boolean isexit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//重写onKeyDown，点击返回键时执行两次点击退出

        // The back key goes through exitBy2Click; other keys do nothing here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitBy2Click();
                break;
        }
        return false;
    }

    private void exitBy2Click() {

        // 提示再按一次退出
        if (!isexit) {
            isexit = true;
            Toast.makeText(this, getResources().getString(R.string.pressagaintoexit), Toast.LENGTH_SHORT).show();

            // 定时任务
            final Timer timer = new Timer();
            // The timer thread clears the flag after 2000 ms and then cancels its own timer, which
            // ends that thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isexit = false;
                    timer.cancel();
                }
            }, 2000);
        } else {
            // A second press within the window finishes the activity and then ends the whole
            // process with System.exit(0).
            onDestroy();
            finish();
            System.exit(0);

        }

    }


    /**
     * Fragment适配器
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // Hands the pager the prebuilt fragments, so position must be 0, 1 or 2.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }


    private int getPixelsFromDp(int size) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return (size * metrics.densityDpi) / DisplayMetrics.DENSITY_DEFAULT;
    }

}
