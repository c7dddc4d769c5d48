/*
 * Shows the signed-in user's donation records for one month, filtered by channel and currency,
 * above a header with lifetime donation totals. On create it finds the views, resets the query
 * state to the current month and first page, and asks for the totals. Only when the cash or emoney
 * total is non-zero does the totals callback reveal the header and load the first page of details.
 * Each detail response replaces or extends the row list, sets the filter choices and fills the
 * per-currency summary. The date picker, the two filter popups and pull-to-refresh restart from
 * the first page, while load-more steps the page by pageSize and appends.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.skin.Skin;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.sdp.star.wallet.module.adapter.PersonalDonateAdapter;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.LoveDonateQueryParam;
import com.nd.sdp.star.wallet.module.entity.LoveFoundationTotalItemBean;
import com.nd.sdp.star.wallet.module.entity.PersonalDonateItem;
import com.nd.sdp.star.wallet.module.entity.PersonalDonateResultInfo;
import com.nd.sdp.star.wallet.module.entity.PersonalDonateRowsItem;
import com.nd.sdp.star.wallet.module.entity.PersonalDonateSum;
import com.nd.sdp.star.wallet.module.entity.QueryPersonalDonateAmountResultInfo;
import com.nd.sdp.star.wallet.module.widget.DatePickerPopup;
import com.nd.sdp.star.wallet.module.widget.ListSelectPopup;
import com.nd.sdp.star.wallet.module.widget.loadingview.XListView;
import com.nd.sdp.star.wallet.utils.GlobalVariables;
import com.nd.sdp.star.wallet.utils.NetworkUtil;
import com.nd.sdp.star.wallet.utils.WalletEnv;
import com.nd.sdp.star.wallet.utils.WalletUtils;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class WalletLoveFoundationBillNoDetailActivity extends BaseActivity
		implements XListView.XListViewListener {

	/**
	 * The query state is held in static fields, so every instance of this activity shares it and
	 * it survives between launches until initDefaultQuery resets it. getYearMonthDate is static
	 * and reads year and month from here.
	 */
	private static int year;
	private static int month;
	/**
	 * Sent as the page value but moved by pageSize rather than by one: successive load-more calls
	 * send 0, 10, 20.
	 */
	private static int page;
	private static String defaultChannel = "";
	private static String defaultCurrency = "";
	private static int pageSize = 10;
	private static int firstPage = 0;

	/**
	 * These start at the defaults and are replaced by the realParam of the last entry picked in
	 * the channel or currency popup.
	 */
	private static String channel = defaultChannel;
	private static String currency = defaultCurrency;

	private LinearLayout coinTypeSelectLayout;

	private ImageView dateArrow;
	private ImageView currencyArrow;
	private ImageView channelArrow;

	private LinearLayout timeSelectLayout = null;
	private LinearLayout typeSelectLayout = null;

	private LinearLayout noSearchLayout = null;
	private LinearLayout inOutcomeLayout = null;
	private LinearLayout dividerLayout = null;
	private LinearLayout outcomeLayout = null;
	private TextView outcomeTitle = null;
	private TextView outcomeUnit = null;
	private TextView outcomeValue = null;
	private LinearLayout incomeLayout = null;
	private TextView incomeTitle = null;
	private TextView incomeUnit = null;
	private TextView incomeValue = null;
	private XListView listView = null;
	/**
	 * Fresh loads replace this list and load-more appends to it. The same list object is handed to
	 * the adapter.
	 */
	private List<PersonalDonateRowsItem> bills = new ArrayList<>();
	/**
	 * The channel and currency choices are filled from each successful detail response. While they
	 * are null, the matching filter popup will not open.
	 */
	private PersonalDonateItem[] channels = null;
	private PersonalDonateItem[] currencies = null;
	private LoveDonateQueryParam queryParam = null;
	private PersonalDonateAdapter adapter = null;
	private ListSelectPopup channelPopup = null;
	private ListSelectPopup currencyPopup = null;
	private DatePickerPopup datePopup = null;

	/**
	 * Total row count from the last detail response, or -1 before any. onLoadMore compares the
	 * adapter's count against it.
	 */
	private int totalCount = -1;
	private TextView yearText = null;
	private TextView monthText = null;
	private TextView transTypeText = null;
	private TextView coinTypeText = null;

	private LinearLayout operArea = null;

	private ImageView rmbImage = null;
	private ImageView ndImage = null;
	private TextView rmbText = null;
	private TextView ndText = null;
	private LinearLayout topLayout;
	private LinearLayout rmbLayout;
	private LinearLayout ndLayout;

	/**
	 * initViews must run before bindClickListeners and initDefaultQuery, because both touch views.
	 * queryParam must exist before any request reuses it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_wallet_love_billno_detail_activity);
		initViews();

		queryParam = new LoveDonateQueryParam();
		bindClickListeners();
		initDefaultQuery();
		loadTotalAmount();
		// The totals callback uses ImageLoader to show the currency icons.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		loadData();

	}

	private void initViews() {
		toolbar = (Toolbar) findView(R.id.module_wallet_main_title);
		setToolbarTitle(R.string.module_wallet_love_foundation);
		toolbar.setNavigationIcon(R.drawable.module_wallet_mainpage_back_selector);
		setSupportActionBar(toolbar);

		timeSelectLayout = (LinearLayout) findView(R.id.wallet_billno_time_select);
		typeSelectLayout = (LinearLayout) findView(R.id.wallet_billno_type_sel);
		listView = (XListView) findView(R.id.wallet_Love_found_list_view);
		// Pull-to-refresh and manual load-more both report to this activity through onRefresh and
		// onLoadMore.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setAutoLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTime(getRefreshTime());

		yearText = (TextView) findView(R.id.billno_year_tv);
		monthText = (TextView) findView(R.id.billno_month_tv);
		transTypeText = (TextView) findView(R.id.billno_trans_type_tv);
		noSearchLayout = (LinearLayout) findView(R.id.wallet_billnodetail_no_search);
		operArea = (LinearLayout) findView(R.id.module_wallet_billno_oper_area);

		coinTypeSelectLayout = (LinearLayout) findView(R.id.wallet_billno_cointype_sel);
		coinTypeText = (TextView) findView(R.id.billno_coin_type_tv);
		inOutcomeLayout = (LinearLayout) findView(R.id.module_wallet_inoutcome_area);
		dividerLayout = (LinearLayout) findView(R.id.wallet_bill_no_inoutcome_devideline_lin);
		outcomeLayout = (LinearLayout) findView(R.id.wallet_bill_no_outcome_lin);
		outcomeTitle = (TextView) findView(R.id.wallet_bill_no_outcome_title);
		outcomeUnit = (TextView) findView(R.id.wallet_bill_no_outcome_unit);
		outcomeValue = (TextView) findView(R.id.wallet_bill_no_outcome_value);
		incomeLayout = (LinearLayout) findView(R.id.wallet_bill_no_income_lin);
		incomeTitle = (TextView) findView(R.id.wallet_bill_no_income_title);
		incomeUnit = (TextView) findView(R.id.wallet_bill_no_income_unit);
		incomeValue = (TextView) findView(R.id.wallet_bill_no_income_value);

		dateArrow = (ImageView) findView(R.id.module_wallet_billno_tip_img0);
		currencyArrow = (ImageView) findView(R.id.module_wallet_billno_tip_img1);
		channelArrow = (ImageView) findView(R.id.module_wallet_billno_tip_img2);


		rmbImage = (ImageView) findView(R.id.love_found_rmb_img);
		ndImage = (ImageView) findView(R.id.love_found_nd_img);
		rmbText = (TextView) findView(R.id.love_found_rmb_tv);
		ndText = (TextView) findView(R.id.love_found_nd_tv);
		topLayout = (LinearLayout) findView(R.id.love_found_top_lin);
		rmbLayout = (LinearLayout) findView(R.id.love_found_rmb_lin);
		ndLayout = (LinearLayout) findView(R.id.love_found_nd_lin);
	}

	/**
	 * Copies the static query state into the shared queryParam and requests one page. With update
	 * true the rows are appended for load-more, and with false they replace the list.
	 */
	private void loadBills(Boolean update) {
		queryParam.setPage(page);
		queryParam.setRows(pageSize);
		queryParam.setYear(year);
		queryParam.setMonth(month);
		queryParam.setChannel(channel);
		queryParam.setCurrency(currency);

		WalletApi.queryDonateDetails(queryParam, new WalletPaymentHttpCallback() {
			@Override
			public void onHttpSuccess(Object result) {
				handleResult((PersonalDonateResultInfo) result);
			}

			public void handleResult(PersonalDonateResultInfo result) {
				// A null result only stops the refresh indicators, so the rows already shown stay
				// on screen.
				if (result != null) {
					findViewById(R.id.line_fill_nothing).setVisibility(View.GONE);

					// Any exception while reading the result still stops the refresh indicators,
					// so the list never stays stuck in a loading state.
					try {
						totalCount = result.getCount();
						channels = result.getChannels();
						currencies = result.getCurrencies();

						operArea.setVisibility(View.VISIBLE);

						// When there are no rows, the list and summary are hidden and the
						// no-result panel is shown. bills and the adapter keep their old contents.
						if (result.getRows() == null || result.getRows().length == 0) {
							listView.setVisibility(View.GONE);
							inOutcomeLayout.setVisibility(View.GONE);
							noSearchLayout.setVisibility(View.VISIBLE);
						} else {
							listView.setVisibility(View.VISIBLE);
							inOutcomeLayout.setVisibility(View.VISIBLE);
							noSearchLayout.setVisibility(View.GONE);

							// Appending keeps the earlier pages. A fresh load builds a new list,
							// and setBillItems hands that list to the adapter.
							if (update) {
								bills.addAll(new ArrayList<>(Arrays.asList(result.getRows())));
							} else {
								bills = new ArrayList<>(Arrays.asList(result.getRows()));
							}

							showSummary(result);
							setBillItems(bills);
						}

						finishRefresh();
					} catch (Exception e) {
						e.printStackTrace();
						finishRefresh();
					}
				} else {
					finishRefresh();
				}
			}

			@Override
			public void onHttpFail(Exception e) {
				ThrowableExtension.printStackTrace(e);
				WalletUtils.showExceptionMessage(e);
				// A failed load-more moves page back by one step, so the next try asks for the
				// same offset again (20 falls back to 10).
				if (update) {
					page = page - pageSize;
				}
				finishRefresh();
			}
		});
	}

	/**
	 * Requests the lifetime totals per currency. At start-up, this callback is the code in this
	 * class that issues the first loadBills(false).
	 */
	private void loadTotalAmount() {
		WalletApi.queryPersonalDonateTotal(new WalletPaymentHttpCallback() {
			@Override
			public void onHttpSuccess(Object result) {

				handleTotalAmount((QueryPersonalDonateAmountResultInfo) result);
			}

			public void handleTotalAmount(QueryPersonalDonateAmountResultInfo result) {
				int ndEmoneyNum = 0;
				float ndRmbMoneyNum = 0f;
				if (result != null) {
					LoveFoundationTotalItemBean[] allData = result.getTotal_amount();
					// The array must be non-null. Cash amounts are parsed as float and emoney
					// amounts with Integer.parseInt, so an emoney amount must be an integer
					// string.
					for (int i = 0; i < allData.length; i++) {
						LoveFoundationTotalItemBean itemBean = allData[i];
						if (itemBean.getCurrency().equals("CHANNEL_CASH")) {
							ndRmbMoneyNum = Float.parseFloat(itemBean.getAmount());
							ImageLoader.getInstance().displayImage(itemBean.getPic(), rmbImage);
							rmbText.setText(itemBean.getAmount());
						}
						if (itemBean.getCurrency().equals("CHANNEL_EMONEY")) {
							ndEmoneyNum = Integer.parseInt(itemBean.getAmount());
							ImageLoader.getInstance().displayImage(itemBean.getPic(), ndImage);
							ndText.setText(itemBean.getAmount());
						}

					}
					// If both totals are zero, updateAmountViews hides the whole page and returns
					// false, and no detail request is made.
					boolean res = updateAmountViews(ndEmoneyNum, ndRmbMoneyNum);
					if (res) {
						topLayout.setVisibility(View.VISIBLE);
						loadBills(false);
					}
				}
			}

			@Override
			public void onHttpFail(Exception e) {
				ThrowableExtension.printStackTrace(e);
				WalletUtils.showExceptionMessage(e);
			}
		});
	}

	/**
	 * 显示查询回来的汇总数值
	 *
	 * @param info
	 */
	private void showSummary(final PersonalDonateResultInfo info) {
		// With one sum entry, only the income column is shown and either currency is written into
		// it. With two or more entries, emoney goes into the income column and cash into the
		// outcome column.
		if (info != null) {
			PersonalDonateSum[] sum = info.getSum();

			// No sums means the summary is hidden and the no-result panel is shown, even when rows
			// were returned.
			if (sum == null || sum.length == 0) {
				inOutcomeLayout.setVisibility(View.GONE);
				noSearchLayout.setVisibility(View.VISIBLE);
			} else {
				if (sum.length == 1) {
					showEmoneyOnlyLayout();
					for (PersonalDonateSum item : sum) {
						if ("CHANNEL_EMONEY".equals(item.getCode())) {
							incomeTitle.setText(GlobalVariables.getInstance().getWallet_emoney_name());
							incomeValue.setText(item.getAmount());
						}
						if ("CHANNEL_CASH".equals(item.getCode())) {
							incomeTitle.setText(GlobalVariables.getInstance().getWallet_rmb_name());
							incomeValue.setText(item.getAmount());
						}
					}
				} else {
					showAllCurrencyLayout();
					for (PersonalDonateSum item : sum) {
						if ("CHANNEL_EMONEY".equals(item.getCode())) {
							incomeTitle.setText(GlobalVariables.getInstance().getWallet_emoney_name());
							incomeValue.setText(item.getAmount());
						}

						if ("CHANNEL_CASH".equals(item.getCode())) {
							outcomeTitle.setText(GlobalVariables.getInstance().getWallet_rmb_name());
							outcomeValue.setText(item.getAmount());
						}
					}
				}

			}
		}
	}

	/**
	 * Shows only the income column and hides the outcome column and the divider.
	 */
	private void showEmoneyOnlyLayout() {

		incomeTitle.setVisibility(View.VISIBLE);
		incomeUnit.setVisibility(View.VISIBLE);
		incomeValue.setVisibility(View.VISIBLE);
		incomeLayout.setVisibility(View.VISIBLE);

		outcomeTitle.setVisibility(View.GONE);
		outcomeValue.setVisibility(View.GONE);
		outcomeUnit.setVisibility(View.GONE);
		outcomeLayout.setVisibility(View.GONE);
		dividerLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows both summary columns and the divider between them.
	 */
	private void showAllCurrencyLayout() {

		incomeTitle.setVisibility(View.VISIBLE);
		incomeUnit.setVisibility(View.VISIBLE);
		incomeValue.setVisibility(View.VISIBLE);
		outcomeTitle.setVisibility(View.VISIBLE);
		outcomeValue.setVisibility(View.VISIBLE);
		outcomeUnit.setVisibility(View.VISIBLE);
		incomeLayout.setVisibility(View.VISIBLE);
		outcomeLayout.setVisibility(View.VISIBLE);
		dividerLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides each currency block whose total is zero. It returns false only when both are zero,
	 * after switching the page to its no-result state.
	 */
	private boolean updateAmountViews(int ndEMoneyNum, float ndRmbNum) {
		boolean result = true;
		if (ndEMoneyNum == 0) {
			ndLayout.setVisibility(View.GONE);
		}
		if (isZeroAmount(ndRmbNum)) {
			rmbLayout.setVisibility(View.GONE);
		}
		if (ndEMoneyNum == 0 && isZeroAmount(ndRmbNum)) {
			topLayout.setVisibility(View.GONE);
			operArea.setVisibility(View.GONE);
			inOutcomeLayout.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			noSearchLayout.setVisibility(View.VISIBLE);
			result = false;
			return result;
		}
		return result;
	}

	/**
	 * Treats any value strictly between -0.000001 and 0.000001 as zero. For example, 0.0000005
	 * counts as zero but 0.01 does not.
	 */
	private boolean isZeroAmount(double ndEmoneyNum) {
		if (ndEmoneyNum < 0.000001 && ndEmoneyNum > -0.000001) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Wires the date, channel and currency selectors.
	 */
	private void bindClickListeners() {
		timeSelectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});

		loadData();

		typeSelectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With no network, a toast is shown and no popup opens.
				if (!NetworkUtil.isNetworkConnected(WalletLoveFoundationBillNoDetailActivity.this)) {
					ToastUtil.show(R.string.module_wallet_net_work_err);
					return;
				}

				// Channels come only from a detail response, so before one arrives the tap does
				// nothing.
				if (channels == null)
					return;

				channelPopup = new ListSelectPopup(WalletLoveFoundationBillNoDetailActivity.this, channels);

				channelPopup
						.setOnItemSelectListener(new ListSelectPopup.OnItemSelectListener() {
							@Override
							public void onItemSelected(int position, String itemText, String realParam) {
								transTypeText.setText(itemText);
								channelPopup.dismissPopup();
								// Picking a channel restarts from the first page and replaces the
								// list.
								channel = realParam;
								page = firstPage;
								loadBills(false);
							}
						});
				channelPopup.prepare();
				// Highlights the current channel, or the first entry when none matches.
				channelPopup.setSelectedPosition(indexOfChannel(channel));
				channelPopup.setOnDismissListener(new DropArrowDismissListener(channelArrow));
				channelPopup.show(operArea);
				// The arrow flips up while the popup is open, and DropArrowDismissListener flips
				// it back down.
				channelArrow.setBackgroundResource(R.drawable.redenvelopel_detailed_icon_dropup);
			}
		});

		coinTypeSelectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!NetworkUtil.isNetworkConnected(WalletLoveFoundationBillNoDetailActivity.this)) {
					ToastUtil.show(R.string.module_wallet_net_work_err);
					return;
				}

				if (currencies == null)
					return;

				// A new popup is built on every tap from the latest currencies array.
				currencyPopup = new ListSelectPopup(WalletLoveFoundationBillNoDetailActivity.this, currencies);

				currencyPopup
						.setOnItemSelectListener(new ListSelectPopup.OnItemSelectListener() {
							@Override
							public void onItemSelected(int position, String itemText, String realParam) {
								coinTypeText.setText(itemText);
								currencyPopup.dismissPopup();
								// Picking a currency restarts from the first page and replaces the
								// list.
								currency = realParam;
								page = firstPage;
								loadBills(false);
							}
						});
				currencyPopup.prepare();
				currencyPopup.setSelectedPosition(indexOfCurrency(currency));
				currencyPopup.show(operArea);
				currencyPopup.setOnDismissListener(new DropArrowDismissListener(currencyArrow));
				currencyArrow.setBackgroundResource(R.drawable.redenvelopel_detailed_icon_dropup);
			}
		});
	}

	/**
	 * Linear search by code that returns the first match's index, or 0 when nothing matches. It
	 * requires a non-null currencies array, which the click handler checks first.
	 */
	private int indexOfCurrency(String coinValue) {
		for (int i = 0; i < currencies.length; i++) {
			if (coinValue.equals(currencies[i].getCode()))
				return i;
		}
		return 0;
	}

	/**
	 * Same search over channels. It falls back to 0, and the caller has already checked that
	 * channels is not null.
	 */
	private int indexOfChannel(String channelValue) {
		for (int i = 0; i < channels.length; i++) {
			if (channelValue.equals(channels[i].getCode()))
				return i;
		}
		return 0;
	}

	/**
	 * Pull-to-refresh restarts at the first page with the current filters and month.
	 */
	@Override
	public void onRefresh() {
		page = firstPage;
		loadBills(false);
	}

	/**
	 * A null adapter means no rows have been shown yet, so the spinner is stopped and nothing is
	 * requested.
	 */
	@Override
	public void onLoadMore() {
		if (adapter == null) {
			finishRefresh();
			return;
		}
		// Example: with 10 rows shown and a totalCount of 25, page moves to 10 and the next rows
		// are appended. At 25 rows the list is marked as having no more data.
		if (adapter.getCount() < totalCount) {
			listView.setPullLoadEnable(true);
			page = page + pageSize;
			loadBills(true);
		} else {
			finishRefresh();
			listView.setNoMoreData();
		}
	}

	/**
	 * Stops both the refresh and load-more indicators and stamps the current time as the refresh
	 * time. Every load path ends here.
	 */
	private void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getRefreshTime());
	}

	/**
	 * Builds a new month picker each time. Its year range is fixed and it opens at the month
	 * currently queried.
	 */
	private void showDatePicker() {

		datePopup = new DatePickerPopup.DatePickerPopupImpl(this, new DatePickerPopup.DatePickerListener() {
			@Override
			public void onDateSelected(int selectedYear, int selectedMonth,
									   String dateDesc) {
				// Pads single-digit months, so 3 becomes "03".
				String monthStr = (selectedMonth < 10 ? "0" + selectedMonth : "" + selectedMonth);

				yearText.setText(selectedYear + getResources().getString(R.string.module_wallet_year));
				monthText.setText(String.valueOf(monthStr));

				// A chosen month restarts from the first page and replaces the list.
				datePopup.dismissPopup();
				year = selectedYear;
				month = selectedMonth;
				page = firstPage;
				loadBills(false);

			}
		})
				.setConfirmText(getResources().getString(R.string.module_wallet_complete))
				.setCancelText(getResources().getString(R.string.module_wallet_cancel))
				.setTextSize(16)
				.setTitleSize(25)
				.setTextColor(getResources().getColor(R.color.module_wallet_color14))
				.setTitleColor(getResources().getColor(R.color.module_wallet_color14))
				.setMinYear(2013)
				.setMaxYear(2031)
				.setCurrentDate(getYearMonthDate())
				.build();
		datePopup.show(operArea);
		datePopup.setOnDismissListener(new DropArrowDismissListener(dateArrow));
		dateArrow.setBackgroundResource(R.drawable.redenvelopel_detailed_icon_dropup);
	}

	/**
	 * Formats the static year and month as a year-month-day string with the day fixed at 01. For
	 * example, month 3 gives a string ending in "-03-01".
	 */
	public static String getYearMonthDate() {

		StringBuilder bl = new StringBuilder().append(year)
				.append("-")
				.append(month < 10 ? "0" + month : "" + month)
				.append("-01");
		return bl.toString();
	}

	/**
	 * The adapter is created on the first call. Later calls pass the list to setDonateItems, which
	 * may be the same bills object being appended to.
	 */
	private void setBillItems(List<PersonalDonateRowsItem> list) {
		if (adapter == null) {
			adapter = new PersonalDonateAdapter(list, this);
			listView.setAdapter(adapter);
		} else {
			adapter.setDonateItems(list);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Resets the static query state to the first page, the default filters and the current month.
	 * Calendar.MONTH counts from 0, so 1 is added.
	 */
	private void initDefaultQuery() {
		page = firstPage;
		currency = defaultCurrency;
		channel = defaultChannel;

		Calendar calendar = GregorianCalendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;

		yearText.setText(String.valueOf(year) + getResources().getString(R.string.module_wallet_year));
		// Pads the month the same way as the picker, so 7 is shown as "07".
		monthText.setText(String.valueOf(month < 10 ? "0" + month : month));

		transTypeText.setText(getResources().getString(R.string.module_wallet_all));
	}

	/**
	 * Returns the current time as month-day hour:minute for the list's last-refresh label.
	 */
	private String getRefreshTime() {
		SimpleDateFormat time = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		Date date = new Date();
		return time.format(date);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Inflates the help menu and registers it with Skin so the menu can follow skin changes.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.wallet_menu_love_found_help, menu);

		Skin skin = Skin.getSkin(this);
		skin.enableMenuChangeable(this, menu, R.menu.wallet_menu_love_found_help);

		return true;
	}

	/**
	 * The help item opens the help page through AppFactory. True is returned for every item, so
	 * none is passed on.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.wallet_withdraw_help) {
			//跳转到公益基金的帮助页面
			AppFactory.instance().goPage(this, getHelpUrl());
		}
		return true;
	}

	/**
	 * Joins the wallet protocol host with a fixed help path and protocol code, plus a millisecond
	 * timestamp parameter.
	 */
	private String getHelpUrl() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		return WalletEnv.getInstance().getmWalletProtocolHost() + "/walletprotocol/?protocolCode=LoveFundHelpProtocol&timestamp=" + String.valueOf(System.currentTimeMillis());
	}

	/**
	 * Turns a selector's arrow back to the drop-down icon when its popup closes, undoing the
	 * drop-up icon set when the popup is shown.
	 */
	private class DropArrowDismissListener implements PopupWindow.OnDismissListener {

		private ImageView arrowImage;

		public DropArrowDismissListener(ImageView img) {
			this.arrowImage = img;
		}

		@Override
		public void onDismiss() {

			arrowImage.setBackgroundResource(R.drawable.redenvelopel_detailed_icon_dropdown);

		}
	}
}
