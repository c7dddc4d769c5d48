/*
 * Keeps a numeric EditText within an inclusive range. The watcher registers itself when it is
 * built, and after each edit it replaces an out-of-range number with the nearest bound.
 */
package com.nd.android.backpacksystem.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.nd.smartcan.commons.util.language.StringUtils;

public class CountTextWatcher implements TextWatcher{
	private EditText editText;
	private int minValue = 0;
	private int maxValue = 0;

	public CountTextWatcher(int minValue, int maxValue, EditText editText) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.editText = editText;
		editText.addTextChangedListener(this);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text is left as it is, so the user can clear the field while typing.
		if(!TextUtils.isEmpty(s)){
			String countStr = s.toString();
			int count = StringUtils.parseStringToInt(countStr, 0);
			if(count > maxValue){
				// setText fires afterTextChanged again, but the new text equals a bound, so the
				// second pass changes nothing. The cursor is then moved to the end of the text.
				this.editText.setText(String.valueOf(maxValue));
				this.editText.setSelection(this.editText.getText().length());
			}else if(count < minValue){
				this.editText.setText(String.valueOf(minValue));
				this.editText.setSelection(this.editText.getText().length());
			}
		}
	}

}
