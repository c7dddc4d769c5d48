/*
 * Shows the user's receipt addresses in a list and lets them set a default, delete, choose or edit
 * one, passing the outcome back to the caller through setResult. A caller opens it with
 * startForResult and the currently chosen address ID, which onCreate keeps so the loaded list can
 * mark that address selected. The adapter raises row actions through mAddressOperateCallBack. Each
 * remote action locks the screen, posts a ContextCommand that calls the address service, and in
 * the paired ActivityCallback unlocks and updates the adapter unless the activity is finishing.
 * Adding and editing go to DeliverAddressActivity, and onActivityResult either merges the edited
 * address or reloads the whole list.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.view.adapter.AddressListAdapter;
import com.nd.android.store.view.callback.AddressOperateCallback;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfoList;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

public class AddressListActivity extends NewStoreBaseActivity {
    /**
     * Intent extra key under which startForResult passes the caller's chosen address ID and
     * onCreate reads it back.
     */
    private static final String KEY_CUR_CHOOSE_ADDRESS_ID = "KEY_CUR_CHOOSE_ADDRESS_ID";
    /**
     * Request code for DeliverAddressActivity; onActivityResult does not check it and branches
     * only on resultCode and the returned mode.
     */
    private static final int CODE_FOR_RESULT_EDIT_ADDRESS = 25;
    /**
     * Value passed to setIsDefault to mark an address as the default one.
     */
    private static final int DEFAUTL_ADDRESS = 1;

    private ListView mlvAddress;
    private AddressListAdapter mAddressAdapter;
    /**
     * ID the caller had chosen, or null when none was passed; it marks the selection after loading
     * and detects deletion of the chosen address.
     */
    private String mCurChosenAddressID;
    private Toolbar mToolbar;

    private AddressOperateCallback mAddressOperateCallBack = new AddressOperateCallback() {

        @Override
        public void setDefaultAddress(final String addressId) {
            EventReporter.getInstance().reportEvent(AddressListActivity.this, "social_shop_addressList_setDefault");
            Logger.d("TAG_ADDRESS_LIST", "setDefaultAddress");
            
            // Blocks the screen with the editing message; both handleResult and handleError call
            // unLockLoadDataByBlock so the block is lifted on either outcome.
            lockLoadDataByBlock(getString(R.string.store_mall_editing_address));
            
            postCommand(new ContextCommand(AddressListActivity.this) {
                
                @Override
                public Object perform() throws Exception {
                    return setDefaultInBackground();
                }
                
                public ReceiptAddressInfo setDefaultInBackground() throws Exception {
                    
                    // Takes the address from the adapter's current data instead of fetching it
                    // again; an ID the adapter no longer holds gives null, which handleResult
                    // reports as a failed update.
                    ReceiptAddressInfo addr = mAddressAdapter.getAddress(addressId);

                    if (addr == null) {
                        return null;
                    }

                    // Only the default flag is changed before the whole address object is sent to
                    // modifyAddressByPatch.
                    addr.setIsDefault(DEFAUTL_ADDRESS);
                    return ServiceFactory.INSTANCE.getAddressService().modifyAddressByPatch(addr);
                }
            }, new ActivityCallback<ReceiptAddressInfo>(AddressListActivity.this) {

                @Override
                public void handleResult(ReceiptAddressInfo result) {

                    // Once the activity is finishing, the result is dropped and neither the unlock
                    // nor the adapter update runs.
                    if (!isFinishing()) {

                        unLockLoadDataByBlock();

                        // A null result means either the address was not found locally or the
                        // service returned nothing; the adapter keeps its old default in both
                        // cases.
                        if (result == null) {
                            ToastUtil2.showToast(R.string.store_mall_set_default_address_fail);
                        } else {
                            // 更改默认地址
                            mAddressAdapter.setDefaultAddress(addressId);
                        }
                    }
                }
                
                @Override
                public void handleError(Exception error) {
                    if (!isFinishing()) {
                        unLockLoadDataByBlock();
                        ToastUtil2.showToast(error, R.string.store_mall_set_default_address_fail);
                    }
                }
            });
        }
        
        @Override
        public void deleteAddress(final String addressId) {
            EventReporter.getInstance().reportEvent(AddressListActivity.this, "social_shop_addressList_delete");
            Logger.d("TAG_ADDRESS_LIST", "deleteAddress");
            
            lockLoadDataByBlock(getString(R.string.store_mall_editing_address));
            
            postCommand(new ContextCommand(AddressListActivity.this) {
                
                @Override
                public Object perform() throws Exception {
                    return deleteInBackground();
                }
                
                public ReceiptAddressInfo deleteInBackground() throws Exception {
                    return ServiceFactory.INSTANCE.getAddressService().deleteAddress(addressId);
                }
            }, new ActivityCallback<ReceiptAddressInfo>(AddressListActivity.this) {
                
                @Override
                public void handleResult(ReceiptAddressInfo result) {
                    if (!isFinishing()) {

                        // A null result from deleteAddress leaves the list unchanged and shows no
                        // message; only the unlock below runs.
                        if (result != null) {
                            
                            // 删除地址成功
                            mAddressAdapter.removeAddress(addressId);
                            // Hides the list when the last address was removed, so only the add
                            // button stays visible.
                            if (mAddressAdapter.getAddressCount() == 0) {
                                mlvAddress.setVisibility(View.GONE);
                            } else {
                                mlvAddress.setVisibility(View.VISIBLE);
                            }
                            
                            // Deleting the address the caller had chosen returns an intent without
                            // KEY_ADDRESS_INFO. This check comes first, so deleting the chosen
                            // address when it was the last one does not set EDIT_ADDRESS_EMPTY.
                            if (addressId.equals(mCurChosenAddressID)) {
                                //删除了当前选中的地址，之前选中的地址就没有了，需要返回空才行
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                            } else if (mAddressAdapter.getCount() == 0) {
                                Intent intent = new Intent();
                                intent.putExtra("EDIT_ADDRESS_EMPTY", true);
                                setResult(RESULT_OK, intent);
                            }
                        } 

                        // Runs for both null and non-null results, after the adapter and result
                        // intent are updated.
                        unLockLoadDataByBlock();
                    }
                }
                
                @Override
                public void handleError(Exception error) {
                    if (!isFinishing()) {
                        unLockLoadDataByBlock();
                        ToastUtil2.showToast(error, R.string.store_mall_get_delete_list_fail);
                    }
                }
            });
        }

        @Override
        public void chooseAddress(ReceiptAddressInfo addressInfo) {
            // A null address is ignored and the activity stays open.
            if (addressInfo != null) {
                
                EventReporter.getInstance().reportEvent(AddressListActivity.this, "social_shop_addressList_select");

                Logger.d("TAG_ADDRESS_LIST", "chooseAddress");
                
                // The selected address goes back under KEY_ADDRESS_INFO, and finish closes the
                // list at once.
                mAddressAdapter.setSelectedId(addressInfo.getId());
                
                Intent intent = new Intent();
                intent.putExtra("KEY_ADDRESS_INFO", addressInfo);
                if(mAddressAdapter.getCount()==0){
                    intent.putExtra("EDIT_ADDRESS_EMPTY", true);
                }
                setResult(RESULT_OK, intent);
                
                finish();
            }
        }
        
        @Override
        public void editAddress(ReceiptAddressInfo addressInfo) {
            Logger.d("TAG_ADDRESS_LIST", "go to edit Address");
            
            
            // Mode 2 marks an edit; onActivityResult looks for this value in the returned
            // KEY_EDIT_ADDRESS_MODE.
            gotoEditAddressActivity(2, addressInfo);
        } 
    };

    /**
     * The ID may be null; it is only compared against address IDs and passed to setSelectedId.
     */
    public static void startForResult(Activity from, int requestCode, String curChoosenAddressID) {
        Intent it = new Intent(from, AddressListActivity.class);
        it.putExtra(KEY_CUR_CHOOSE_ADDRESS_ID, curChoosenAddressID);
        from.startActivityForResult(it, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.store_address_list_activity);
        
        EventReporter.getInstance().reportEvent(this, "social_shop_addressList_view");
        
        initView();

        // The list load's result handler reads this field when it marks the selected address.
        mCurChosenAddressID = getIntent().getStringExtra(KEY_CUR_CHOOSE_ADDRESS_ID);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.store_address_list_title);
        
        mlvAddress = (ListView) findViewById(R.id.lv_address);

        mAddressAdapter = new AddressListAdapter(this, mAddressOperateCallBack);

        mlvAddress.setAdapter(mAddressAdapter);
        
        findViewById(R.id.btn_add_new_address).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                EventReporter.getInstance().reportEvent(AddressListActivity.this, "social_shop_addressEdit_add");
                // Mode 1 with no data opens the editor for a new address; its result causes a full
                // reload.
                gotoEditAddressActivity(1, null);
            }
        });

        getAddressList();
    }

    /**
     * 获取收货地址列表
     */
    private void getAddressList() {

        Logger.d("TAG_ADDRESS_LIST", "begin to get address list");

        // Uses the non-blocking lock; both callbacks call unLockLoadData to release it, unless the
        // activity is finishing.
        lockLoadData();
       
        postCommand(new ContextCommand(this) {
            
            @Override
            public Object perform() throws Exception {
                return loadAddressList();
            }
            
            public ReceiptAddressInfoList loadAddressList() throws Exception {

                return ServiceFactory.INSTANCE.getAddressService().getAddressList(0, 100);
            }
        }, new ActivityCallback<ReceiptAddressInfoList>(this) {
            
            @Override
            public void handleResult(ReceiptAddressInfoList addresslist) {
                
                if (!isFinishing()) {

                    if (addresslist != null) {
                        List<ReceiptAddressInfo> data = addresslist.getItems();
                        // An empty or missing list leaves the adapter contents and list visibility
                        // as they were.
                        if (data != null && data.size() > 0) {
                            refreshListViewAfterGetData(data);
                            mAddressAdapter.setSelectedId(mCurChosenAddressID);
                            mlvAddress.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                    
                    unLockLoadData();
                }
            }
            
            @Override
            public void handleError(Exception error) {
                if (!isFinishing()) {
                    unLockLoadData();
                    ToastUtil2.showToast(error, R.string.store_mall_get_address_list_fail);
                }
            }
        });
    }
    
    private void refreshListViewAfterGetData(List<ReceiptAddressInfo> items) {
        if (isFinishing()) {
            return;
        }
        
        if (items == null || items.isEmpty()) {
            return ;
        }
        // Clearing first makes a reload replace the rows instead of appending duplicates.
        mAddressAdapter.clearAddresses();
        mAddressAdapter.addAddresses(items);
    }

    /**
     * 启动编辑地址Activity
     */
    private void gotoEditAddressActivity(int mode, ReceiptAddressInfo data) {
        DeliverAddressActivity.startForResult(this, CODE_FOR_RESULT_EDIT_ADDRESS, mode, data);
    }
    
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed edit leaves the list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        // The default of 1 means a result with no mode is treated as an add and triggers a reload.
        if (data.getIntExtra("KEY_EDIT_ADDRESS_MODE", 1) == 2) {
            // 更新列表数据
            ReceiptAddressInfo addressInfo = (ReceiptAddressInfo) data.getSerializableExtra("KEY_ADDRESS_INFO");
            // Hands the edited address to the adapter instead of calling the service again, then
            // returns it to the caller as the latest choice.
            mAddressAdapter.addAddress(addressInfo);

            // 回传最新编辑的地址信息
            Intent it = new Intent();
            it.putExtra("KEY_ADDRESS_INFO", addressInfo);
            setResult(RESULT_OK, it);
        } else {
            // 需要重新调用接口获取数据
            getAddressList();
        }
    }

    @Override
    protected void onDestroy() {
        
        // Releases the adapter's resources before the superclass tears the activity down.
        mAddressAdapter.release();
        
        mAddressAdapter = null;
        
        super.onDestroy();
    }
}
