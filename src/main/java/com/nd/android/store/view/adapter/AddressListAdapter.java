/*
 * Backs a ListView of receipt addresses held in an id-keyed LinkedHashMap, so rows appear in
 * insertion order. Adding or removing entries, or changing the default flag, triggers
 * notifyDataSetChanged. Each row is an AddressListItem that gets the shared
 * AddressOperateCallback. After release() the map is null, so getCount reports 0.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.store.view.callback.AddressOperateCallback;
import com.nd.android.store.view.itemview.AddressListItem;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址列表Adapter
 */
public class AddressListAdapter extends BaseAdapter {

    /**
     * Keyed by ReceiptAddressInfo id, so an address with an id already present replaces the stored
     * one but keeps its original position.
     */
    private LinkedHashMap<String, ReceiptAddressInfo> addressMap;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Only removeAddress reads this here; removing the selected address resets it to the empty
     * string.
     */
    private String selectedId = "";
    private AddressOperateCallback listener;

    public AddressListAdapter(Context context, AddressOperateCallback listener) {
        addressMap = new LinkedHashMap<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void addAddresses(List<ReceiptAddressInfo> addressList) {
        if (addressList != null) {
            for (ReceiptAddressInfo info : addressList) {
                addressMap.put(info.getId(), info);
            }
            notifyDataSetChanged();
        }

    }

    public void clearAddresses() {

        if (addressMap != null) {
            addressMap.clear();
            notifyDataSetChanged();
        }
    }

    public void release() {
        if (addressMap != null) {
            addressMap.clear();
            addressMap = null;
        }
    }

    /**
     * Notifies even when the id is absent, so callers get a redraw either way.
     */
    public void removeAddress(String id) {
        if (addressMap.containsKey(id)) {
            addressMap.remove(id);
            if (id.equals(selectedId)) {
                selectedId = "";
            }
        }
        notifyDataSetChanged();
    }

    public void addAddress(ReceiptAddressInfo address) {
        if (address != null) {
            addressMap.put(address.getId(), address);
            notifyDataSetChanged();
        }
    }

    public void setSelectedId(String id) {
        selectedId = id;
    }

    /**
     * Acts only for an id that is present; it then sets isDefault to 1 on that entry and 0 on
     * every other one, so at most one address is the default.
     */
    public void setDefaultAddress(String idString) {

        if (!TextUtils.isEmpty(idString) && addressMap.containsKey(idString)) {
            for (Map.Entry<String, ReceiptAddressInfo> entry : addressMap.entrySet()) {

                ReceiptAddressInfo address = entry.getValue();
                if (idString.equals(address.getId())) {
                    address.setIsDefault(1);
                }else {
                    address.setIsDefault(0);
                }
            }
            notifyDataSetChanged();
        }
    }

    public int getAddressCount() {
        return getCount();
    }

    @Override
    public int getCount() {
        return addressMap == null ? 0 : addressMap.size();
    }

    /**
     * Reaches position by walking the entry iterator, so each lookup is linear. For position 2 it
     * skips two entries and returns the third value. A position at or past the size, or an empty
     * map, yields null.
     */
    private ReceiptAddressInfo getAddressAt(int position) {
        if (!addressMap.isEmpty()) {
            int i = 0;
            for (Iterator<Map.Entry<String, ReceiptAddressInfo>> it = addressMap.entrySet().iterator(); it.hasNext(); ) {
                if (i != position) {
                    it.next();
                    i++;
                    continue;
                }

                Map.Entry<String, ReceiptAddressInfo> entry = it.next();
                return entry.getValue();

            }
        }
        return null;
    }

    /**
     * Uses the map's lookup directly, so an unknown id returns null.
     */
    public ReceiptAddressInfo getAddress(String id) {
        return addressMap.isEmpty() ? null : addressMap.get(id);
    }

    @Override
    public Object getItem(int i) {
        return getAddressAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses convertView by casting it, so this list must only ever be given AddressListItem
        // rows.
        AddressListItem itemView = convertView == null ? new AddressListItem(context, listener) : (AddressListItem) convertView;
        itemView.setData(getAddressAt(position));
        return itemView;
    }
}
