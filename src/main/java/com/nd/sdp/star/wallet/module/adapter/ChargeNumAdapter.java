/*
 * Adapter for the charge-amount picker: each goods entry becomes either a fixed-amount tile or,
 * for the "NDGoldAny" code, a free-input field. getView binds rows and records the first view
 * built for each position in viewCache, which selectItem and resetItems later restyle directly.
 * Selecting a tile resets all rows, highlights it and zeroes the fee tip; typing in the free field
 * does the same through ChargeNumWatcher. The watcher then pushes the typed amount, its fee
 * (amount times rate) and the row index to the hosting WalletChargeActivity.
 */
package com.nd.sdp.star.wallet.module.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.wallet.module.activity.WalletChargeActivity;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGoodInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值数量适配器
 */
public class ChargeNumAdapter extends BaseAdapter {

    private Context context = null;
    private EditText editText = null;
    private List<ModuleWalletGoodInfo> goodList = null;
    /**
     * Maps a position to the first view getView returned for it; selectItem and resetItems reach
     * rows only through this map.
     */
    private Map<Integer, View> viewCache = null;
    /**
     * Multiplier turning a typed amount into the fee shown by updateFeeTip.
     */
    private double rate;

    public ChargeNumAdapter(Context context, List<ModuleWalletGoodInfo> goodsList, double rate) {
        this.context = context;
        this.goodList = goodsList;
        this.viewCache = new HashMap<Integer, View>();
        this.rate = rate;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return goodList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the amount as an Integer; getView casts it back, so getNum must yield an int
        // value.
        return goodList.get(position).getNum();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Requires getView to have already cached a view for position, otherwise viewCache.get returns
     * null and the lookup fails.
     */
    public void selectItem(int position) {
        resetItems();

        TextView numTv = (TextView) viewCache.get(position)
                .findViewById(R.id.module_wallet_charge_num_tv_item);
        EditText numEt = (EditText) viewCache.get(position)
                .findViewById(R.id.module_wallet_charge_num_et_item);
        // The free-input row is "selected" by giving its field focus and a cursor; the
        // fixed-amount style and fee reset apply only to tiles.
        if ("NDGoldAny".equals(goodList.get(position).getGood_code())) {
            numEt.setCursorVisible(true);
            numEt.requestFocus();
            numEt.setFocusableInTouchMode(true);

        } else {
            numTv.setBackgroundResource(R.drawable.module_wallet_button_normal);
            numTv.setTextColor(context.getResources().getColor(R.color.module_wallet_text_color7));
            numEt.requestFocus();
            numTv.setSelected(true);

            // The fee tip is zeroed only when the context is a WalletChargeActivity; other hosts
            // get the styling alone.
            if (context instanceof WalletChargeActivity) {
                WalletChargeActivity activity = (WalletChargeActivity) context;
                activity.updateFeeTip(0.0);
            }
        }
    }

    /**
     * Clears the free-input text and hint and returns every tile to its normal background, colour
     * and unselected state.
     */
    public void resetItems() {
        // Walks keys 0 to size-1, so it assumes every position in that range has a cached view; a
        // gap in the keys would give a null view.
        for (int i = 0; i < viewCache.size(); i++) {
            TextView numTv = (TextView) viewCache.get(i)
                    .findViewById(R.id.module_wallet_charge_num_tv_item);
            EditText numEt = (EditText) viewCache.get(i)
                    .findViewById(R.id.module_wallet_charge_num_et_item);
            if ("NDGoldAny".equals(goodList.get(i).getGood_code())) {
                numEt.setText("");
                numEt.setCursorVisible(false);
                numEt.setHint(context.getResources()
                        .getString(R.string.module_wallet_other_charge_num));
            } else {
                numTv.setBackgroundResource(R.drawable.module_wallet_charge_num_bg_normal);
                numTv.setTextColor(context.getResources().getColor(R.color.module_wallet_color14));
                numTv.setSelected(false);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ChargeNumViewHolder holder;
            if (convertView == null) {
                holder = new ChargeNumViewHolder();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.module_wallet_charge_panel_num, parent, false);
                convertView.setTag(holder);
                holder.numText = (TextView) convertView
                        .findViewById(R.id.module_wallet_charge_num_tv_item);
                holder.activityText = (TextView) convertView
                        .findViewById(R.id.module_wallet_charge_activity);
                holder.inputText = (EditText) convertView
                        .findViewById(R.id.module_wallet_charge_num_et_item);
            } else {
                holder = (ChargeNumViewHolder) convertView.getTag();
            }

            // Content is bound on every call, so a recycled convertView shows the current row.
            if (holder.watcher != null) {
                // addTextChangedListener adds rather than replaces, so the watcher bound for an
                // earlier row must be detached before a recycled field gets a new one.
                holder.inputText.removeTextChangedListener(holder.watcher);
                holder.watcher = null;
            }
            if ("NDGoldAny".equals(goodList.get(position).getGood_code())) {
                holder.numText.setVisibility(View.GONE);
                holder.activityText.setVisibility(View.GONE);
                holder.inputText.setVisibility(View.VISIBLE);
                holder.inputText.setBackgroundResource(R.drawable.module_wallet_chargenum_edit_disable);
                ChargeNumWatcher listener = new ChargeNumWatcher(holder.inputText,
                        position, context);

                // The same object is the touch listener and the text watcher; setOnTouchListener
                // replaces any previous listener, so only the text watcher needed removing above.
                holder.inputText.setOnTouchListener(listener);
                holder.inputText.addTextChangedListener(listener);
                holder.watcher = listener;
            } else {
                holder.numText.setVisibility(View.VISIBLE);
                holder.inputText.setVisibility(View.GONE);
                holder.numText.setBackgroundResource(R.drawable.module_wallet_charge_num_bg_normal);
                holder.numText.setText(String.valueOf(((Integer) getItem(position)).intValue()));
                if (!TextUtils.isEmpty(goodList.get(position).getPreference_desc())) {
                    holder.activityText.setVisibility(View.VISIBLE);
                    holder.activityText.setText(goodList.get(position).getPreference_desc());
                } else {
                    holder.activityText.setVisibility(View.GONE);
                }

            }

            // Only the first view for a position is kept; later calls for the same position leave
            // the map unchanged.
            if (viewCache.get(position) == null) {
                viewCache.put(position, convertView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        convertView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Rows are announced as radio buttons whose checked state mirrors the tile's
                // selected flag set by selectItem and resetItems.
                info.setCheckable(true);
                if (host.getTag() != null && host.getTag() instanceof ChargeNumViewHolder) {
                    ChargeNumViewHolder viewHolder = (ChargeNumViewHolder) host.getTag();
                    info.setSelected(false);
                    info.setChecked(viewHolder.numText.isSelected());
                }
                info.setClassName(RadioButton.class.getName());
            }
        });
        return convertView;
    }

    /**
     * Tied to one free-input field and its row position; its context is cast to
     * WalletChargeActivity without a check, so this row needs that host.
     */
    private class ChargeNumWatcher implements TextWatcher, View.OnTouchListener {
        private EditText editText;
        private int position ;
        private Context context ;

        public ChargeNumWatcher(EditText curEditText, int position, Context context) {
            this.editText = curEditText;
            this.position = position ;
            this.context = context ;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A touch on the free field clears any tile selection and the fee tip before the field
            // takes input.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    resetItems();
                    editText.setCursorVisible(true);
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);

                    WalletChargeActivity chargeActivity = (WalletChargeActivity)context ;
                    chargeActivity.updateFeeTip(0.0);

                    break;
            }
            // Returning false leaves the touch to the EditText, so it still gains focus and opens
            // the keyboard.
            return false;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String numT = s.toString();
            final WalletChargeActivity ac = (WalletChargeActivity) context;

            // A lone "0" is wiped; the resulting empty text re-enters this method, zeroes the fee
            // and fails the int parse quietly, so the amount cannot start with a single zero.
            if ("0".equals(numT)) {
                editText.setText("");
                ac.updateFeeTip(0.0);
            } else {
                if(s.length()>0){
                    ac.setSelectedIndex(position);
                    // With rate 0.1, typing "25" selects this row, shows a fee of 2.5 and sets the
                    // charge amount to "25".
                    double rmbFee = Double.parseDouble(s.toString()) * rate ;
                    ac.updateFeeTip(rmbFee);
                }else{
                    ac.updateFeeTip(0.0);
                }
                // Text beyond int range still updates the fee tip, but the parse throws and is
                // caught, so the previous charge amount stays in place.
                try {
                    ac.setChargeAmount(String.valueOf(Integer.parseInt(numT)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class ChargeNumViewHolder {
        private TextView numText;
        private TextView activityText;
        private EditText inputText;
        private ChargeNumWatcher watcher;

        public ChargeNumViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
