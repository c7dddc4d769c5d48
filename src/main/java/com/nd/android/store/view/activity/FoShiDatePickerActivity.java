package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;

import java.util.Calendar;

/**
 * Picks the date of a Buddha order form's field (written from its callers): the day chosen goes
 * back with the field's position.
 */
public class FoShiDatePickerActivity extends NewStoreBaseActivity {

    public static void startForResult(Activity activity, int requestCode, int position) {
        Intent intent = new Intent(activity, FoShiDatePickerActivity.class);
        intent.putExtra("order_form_field_position", position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final DatePicker picker = new DatePicker(this);
        root.addView(picker);
        Button ok = new Button(this);
        ok.setText(R.string.store_menu_save);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar day = Calendar.getInstance();
                day.clear();
                day.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                Intent data = new Intent();
                data.putExtra("order_form_field_position", getIntent().getIntExtra("order_form_field_position", 0));
                data.putExtra("order_form_field_date", day.getTimeInMillis());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
