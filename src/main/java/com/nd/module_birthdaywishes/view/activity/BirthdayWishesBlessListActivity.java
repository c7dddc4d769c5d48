/*
 * Shows the current user's received birthday blessings for one year, as a paged list under a
 * header with the avatar, the total count and the year. The year comes from the launch intent, or
 * defaults to the current year. onCreate binds the views and wires the pull-to-refresh,
 * scroll-to-end and year-picker listeners, then loads the first page. Every load goes through
 * getBirthdayWishesBlessLogs, which fetches up to 20 logs on an io thread and applies them on the
 * main thread. mIsGettingData guards it so only one request runs at a time, and a failed or empty
 * refresh puts the year back to mCurBlessYear.
 */
package com.nd.module_birthdaywishes.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessLogs;
import com.nd.module_birthdaywishes.sdk.api.BirthdayWishesApi;
import com.nd.module_birthdaywishes.sdk.util.avatar.AvatarImageUtils;
import com.nd.module_birthdaywishes.sdk.util.ErrorMessages;
import com.nd.module_birthdaywishes.sdk.util.ImUtil2;
import com.nd.module_birthdaywishes.view.adapter.BirthdayWishesBlessListAdapter;
import com.nd.module_birthdaywishes.view.dialog.BirthdayWishesSelectYearDialog;
import com.nd.module_birthdaywishes.view.utils.ToastUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Calendar;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 生日祝福收到的祝福
 */
public class BirthdayWishesBlessListActivity extends BaseBirthdayWishesActivity {

    // 年份键
    public static final String BIRTHDAY_YEAR = "BIRTHDAY_YEAR";

    /**
     * Holds the rows gathered so far; its count is the offset for the next page when loading more.
     */
    private BirthdayWishesBlessListAdapter mAdapter;
    /**
     * Set when a request starts and cleared in both the success and error callbacks; while it is
     * true, further load calls return at once, so repeated scroll events during a load start no
     * extra requests.
     */
    private boolean mIsGettingData;// 是否正在获取数据
    /**
     * Year for the next request; changed by the intent, the year dialog and the bless day returned
     * by the server.
     */
    private int mBlessYear;
    /**
     * Fallback year restored when a request fails or returns nothing. It is set from the intent
     * year, or from the current year when no valid year came from the intent.
     */
    private int mCurBlessYear;
    /**
     * Keeps the latest request so onDestroy can unsubscribe it.
     */
    private Subscription mSubscription;

    private Toolbar mToolbar;
    private ListView mLvBlessList;
    private SwipeRefreshLayout mSflRefresh;

    // 收到我的生日祝福
    private ImageView iv_avatar;
    private TextView tv_bless_count;
    private TextView tv_year_receive;
    private TextView tv_year;

    /**
     * Year picker callback: a selection that is not an Integer keeps the current year but still
     * reloads from the first page.
     */
    private BirthdayWishesSelectYearDialog.BirthdayWishesDialogCallback dialogCallback = new BirthdayWishesSelectYearDialog.BirthdayWishesDialogCallback() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onSelect(Object object) {
            if (object instanceof Integer) {
                mBlessYear = (Integer) object;
            }
            getBirthdayWishesBlessLogs(true);
        }
    };

    public BirthdayWishesBlessListActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private Context getContext() {
        return this;
    }

    /**
     * 获取祝福日志
     *
     * @param isRefresh
     *            是否刷新。会把列表重置到第一页。
     */
    private void getBirthdayWishesBlessLogs(final boolean isRefresh) {

        if (!mIsGettingData) {
            mIsGettingData = true;
            mSflRefresh.setRefreshing(true);

            // A refresh always starts at 0; loading more starts after the rows already shown, e.g.
            // after two full pages of 20 the offset is 40.
            int offset = 0;
            if (!isRefresh && mAdapter.getCount() > 0) {
                offset = mAdapter.getCount();
            }
            final int offsetId = offset;
            // Copied into finals so the background request uses the values from call time, even if
            // the dialog changes mBlessYear meanwhile.
            final int blessYear = mBlessYear;

            mSubscription = Observable.create(new Observable.OnSubscribe<BirthdayWishesBlessLogs>() {
                private BirthdayWishesBlessLogs mBirthdayWishesBlessLogs;

                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super BirthdayWishesBlessLogs> subscriber) {

                    // Runs on the io scheduler; the offset and year were taken on the main thread.
                    String uid = String.valueOf(ImUtil2.getCurrentUid());

                    try {
                        // Clears any result left by an earlier subscription to this same source
                        // before fetching.
                        mBirthdayWishesBlessLogs = null;
                        // 获取收到的祝福日志
                        mBirthdayWishesBlessLogs = BirthdayWishesApi.getBlessLogs(uid, blessYear, offsetId, 20);
                        // A null result is turned into an error, so the error callback restores
                        // the year and shows a failure message.
                        if (mBirthdayWishesBlessLogs == null) {
                            subscriber.onError(new Throwable(getString(R.string.birthdaywishes_get_blessing_fail)));
                        } else {
                            subscriber.onNext(mBirthdayWishesBlessLogs);
                        }
                    } catch (ResourceException e) {
                        Log.e("BWBlessListActivity", "getBirthdayWishesBlessLogs: ", e);
                        subscriber.onError(e);
                    }finally{
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Action1<BirthdayWishesBlessLogs>() {
                  {
                      if (Boolean.FALSE) {
                          System.out.println(Hack.class);
                      }
                  }

                  @Override
                  public void call(BirthdayWishesBlessLogs logs) {

                      // Returns without touching views once the activity is finishing; in that
                      // case mIsGettingData is not reset.
                      if (isFinishing()) {
                          return;
                      }
                      if (logs != null) {
                          if (logs.isAvailable()) {
                              tv_bless_count.setText(Integer.toString(logs.getTotal()));
                              // isRefresh tells the adapter whether this page replaces the list or
                              // is appended to it.
                              mAdapter.setData(logs.getItems(), logs.getTotal(), isRefresh);

                              if (!TextUtils.isEmpty(logs.getBless_day())) {
                                  try {
                                      // The first four characters are read as the year, so a bless
                                      // day beginning with "2015" moves the header and later
                                      // requests to 2015.
                                      String strYear = logs.getBless_day().substring(0, 4);

                                      if (!TextUtils.isEmpty(strYear)) {
                                          mBlessYear = Integer.valueOf(strYear);
                                      }
                                  } catch (NumberFormatException e) {
                                      Log.e("BWBlessListActivity", "getBirthdayWishesBlessLogs: ", e);
                                      // A prefix that is not a number leaves the year at 0.
                                      mBlessYear = 0;
                                  }
                              }

                              // Redraws the header, replacing the plain count set above with the
                              // styled one.
                              initBlessCount(logs.getTotal());
                          }
                          // 如果是刷新的时候返回了空值，表示没有可显示的祝福。
                          // 否则表示没有更多的数据了。
                          else if (isRefresh) {
                              // An empty first page brings back the fallback year, so a chosen
                              // year with no blessings does not stick.
                              mBlessYear = mCurBlessYear;
                              ToastUtil.show(getContext(), R.string.birthdaywishes_no_blessing_data);
                          } else {
                              ToastUtil.show(getContext(), R.string.birthdaywishes_no_more_blessing_data);
                          }
                      }

                      // Reached for every result that is not skipped for finishing, including a
                      // null one, so the spinner always stops.
                      mIsGettingData = false;
                      refreshComplete();
                  }
              }, new Action1<Throwable>() {
                  {
                      if (Boolean.FALSE) {
                          System.out.println(Hack.class);
                      }
                  }

                  @Override
                  public void call(Throwable throwable) {

                      if (isFinishing()) {
                          return;
                      }

                      // Any error brings back the fallback year before the message is shown.
                      mBlessYear = mCurBlessYear;
                      mIsGettingData = false;
                      refreshComplete();

                      // 显示请求错误的消息
                      String errorMessage = ErrorMessages.getErrorMessage(getContext(), throwable, R.string.birthdaywishes_get_blessing_fail);
                      if (!TextUtils.isEmpty(errorMessage)) {
                          ToastUtil.show(getContext(), errorMessage);
                      }
                  }
              });

        }
    }

    private void getIntentData() {
        final Intent intent = getIntent();
        if (null != intent && intent.getExtras() != null) {
            try {
                // An exception while reading the extras is ignored; the year then stays 0 and the
                // current-year default below applies.
                mBlessYear = intent.getExtras().getInt(BIRTHDAY_YEAR, 0);
            } catch (Exception e) {
                ;
            }
        }

        // A missing, zero or negative year becomes the current year, which is also kept as the
        // fallback.
        if (mBlessYear <= 0) {
            mBlessYear = Calendar.getInstance().get(Calendar.YEAR);
        }
        mCurBlessYear = mBlessYear;
    }

    /**
     * Fills the header from mBlessYear and the given count; it is called with 0 before the first
     * load and with the server total after each successful one.
     */
    private void initBlessCount(int currentCount) {
        tv_year_receive.setText(String.format(getString(R.string.birthdaywishes_year_receive), mBlessYear));
        String tipString = String.format(getString(R.string.birthdaywishes_bless_count_tip), String.valueOf(currentCount));
        SpannableStringBuilder style = new SpannableStringBuilder(tipString);

        // 设置文字的大小
        int startIndex = tipString.indexOf(String.valueOf(currentCount));
        int endIndex = startIndex + String.valueOf(currentCount).length();
        // true makes 30 a dp size, so the number scales with screen density.
        style.setSpan(new AbsoluteSizeSpan(30, true), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_bless_count.setText(style);

        tv_year.setText(String.format(getString(R.string.birthdaywishes_bless_year), mBlessYear));
    }

    /**
     * Must run after setContentView, since every lookup here reads the inflated layout.
     */
    private void initComponent() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.birthdaywishes_received_blessing);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(mToolbar.getTitle());

        mLvBlessList = (ListView) findViewById(R.id.lv_bless_list);
        mSflRefresh = (SwipeRefreshLayout) findViewById(R.id.srLayout);
        // Offsets the refresh spinner by the action bar height so it appears below the toolbar.
        mSflRefresh.setProgressViewOffset(true, 0, getResources()
                .getDimensionPixelSize(R.dimen.birthdaywishes_action_bar_default_height_material));
        mSflRefresh.setColorSchemeResources(R.color.birthdaywishes_bless_swipe_refresh_scheme_color);

        // 收到我的祝福
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        tv_bless_count = (TextView) findViewById(R.id.tv_bless_count);
        tv_year_receive = (TextView) findViewById(R.id.tv_year_receive);
        tv_year = (TextView) findViewById(R.id.tv_year);
    }

    /**
     * Creates the adapter only if there is none yet, shows a zero count, then starts the first
     * load.
     */
    private void initComponentValue() {
        if (mAdapter == null) {
            mAdapter = new BirthdayWishesBlessListAdapter(this);
        }
        mLvBlessList.setAdapter(mAdapter);

        AvatarImageUtils.displayAvatar(String.valueOf(ImUtil2.getCurrentUid()), iv_avatar);

        initBlessCount(0);

        getBirthdayWishesBlessLogs(true);
    }

    private void initEvent() {
        mSflRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh() {
                getBirthdayWishesBlessLogs(true);
            }
        });

        mLvBlessList.setOnScrollListener(new AbsListView.OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Also true for an empty list (0 + 0 == 0); isLoadAllData and the busy flag stop
                // repeated loads.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    if (mAdapter != null && !mAdapter.isLoadAllData()) {
                        getBirthdayWishesBlessLogs(false);
                    }
                }
            }
        });

        tv_year.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The picker offers 1999 through the current year, with the year on screen
                // preselected.
                int nCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
                int nStartYear = 1999;
                int nSelectYear = mBlessYear;

                BirthdayWishesSelectYearDialog d = new BirthdayWishesSelectYearDialog(getContext(), dialogCallback, nStartYear, nCurrentYear, nSelectYear);
                d.setCanceledOnTouchOutside(true);
                d.show();
            }
        });
    }

    /**
     * Without a year extra, the page opens on the current year.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, BirthdayWishesBlessListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 以指定年份打开收到的祝福页面
     * @param context
     * @param year
     */
    public static void launch(Context context, int year) {
        Log.i("Robin", "BirthdayWishesBlessListActivity launch :: year-->" + year);
        Intent intent = new Intent(context, BirthdayWishesBlessListActivity.class);
        intent.putExtra(BIRTHDAY_YEAR, year);
        context.startActivity(intent);
    }

    /**
     * 结束刷新状态
     */
    private void refreshComplete() {
        // Checks the view for null because this is called from request callbacks.
        if (mSflRefresh != null) {
            mSflRefresh.setRefreshing(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthdaywishes_activity_bless_list);

        // Runs before initComponentValue, which uses mBlessYear for the header and the first
        // request; initComponent must come before initEvent and initComponentValue because both
        // use its views.
        getIntentData();

        initComponent();

        initEvent();

        // 处理其他组件的值
        initComponentValue();
    }

    @Override
    protected void onDestroy() {
        // Adapter is released and nulled; the scroll listener checks for null, and a pending
        // reply is dropped by unsubscribing.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        mAdapter = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        // Home closes the page; the item is still passed on to the superclass.
        case android.R.id.home:
            finish();
            break;

        default:
            break;

        }

        return super.onOptionsItemSelected(item);
    }
}
