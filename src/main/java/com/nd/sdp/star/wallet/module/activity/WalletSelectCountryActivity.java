/*
 * Lets the user pick a country or area from a list and hands the choice back to the calling screen
 * as a result. initViews loads entries of the form name#code from WalletRegionCodeUtil and turns
 * each into a SortModel with a sort letter. It sorts them with PinyinComparator and shows them
 * through CountrySortAdapter. Touching a letter on the SlideBar jumps the list to that letter's
 * section, and text typed into the menu's SearchView narrows the list through filterData. Tapping
 * a row returns area_name and area_code with RESULT_OK and closes the screen.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.sdp.star.wallet.module.adapter.CountrySortAdapter;
import com.nd.sdp.star.wallet.module.entity.SortModel;
import com.nd.sdp.star.wallet.module.widget.SlideBar;
import com.nd.sdp.star.wallet.utils.AppManager;
import com.nd.sdp.star.wallet.utils.CharacterParser;
import com.nd.sdp.star.wallet.utils.PinyinComparator;
import com.nd.sdp.star.wallet.utils.WalletRegionCodeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WalletSelectCountryActivity extends BaseActivity {
	private CharacterParser characterParser;
	/**
	 * Full sorted list built once in initViews; filterData always filters from this list, so an
	 * earlier search never shrinks a later one.
	 */
	private List<SortModel> sortedCountries;
	
	private ListView listView;
	private SlideBar slideBar;
	private TextView tipView;
	private PinyinComparator pinyinComparator;
	private CountrySortAdapter adapter;
	private SearchView searchView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_wallet_select_country);
		initViews();
	}
	
	private void initViews() {
		setToolbarTitle(R.string.module_wallet_select_country_and_area);
		setSupportActionBar(toolbar);
		initToolbarNavigation();
		
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		slideBar = (SlideBar) findViewById(R.id.sidrbar);
		tipView = (TextView) findViewById(R.id.module_wallet_country_select_tip);
		
		slideBar.setTextView(tipView);

		// The adapter is assigned further down in initViews, but this listener only runs on a
		// touch, after onCreate has returned.
		slideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// -1 means the adapter has no row in that letter's section, so the list stays
				// where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}

			}
		});
		
		listView = (ListView) findViewById(R.id.module_wallet_country_lvcountry);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SortModel model = (SortModel) adapter.getItem(position);

				Intent intent = new Intent();
				intent.putExtra("area_name", model.getName());
				intent.putExtra("area_code", model.getValue());
				setResult(Activity.RESULT_OK, intent);

				// After setResult, closing through AppManager delivers area_name (the part before
				// '#') and area_code (the part after) to the caller.
				AppManager.getInstance().finishActivity(WalletSelectCountryActivity.this);
			}
		});
		
		sortedCountries = loadCountryList();
		Collections.sort(sortedCountries, pinyinComparator);
		adapter = new CountrySortAdapter(this, sortedCountries);
		listView.setAdapter(adapter);
	}

	/**
	 * Builds one SortModel per entry; each entry must contain '#' with the code after it, because
	 * index 1 of the split is read. For example, an entry "X#86" gets name "X" and value "86".
	 */
	private List<SortModel> loadCountryList() {
		List<String> countryList = WalletRegionCodeUtil.getCountryNameAndSmscode(this);
		List<SortModel> mSortList = new ArrayList<SortModel>();
		Iterator<String> iter = countryList.iterator();
		String item = "";
		SortModel sortModel;
		while (iter.hasNext()) {
			item = iter.next();
			sortModel = new SortModel();
			sortModel.setName(item.split("#")[0]);
			sortModel.setValue(item.split("#")[1]);

			// The sort letter is the first character of getSelling applied to the whole entry,
			// code included, upper-cased. A result starting with 'b' gives 'B', and one starting
			// with a digit or symbol falls to '#'.
			String pinyin = characterParser.getSelling(item);
			String sortString = pinyin.substring(0, 1).toUpperCase();

			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		// Null or empty text restores the full list. Otherwise a country matches when its name
		// contains the text or when getSelling of its name starts with it, both compared
		// case-sensitively.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = sortedCountries;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : sortedCountries) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// Re-sorting puts the matches in the same letter order as the full list before they
		// replace the adapter's rows.
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateSortModels(filterDateList);
	}
	
	/**
	 * The SearchView exists only once this menu is inflated, so the search listener is attached
	 * here rather than in initViews.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.wallet_menu_country_search, menu);

		searchView = (SearchView) menu.findItem(R.id.weallet_menu_search).getActionView();
		searchView.setQueryHint(getResources().getString(R.string.module_wallet_search));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Filtering runs on every change, including clearing the box, which brings back
				// the full list; returning false leaves default handling to the SearchView.
				filterData(newText);
				return false;
			}
		});

		return true;
	}

}
