/*
 * Collects a recipient name, an 11-digit phone number, an optional region and a required detailed
 * address for a certificate application, then opens LoadingDialog with them. afterCreate checks
 * the certificate detail, builds the views, loads the province list and fills the fields from the
 * name, phone, area and address caches. Tapping the address row opens
 * ProvinceChoiceDialogFragment, and the picked value comes back through an event. The header's
 * right button asks for storage permissions. completeAction then validates and caches the fields,
 * and showLoading packs them into an ApplyNeedInfo.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.elearnig.certificate.sdk.db.area.AreaInfoDao;
import com.nd.hy.elearnig.certificate.sdk.module.ApplyNeedInfo;
import com.nd.hy.elearnig.certificate.sdk.module.AreaItemInfo;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.utils.FastClickUtils;
import com.nd.hy.elearnig.certificate.sdk.utils.StringUtil;
import com.nd.hy.elearnig.certificate.sdk.utils.ViewUtil;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache.AddressCache;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache.AreaCache;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache.NameCache;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache.PhoneNumberCache;
import com.nd.hy.elearnig.certificate.sdk.widget.SimpleHeader;
import com.nd.hy.elearnig.certificate.sdk.widget.TextNameValueEditLayout;
import com.nd.hy.elearnig.certificate.sdk.widget.TextNameValueLayout;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.util.ArrayList;
import java.util.List;

import permissioncheck.BasePermissionResultListener;
import permissioncheck.PermissionUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * Description :  证书申请收件地址填写页
 */
@Deprecated
public class CertificateApplyNextFragment extends BaseFragment implements View.OnClickListener {
    
    /**
     * The certificate being applied for. afterCreate treats null as an argument error and closes
     * the activity.
     */
    @Restore("certificate_detail_vo")
    private CertificateDetailVo mCertificateDetailVo;
    /**
     * The person id and photo value pass unchanged into ApplyNeedInfo in showLoading. The person
     * name seeds the name field in initView.
     */
    @Restore("person_id")
    private String mPersonValue;
    @Restore("person_name")
    private String mPersonName;
    @Restore("photo_url")
    private String mPhotoValue;
    
    SimpleHeader mHeaderView;
    TextNameValueEditLayout mLlName;
    TextNameValueEditLayout mLlPhone;
    TextNameValueLayout mLlAddress;
    TextNameValueEditLayout mLlDetailAddress;
    AreaInfoDao mAreaInfoDao;
    
    public static CertificateApplyNextFragment newInstance() {
        
        CertificateApplyNextFragment fragment = new CertificateApplyNextFragment();
        
        return fragment;
    }
    
    /**
     * Province list for the address picker. It starts empty and is replaced when loadAreaProvInfo
     * emits. onClick ignores address taps while it is null or empty.
     */
    ArrayList<AreaItemInfo> dataList = new ArrayList<>();
    
    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_apply_next_fragment;
    }
    
    @Override
    protected void afterCreate(Bundle bundle) {
        
        if (mCertificateDetailVo == null) {
            // Shows the error before finishing, because none of the views or data are set up in
            // this branch.
            showMessage(getString(R.string.ele_ctf_arg_err));
            getActivity().finish();
        } else {
            // Order matters here. initListener binds views that initView looks up, and initData
            // must set mAreaInfoDao before loadAreaProvInfo queries it. loadCache runs last so
            // that non-empty cached values replace the defaults initView put in.
            initView();
            
            initListener();
            
            initData();
            
            loadAreaProvInfo();
            
            loadCache();
        }
    }
    
    protected void initData(){
    
        mAreaInfoDao = AreaInfoDao.getInstance();
    
    }
    
    /**
     * 查询省份信息数据
     */
    private void loadAreaProvInfo() {
        
        // defer delays the DAO query and the conversion until subscription, and the emitted list
        // replaces dataList as a whole.
        bindLifecycle(Observable.defer(new Func0<Observable<ArrayList<AreaItemInfo>>>() {
            @Override
            public Observable<ArrayList<AreaItemInfo>> call() {
                return Observable.just(AreaItemInfo.convert2DataList(mAreaInfoDao.queryProvList()));
            }
        })).subscribe(new Action1<ArrayList<AreaItemInfo>>() {
            @Override
            public void call(ArrayList<AreaItemInfo> areaItemInfos) {
                dataList = areaItemInfos;
            }
        });
        
    }
    
    
    private void initView() {
        
        mHeaderView = (SimpleHeader) findViewCall(R.id.mHeaderView);
        mHeaderView.setCenterText(R.string.ele_ctf_apply_address_edit);
        
        mLlName = (TextNameValueEditLayout) findViewCall(R.id.ll_name);
        mLlPhone = (TextNameValueEditLayout) findViewCall(R.id.ll_phone);
        mLlAddress = (TextNameValueLayout) findViewCall(R.id.ll_address);
        mLlDetailAddress = (TextNameValueEditLayout) findViewCall(R.id.ll_detail_address);
        
        mLlName.setTvName(getString(R.string.ele_ctf_apply_consignee_name));
        // The name default is chosen in this order: the passed-in person name, else the user's
        // nickname from UCManagerUtil, else an empty value.
        if (StringUtil.isNotBlank(mPersonName)) {
            mLlName.setTvValue(mPersonName);
        } else if (StringUtil.isNotBlank(UCManagerUtil.getNickName())) {
            mLlName.setTvValue(UCManagerUtil.getNickName());
        } else {
            mLlName.setTvValue("");
        }
        mLlName.setTvValueHit(getString(R.string.ele_ctf_apply_consignee_name_hit));
        mLlPhone.setTvName(getString(R.string.ele_ctf_apply_phone_num));
        mLlPhone.setTvValueHit(getString(R.string.ele_ctf_apply_phone_num_hit));
        mLlAddress.setTvName(getString(R.string.ele_ctf_apply_address_name));
        mLlDetailAddress.setTvName(getString(R.string.ele_ctf_apply_address_detail));
        mLlDetailAddress.setTvValueHit(getString(R.string.ele_ctf_apply_address_detail_hit));
        
    }
    
    private void initListener() {
        
        // The right header view is wired to this fragment's onClick, which routes it to the
        // tv_header_right case.
        mHeaderView.bindRightView(0, getResources().getString(R.string.ele_ctf_apply_complete), this);
        // The left view closes the page, using the same double-tap guard as onClick.
        mHeaderView.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastDoubleClick()) {
                    getActivity().finish();
                }
            }
        });
        
        mLlAddress.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        
        // Taps that fall within the FastClickUtils double-click window are dropped, so one quick
        // double press does not open two pickers or run completeAction twice.
        if (!FastClickUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ll_address:               // 地址选择
                    if (dataList != null && dataList.size() > 0) {
                        // 显示dialogFragment
                        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<ProvinceChoiceDialogFragment>() {
                            
                            ProvinceChoiceDialogFragment levelChoiceDialogFragment;
                            
                            @Override
                            public ProvinceChoiceDialogFragment build() {
                                
                                // Opens the picker at level 1 with the full province list,
                                // registered under the picker's TAG.
                                levelChoiceDialogFragment = ProvinceChoiceDialogFragment.newInstance(dataList, 1, null, null);
                                
                                return levelChoiceDialogFragment;
                            }
                        }, ProvinceChoiceDialogFragment.TAG);
                    }
                    
                    break;
                case R.id.tv_header_left:
                    
                    break;
                case R.id.tv_header_right:
                    
                    // completeAction runs only from onSuccess, that is, once both storage
                    // permissions are granted.
                    PermissionUtil.request(getActivity(), new BasePermissionResultListener() {
                        @Override
                        public void onSuccess(Activity activity) {
                            completeAction();
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks the name, then the phone, then the detailed address, and stops at the first failure
     * with its hint message. Each field that passes is cached before the next one is checked, so a
     * valid name is saved even if the phone is then rejected. The region is optional and is cached
     * only when non-empty.
     */
    private void completeAction() {
        if (StringUtil.isBlank(mLlName.getTvValue())) {
            showMessage(getString(R.string.ele_ctf_apply_consignee_name_hit));
        }else {
            saveCache(mLlName.getTvValue(), 0);
            if (StringUtil.isBlank(mLlPhone.getTvValue())) {
                showMessage(getString(R.string.ele_ctf_apply_phone_num_hit));
            } else if (StringUtil.isDigitsOnly(mLlPhone.getTvValue()) && mLlPhone.getTvValue().length() == 11) {

                saveCache(mLlPhone.getTvValue(), 1);
                if (StringUtil.isBlank(mLlDetailAddress.getTvValue())) {
                    showMessage(getString(R.string.ele_ctf_apply_address_detail_hit));
                } else {
                    saveCache(mLlDetailAddress.getTvValue(), 3);
                    if (!TextUtils.isEmpty(mLlAddress.getTvValue())) {
                        saveCache(mLlAddress.getTvValue(), 2);
                    }
                    // 弹出loading dialog
                    showLoading();
                }
            } else {
                showMessage(getString(R.string.ele_ctf_apply_phone_num_err));
            }
        }
    }
    
    
    @ReceiveEvents(name = "evett_ele_ctf_close_area_dialog")
    public void closeAreaDialog(String event, String value) {
        
        if (getActivity() != null && mLlAddress != null) {
            mLlAddress.setTvValue(value);
        }
        
    }
    
    public void showLoading() {
        
        // 显示dialogFragment
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
            
            @Override
            public DialogFragment build() {
                // Packs the field values as they are at build time. For example, region "X" with
                // detail "Y" gives the address "X Y", while a blank region gives just "Y".
                ApplyNeedInfo applyNeedInfo = new ApplyNeedInfo();
                applyNeedInfo.setCertificateDetailVo(mCertificateDetailVo);
                applyNeedInfo.setAddressee(mLlName.getTvValue());
                String address;
                if(StringUtil.isBlank(mLlAddress.getTvValue())){
                    address = mLlDetailAddress.getTvValue();
                }else{
                    address = mLlAddress.getTvValue() + " " + mLlDetailAddress.getTvValue() ;
                }
                applyNeedInfo.setAddress(address);
                applyNeedInfo.setPhoneNum(mLlPhone.getTvValue());
                applyNeedInfo.setPersonId(mPersonValue);
                applyNeedInfo.setPhotoValue(mPhotoValue);
                return LoadingDialog.newInstance(applyNeedInfo);
            }
            
        }, LoadingDialog.class.getSimpleName());
        
        
    }
    
    @ReceiveEvents(name = "evett_ele_ctf_close_apply_page_one")
    public void finishActivity() {
        if (getActivity() != null) {
            // The post is sticky, so a receiver that registers after it still gets the page-two
            // close event before this activity finishes.
            EventBus.postEventSticky("evett_ele_ctf_close_apply_page_two");
            getActivity().finish();
        }
    }
    
    // ----------------
    // cache相关
    // ----------------
    private void loadCache() {
        
        // Reads the four caches in the fixed order name, phone, area, address, so that the
        // subscriber's indexes 0 to 3 match them.
        Observable.defer(new Func0<Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call() {
                
                List<String> list = new ArrayList<>();
                list.add(NameCache.get());
                list.add(PhoneNumberCache.get());
                list.add(AreaCache.get());
                list.add(AddressCache.get());
                
                return Observable.just(list);
            }
        }).compose(applyIoSchedulers()).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> strings) {
                String name = strings.get(0);
                String phone = strings.get(1);
                String area = strings.get(2);
                String address = strings.get(3);
                // Only non-empty cached values overwrite a field, so an empty cache keeps the
                // default that initView set.
                if(!TextUtils.isEmpty(name)){
                    mLlName.setTvValue(name);
                }
                if(!TextUtils.isEmpty(phone)){
                    mLlPhone.setTvValue(phone);
                }
                if(!TextUtils.isEmpty(area)){
                    mLlAddress.setTvValue(area);
                }
                if(!TextUtils.isEmpty(address)){
                    mLlDetailAddress.setTvValue(address);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            
            }
        });
    }
    
    /**
     * @param str  cache对应的值
     * @param type   0:名字  1:电话   2:地址  3:详细地址
     */
    private void saveCache(final String str, final int type) {
        
        // The cache write runs inside defer through applyIoSchedulers. An unknown type writes
        // nothing but still emits true, and both subscriber callbacks discard the result and any
        // error.
        Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                switch (type) {
                    case 0:
                        NameCache.add(str);
                        break;
                    case 1:
                        PhoneNumberCache.add(str);
                        break;
                    case 2:
                        AreaCache.add(str);
                        break;
                    case 3:
                        AddressCache.add(str);
                        break;
                    default:
                        break;
                }
                return Observable.just(true);
            }
        }).compose(applyIoSchedulers()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
            
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            
            }
        });
    }
    
}
