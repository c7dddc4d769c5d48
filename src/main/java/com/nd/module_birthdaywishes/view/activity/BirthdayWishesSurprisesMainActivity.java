package com.nd.module_birthdaywishes.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.view.fragment.BirthdayWishesRecievedSurprisesFragment;
import com.nd.module_birthdaywishes.view.fragment.BirthdayWishesSentSurprisesFragment;
import com.nd.module_birthdaywishes.view.widget.menu.BirthdayWishesSelectYearMenu;

import java.util.Calendar;

/**
 * 我的祝福（页面 birthdaywishes_bless_mine）：收到的和送出的惊喜两页，菜单里选年份
 */
public class BirthdayWishesSurprisesMainActivity extends BaseBirthdayWishesActivity {
    private static final int MENU_YEAR = 1;
    private static final int MIN_YEAR = 2015;

    private final BirthdayWishesRecievedSurprisesFragment mReceived = new BirthdayWishesRecievedSurprisesFragment();
    private final BirthdayWishesSentSurprisesFragment mSent = new BirthdayWishesSentSurprisesFragment();
    private int mYear = Calendar.getInstance().get(Calendar.YEAR);
    private View mAnchor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.birthdaywishes_bless_year, mYear));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabs = new TabLayout(this);
        root.addView(tabs);
        mAnchor = tabs;
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        mReceived.setYear(String.valueOf(mYear));
        mSent.setYear(String.valueOf(mYear));
        final Fragment[] pages = {mReceived, mSent};
        final int[] titles = {R.string.birthdaywishes_received_blessing, R.string.birthdaywishes_sent_blessing};
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        tabs.setupWithViewPager(pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_YEAR, Menu.NONE, getString(R.string.birthdaywishes_bless_year, mYear))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_YEAR) {
            int thisYear = Calendar.getInstance().get(Calendar.YEAR);
            BirthdayWishesSelectYearMenu menu = new BirthdayWishesSelectYearMenu(mAnchor, thisYear, MIN_YEAR);
            menu.setData(mYear);
            menu.setOnYearItemClickListener(new BirthdayWishesSelectYearMenu.OnYearItemClickListener() {
                @Override
                public void onYearItemClick(int year) {
                    selectYear(year);
                }
            });
            menu.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void selectYear(int year) {
        mYear = year;
        setTitle(getString(R.string.birthdaywishes_bless_year, year));
        invalidateOptionsMenu();
        mReceived.refreshYear(String.valueOf(year));
        mSent.setYear(String.valueOf(year));
    }
}
