/*
 * Lets the user pick a date in a DateView and returns it when the confirm button is pressed. The
 * fields start at today's date and are updated on each selection. Confirming builds a midnight
 * Calendar from them and returns it both as a Date and as text in DATE_FMT. mReturnResult makes
 * sure the result is set only once, so onDestroy's cancel does not overwrite a confirmed date.
 */
package com.nd.cloud.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.BaseConstant;
import com.nd.cloud.base.view.datetime.DateView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CoChoiceDate2Activity extends AbstractAppCompatActivity implements DateView.OnDateSelectListener {

	private DateView mDateView;
	private Button mBtnConfirm;

	/**
	 * mMonth holds Calendar's zero-based month because it is passed straight to Calendar.set.
	 */
	private int mYear, mMonth, mDay;

	/**
	 * Set by whichever happens first, confirm or destroy, to stop the other from setting the
	 * result again.
	 */
	private boolean mReturnResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.co_base_activity_choice_date2);

		findComponent();
		bindEvent();

		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	void findComponent() {
		mDateView = (DateView) findViewById(R.id.mv_date);
		mBtnConfirm = (Button) findViewById(R.id.btn_right);
	}

	void bindEvent() {
		mDateView.setOnDateSelectedListener(this);
		mBtnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mReturnResult) {
					Calendar calendar = Calendar.getInstance();
					// The time of day is set to 00:00:00; the millisecond field keeps the value
					// Calendar.getInstance gave it.
					calendar.set(mYear, mMonth, mDay, 0, 0, 0);
					Intent ret = new Intent();
					ret.putExtra(BaseConstant.KEY_TIME, calendar.getTime());
					String dateText = new SimpleDateFormat(BaseConstant.DATE_FMT, Locale.getDefault()).format(calendar.getTime());
					// The same formatted text is put under both KEY_RESULT and KEY_TIME_STRING, so
					// callers reading either key get it.
					ret.putExtra(BaseConstant.KEY_RESULT, dateText);
					ret.putExtra(BaseConstant.KEY_TIME_STRING, dateText);
					setResult(RESULT_OK, ret);
					mReturnResult = true;
				}
				finish();
			}
		});
	}

	@Override
	public void onDateSelected(int year, int month, int day) {
		mYear = year;
		mMonth = month;
		mDay = day;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Leaving without confirming reports cancelled; after a confirm this branch is skipped and
		// RESULT_OK stays in place.
		if (!mReturnResult) {
			setResult(RESULT_CANCELED);
			mReturnResult = true;
		}
	}
}
