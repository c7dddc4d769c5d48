package com.nd.android.store.view.callback;

import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;

/**
 * Callbacks raised by the address list rows. Each call acts on a single address, named by its ID
 * or given as the full address object.
 */
public interface AddressOperateCallback {

    /**
     * 设置默认地址
     * 
     * @param addressId 地址ID
     */
    public void setDefaultAddress(String addressId);

    /**
     * 删除收货地址
     * 
     * @param addressId 收货地址ID
     */
    public void deleteAddress(String addressId);

    /**
     * 选择收货地址
     * 
     * @param addressInfo
     */
    public void chooseAddress(ReceiptAddressInfo addressInfo);
    
    /**
     * 编辑地址
     * 
     * @param addressInfo
     */
    public void editAddress(ReceiptAddressInfo addressInfo);
}
