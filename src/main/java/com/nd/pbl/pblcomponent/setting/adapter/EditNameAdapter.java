/*
 * Shows one editable row per NameField, with a label, a hint, a text box and a clear icon, and
 * collects the typed values back into the items. setDatas keys the items by position and drops
 * earlier edits. getView builds a fresh row on each call and attaches an ItemListener, which
 * filters the text and records it in fields by position. getFields later copies fields onto the
 * items, and the shared index lets the row last touched take focus again when the list redraws.
 */
package com.nd.pbl.pblcomponent.setting.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.setting.domain.NameField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditNameAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Items are keyed by their list position from 0, so getItem and getView look them up by
	 * adapter position.
	 */
	private Map<Integer, NameField> datas = new HashMap<Integer, NameField>();
	/**
	 * Holds the current text per position and is written only by ItemListener once the text passes
	 * the filter; it outlives row views, so redraws restore the edits.
	 */
	private Map<Integer,String> fields = new HashMap<Integer,String>();
	/**
	 * Position of the last touched text box, or -1 before any touch; setDatas does not reset it.
	 */
	private int index = -1;
	public EditNameAdapter(Context context) {
		mContext = context;
	}
	public void setDatas(List<NameField> list){
		datas.clear();
		fields.clear();
		for(int i=0;i<list.size();i++){
			datas.put(i,list.get(i));
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is ignored: each call inflates a new row, so no old TextWatcher stays
		// attached to a reused EditText.
		View containerView = LayoutInflater.from(mContext).inflate(
				R.layout.starapp_life_activity_edit_name_item, parent, false);

		TextView tvField = (TextView) containerView
				.findViewById(R.id.tv_edit_name_language_field);

		final EditText etValue = (EditText) containerView
				.findViewById(R.id.ev_edit_name_language_value);

		final ImageView ivClear = (ImageView) containerView
				.findViewById(R.id.iv_edit_name_language_clear);

		ItemListener listener = new ItemListener(ivClear, position);

		etValue.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// remember the touched row so it keeps focus after a redraw
				index = position;
				return false;
			}
		});
		
		etValue.addTextChangedListener(listener);
		
		
		ivClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing goes through the watcher, which then stores "" for this row and hides
				// the icon.
				etValue.setText("");
			}
		});

		if (position == getCount() - 1) {
			containerView
					.setBackgroundResource(R.drawable.starapp_life_underline_color9);
		}
		
		NameField field = datas.get(position);

		tvField.setText(field.getField());
		etValue.setHint(field.getMessage());
		// setText runs after addTextChangedListener, so the watcher fires here. It copies the
		// stored edit, or the item's value if there is none, into fields and updates the clear icon.
		String stored = fields.get(position);
		etValue.setText(stored != null ? stored : field.getValue());
		if(index!=-1 && index == position){
			etValue.requestFocus();
			etValue.setSelection(etValue.getText().toString().length());
		}
		return containerView;
	}

	class ItemListener implements TextWatcher {
		private int position;
		private ImageView curIvClear;

		public ItemListener(ImageView curIvClear, int pos) {
			this.curIvClear = curIvClear;
			position = pos;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				curIvClear.setVisibility(View.VISIBLE);
			} else {
				curIvClear.setVisibility(View.INVISIBLE);
			}

			// strip the first disallowed match; the edit re-enters this callback
			Pattern pattern = Pattern
					.compile(mContext
							.getString(R.string.starapp_life_setting_text_activity_text_filter_nick_name));
			// Each delete re-enters afterTextChanged, so text with two matches takes two deletions
			// plus a third pass that finally stores the cleaned text.
			Matcher m = pattern.matcher(s);
			if (m.find()) {
				int start = m.start();
				int end = m.end();
				s.delete(start, end);
				return;
			}

			fields.put(position, s.toString());
		}

	}
	/**
	 * Copies each stored text onto its item (null for a row with no entry in fields) and returns
	 * all items in position order, or null when every value is null or empty; for example, values
	 * "", null and "Ann" give emptyCount 2 of 3, so an array of three is returned.
	 */
	public NameField[] getFields(){
		int emptyCount = 0;
		List<NameField> list = new ArrayList<NameField>();
		for(int i=0;i<getCount();i++){
			NameField item = datas.get(i);
			String value = fields.get(i);
			if(value==null || "".equals(value)){
				emptyCount += 1;
			}
			item.setValue(value);
			list.add(item);
		}
		if(emptyCount == getCount()){
			return null;
		}
		return list.toArray(new NameField[list.size()]);
	}

}
