/*
 * Dialog that collects one line of text. onCreate sets the layout, finds the views and routes both
 * the OK and Cancel views to onClick. Cancel only dismisses. OK trims the input: an empty value
 * shows a toast and leaves the dialog open, and anything else dismisses it and is stored in
 * enteredName.
 */
package com.nd.module_im.friend.blacklist;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;

import nd.sdp.android.im.core.utils.StringUtils;

/**
 * 黑名单添加
 *
 */
public class BlacklistAddDialog extends Dialog implements View.OnClickListener {

	private TextView cancelButton, okButton;
	private TextView titleView;
	private EditText nameInput;
	/**
	 * Stays null until OK is pressed with non-empty trimmed input; a blank entry never overwrites
	 * it.
	 */
	public String enteredName;
	private Context context;

	public BlacklistAddDialog(Context context) {
		super(context);
		this.context = context;

	}

	public BlacklistAddDialog(Context context, int dialog) {
		super(context, dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_chat_add_blacklist_dialog);
		// Must follow setContentView, because findViewById finds the views only once the layout is
		// set; bindClicks then relies on the fields filled here.
		initViews();
		initData();
		bindClicks();
	}

	private void initViews() {
		this.nameInput = (EditText) findViewById(R.id.et_blacklist_name);
		this.okButton = (TextView) findViewById(R.id.tv_dialog_ok);
		this.cancelButton = (TextView) findViewById(R.id.tv_dialog_cancle);
		this.titleView = (TextView) findViewById(R.id.tv_dialog_title);

	}

	private void initData() {

	}

	private void bindClicks() {
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_dialog_cancle) {
			dismiss();
		} else if (v.getId() == R.id.tv_dialog_ok) {
			String input = nameInput.getText().toString().trim();
			if (TextUtils.isEmpty(input)) {
				Toast toast = Toast.makeText(context,
						R.string.im_chat_friend_group_name_is_null, Toast.LENGTH_SHORT);
				toast.show();
			} else {
				dismiss();
				// Input that StringUtils.isNumeric rejects, or input longer than 11 characters
				// such as a 12-digit string, only shows a notice; the value is still stored below.
				if (!StringUtils.isNumeric(input)||input.length()>11) {
					Toast.makeText(context, R.string.im_chat_add_blacklist_notify, Toast.LENGTH_SHORT).show();
				}

				enteredName = input;
			}

		}
	}
}
