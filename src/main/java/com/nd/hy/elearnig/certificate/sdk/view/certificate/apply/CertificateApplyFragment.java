/*
 * Runs the certificate application form: it pre-fills the fields from the signed-in user's
 * profile, checks what the user edits, and then hands the data either to a preview page or to a
 * submitting dialog. afterCreate builds the views, requests the profile behind a loading overlay,
 * and loads the province list from the local area database. The later steps read state that those
 * loads and the photo picker fill: mUserInfoVo, dataList and mPhotoUri. The preview and confirm
 * buttons both run checkInputInfoCompletion first. Preview opens ElePreViewCertificateActivity,
 * uploading a newly picked photo first if there is one; confirm asks the user, requests storage
 * permissions and then shows LoadingDialog. Event-bus handlers close the page and set the chosen
 * region text.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.elearnig.certificate.sdk.db.area.AreaInfoDao;
import com.nd.hy.elearnig.certificate.sdk.module.ApplyNeedInfo;
import com.nd.hy.elearnig.certificate.sdk.module.AreaItemInfo;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.module.UserInfoVo;
import com.nd.hy.elearnig.certificate.sdk.module.UsercertificatepostVo;
import com.nd.hy.elearnig.certificate.sdk.request.exception.BizException;
import com.nd.hy.elearnig.certificate.sdk.store.GetUcUsersInfo;
import com.nd.hy.elearnig.certificate.sdk.utils.FastClickUtils;
import com.nd.hy.elearnig.certificate.sdk.utils.StringUtil;
import com.nd.hy.elearnig.certificate.sdk.utils.ViewUtil;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.ElePreViewCertificateActivity;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache.PersonIdCache;
import com.nd.hy.elearnig.certificate.sdk.widget.SimpleHeader;
import com.nd.hy.elearnig.certificate.sdk.widget.TextNameValueEditLayout;
import com.nd.hy.elearnig.certificate.sdk.widget.TextNameValueLayout;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import permissioncheck.BasePermissionResultListener;
import permissioncheck.PermissionUtil;

import retrofit.RetrofitError;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 申领证书
 */
public class CertificateApplyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code used by both picker intents in openPhotoLibraryMenu; onActivityResult only acts
     * on results carrying this code.
     */
    public static final int PHOTO_PICKED_WITH_DATA = 1;

    /**
     * 实体证书
     */
    private static final int FLAG_ENTITY_CTF = 1;

    /**
     * 非实体证书
     */
    private static final int FLAG_NOT_ENTITY_CTF = 0;

    private static final String TAG = "CertificateApplyFragment";

    private Button mBtnPreviewCtf;
    private Button mBtnConfirmInfo;
    private UserInfoVo mUserInfoVo;
    private SimpleHeader mHeaderView;
    private TextNameValueEditLayout mLlName;
    private TextNameValueEditLayout mLlPersonId;
    private ImageView mIvAddSrc;
    private LinearLayout mLayoutAddressInfo;
    private TextNameValueEditLayout mTnveApplayUserName;
    private TextNameValueEditLayout mTnveUserPhone;
    private TextNameValueLayout mTnveUserAddress;
    private TextNameValueEditLayout mTnveUserAddressDetail;
    /**
     * Province list for the region picker. It starts empty, so clickUserAddressBtn reloads it
     * instead of opening the picker until loadAreaProvInfo has delivered a non-empty list.
     */
    private ArrayList<AreaItemInfo> dataList = new ArrayList<>();
    private AreaInfoDao mAreaInfoDao;
    private RelativeLayout mVgEmptyContainer;
    private TextView mTvEmpty;
    private ProgressBar mProgressBar;
    private ImageView mIvStatus;
    private TextView mTvRetry;
    /**
     * Error kind from the last failed profile request: true only when a BizException reports a
     * network failure. showErr takes it as a parameter rather than reading this field.
     */
    boolean isNetWoriErr = false;
    /**
     * Certificate being applied for. afterCreate closes the page when it is null, so every other
     * method assumes it is set. Its getIsEntity and getNeedUploadPhoto values decide which
     * sections show and which checks run.
     */
    @Restore("certificate_detail_vo")
    private CertificateDetailVo mCertificateDetailVo;

    /**
     * When this equals 1, showLoading tells LoadingDialog not to start the certificate detail
     * activity; any other value leaves the dialog's default.
     */
    @Restore("start_activity_from")
    private int startActivityFrom;

    private LinearLayout mLinearLayout;
    private TextView mTvCtfName;
    /**
     * Image picked in this session, set in onActivityResult. While it is null, the photo id from
     * the fetched profile is used. Once set, it satisfies the photo requirement and is uploaded
     * before preview.
     */
    Uri mPhotoUri = null;

    public static CertificateApplyFragment newInstance() {
        return new CertificateApplyFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_apply_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Without the certificate the form cannot decide its sections, so the page shows an
        // argument error and closes instead of building views.
        if (mCertificateDetailVo == null) {
            showMessage(getString(R.string.ele_ctf_arg_err));
            getActivity().finish();
        } else {
            // initView must run before initListener, which attaches to the views it binds.
            // initData must run before loadAreaProvInfo, whose deferred query uses mAreaInfoDao.
            // The overlay enters its loading state before remoteData starts; remoteData's
            // callbacks then hide it or switch it to the error state.
            initView();
            initListener();
            initData();
            showgetRealNameLoading();
            remoteData();
            loadAreaProvInfo();
        }
    }

    private void initData() {
        mAreaInfoDao = AreaInfoDao.getInstance();
    }

    private void initView() {
        mHeaderView = (SimpleHeader) findViewCall(R.id.mHeaderView);
        mHeaderView.setCenterText(R.string.ele_ctf_certificate_recieve);
        mLlName = (TextNameValueEditLayout) findViewCall(R.id.ll_name);
        mLlName.setTvName(getString(R.string.ele_ctf_apply_name));
        mLlName.setTvValueHit(getString(R.string.ele_ctf_apply_apply_name_hit));
        mTvCtfName = (TextView) findViewCall(R.id.tv_ctf_name);
        if (mCertificateDetailVo != null) {
            mTvCtfName.setText(mCertificateDetailVo.getName());
        } else {
            mTvCtfName.setText("");
        }
        mLlPersonId = (TextNameValueEditLayout) findViewCall(R.id.ll_person_id);
        mLlPersonId.setTvName(getString(R.string.ele_ctf_person_id));
        mLlPersonId.setTvValueHit(getString(R.string.ele_ctf_person_id_hit));
        mLinearLayout = (LinearLayout) findViewCall(R.id.ll_phote);
        // The photo row shows only when getNeedUploadPhoto is exactly 1, the same value
        // checkInputInfoCompletion uses to demand a photo.
        if (mCertificateDetailVo.getNeedUploadPhoto() == 1) {
            mLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mLinearLayout.setVisibility(View.GONE);
        }
        mIvAddSrc = (ImageView) findViewCall(R.id.iv_add_src);

        mLayoutAddressInfo = (LinearLayout) findViewCall(R.id.layout_address_info);

        mTnveApplayUserName = (TextNameValueEditLayout) findViewCall(R.id.tnve_ctf_applay_username);
        mTnveApplayUserName.setTvName(getString(R.string.ele_ctf_apply_consignee_name));
        mTnveApplayUserName.setTvValueHit(getString(R.string.ele_ctf_apply_consignee_name_hit));
        mTnveUserPhone = (TextNameValueEditLayout) findViewCall(R.id.tnve_ctf_applay_userphone);
        mTnveUserPhone.setTvName(getString(R.string.ele_ctf_apply_phone_num));
        mTnveUserPhone.setTvValueHit(getString(R.string.ele_ctf_apply_phone_num_hit));
        mTnveUserAddress = (TextNameValueLayout) findViewCall(R.id.tnve_ctf_applay_useraddress);
        mTnveUserAddress.setTvName(getString(R.string.ele_ctf_apply_address_name));
        mTnveUserAddressDetail = (TextNameValueEditLayout) findViewCall(R.id.tnve_ctf_applay_useraddress_detail);
        mTnveUserAddressDetail.setTvName(getString(R.string.ele_ctf_apply_address_detail));
        mTnveUserAddressDetail.setTvValueHit(getString(R.string.ele_ctf_apply_address_detail_hit));

        mBtnPreviewCtf = (Button) findViewCall(R.id.btn_ctf_preview_certificate);
        mBtnConfirmInfo = (Button) findViewCall(R.id.btn_ctf_confirm_info);

        mVgEmptyContainer = (RelativeLayout) findViewCall(R.id.vg_empty_container);
        mTvEmpty = (TextView) findViewCall(R.id.tv_empty);
        mProgressBar = (ProgressBar) findViewCall(R.id.pb_empty_loader);
        mIvStatus = (ImageView) findViewCall(R.id.iv_status);
        mTvRetry = (TextView) findViewCall(R.id.tv_retry);
        // Only 0 hides the delivery section; any other value, not just 1, shows it.
        // checkInputInfoCompletion validates the delivery fields only for 1.
        if (mCertificateDetailVo.getIsEntity() == FLAG_NOT_ENTITY_CTF) {
            mLayoutAddressInfo.setVisibility(View.GONE);
        } else {
            mLayoutAddressInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the shared empty-state overlay into loading mode: spinner and waiting text visible,
     * status icon and retry link hidden. showErr switches the same views to error mode, and
     * hideLoading hides the whole container.
     */
    private void showgetRealNameLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.ele_ctf_loading_wait);
        mIvStatus.setVisibility(View.GONE);
        mTvRetry.setVisibility(View.GONE);
    }

    private void initListener() {
        mTvRetry.setOnClickListener(this);
        // The back arrow closes the hosting activity, ignoring taps that FastClickUtils reports as
        // a fast double click.
        mHeaderView.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastDoubleClick()) {
                    getActivity().finish();
                }
            }
        });

        mIvAddSrc.setOnClickListener(this);

        mTnveUserAddress.setOnClickListener(this);

        mBtnPreviewCtf.setOnClickListener(this);
        mBtnConfirmInfo.setOnClickListener(this);
    }

    /**
     * Queries the province list from the local area table and replaces dataList with the converted
     * result. Observable.defer makes the query run at subscription rather than when the chain is
     * built. No error callback is given. Called at start, and again from clickUserAddressBtn while
     * the list is still empty.
     */
    private void loadAreaProvInfo() {
        bindLifecycle(Observable.defer(new Func0<Observable<ArrayList<AreaItemInfo>>>() {
            @Override
            public Observable<ArrayList<AreaItemInfo>> call() {
                return Observable.just(AreaItemInfo.convert2DataList(mAreaInfoDao.queryProvList()));
            }
        }))
                .subscribe(new Action1<ArrayList<AreaItemInfo>>() {
                    @Override
                    public void call(ArrayList<AreaItemInfo> areaItemInfos) {
                        dataList = areaItemInfos;
                    }
                });
    }

    /**
     * 校验身份证号，校验通过时缓存该号码
     */
    private boolean isIdNumber(String idNumber) {
        // Accepts 15 or 18 characters: all digits, except that the last may be x or X.
        // checkInputInfoCompletion already rejects anything that is not 18 long, so from there
        // only the 18-character form can pass, such as seventeen digits followed by X.
        Pattern idNumPattern = Pattern.compile("(\\d{14}[0-9xX])|(\\d{17}[0-9xX])");
        Matcher idNumMatcher = idNumPattern.matcher(idNumber);
        if (!idNumMatcher.matches()) {
            return false;
        }
        // Each successful match also queues the number for PersonIdCache, so calling isIdNumber is
        // not a pure check.
        savePersonIdCache(idNumber);

        return true;
    }

    /**
     * Builds the full submission as an ApplyNeedInfo and shows it in LoadingDialog through
     * ViewUtil.safeShowDialogFragment. Reached from the confirm dialog after submitInfoToApplyCtf
     * has obtained the storage permissions.
     */
    public void showLoading() {
        ViewUtil.safeShowDialogFragment(this.getFragmentManager(),
                new ViewUtil.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        ApplyNeedInfo applyNeedInfo = new ApplyNeedInfo();
                        applyNeedInfo.setCertificateDetailVo(mCertificateDetailVo);
                        applyNeedInfo.setPersonId(mLlPersonId.getTvValue());
                        // The picked image is sent as a Uri string. The profile's photo id and URL
                        // are still set further down, so both sources reach the dialog.
                        if (mPhotoUri != null) {
                            applyNeedInfo.setPhotoValue(mPhotoUri.toString());
                        }
                        // Entity certificates take delivery data from the form. Every other
                        // isEntity value takes the receiver name, address and phone from the
                        // fetched profile instead.
                        if (mCertificateDetailVo.getIsEntity() == FLAG_ENTITY_CTF) {
                            applyNeedInfo.setAddressee(mTnveApplayUserName.getTvValue());
                            String address;
                            // Region and detail are joined by one space; with no region chosen,
                            // only the detail is sent. Example: region "P C" and detail "Road 5"
                            // give "P C Road 5". goPreViewCertificatePage builds the address the
                            // same way.
                            if (StringUtil.isBlank(mTnveUserAddress.getTvValue())) {
                                address = mTnveUserAddressDetail.getTvValue();
                            } else {
                                address = mTnveUserAddress.getTvValue() + " " + mTnveUserAddressDetail.getTvValue();
                            }
                            applyNeedInfo.setAddress(address);
                            applyNeedInfo.setPhoneNum(mTnveUserPhone.getTvValue());
                        } else {
                            applyNeedInfo.setAddressee(mUserInfoVo.getReceiverName());
                            applyNeedInfo.setAddress(mUserInfoVo.getReceiverAddress());
                            applyNeedInfo.setPhoneNum(mUserInfoVo.getReceiverPhone());
                        }
                        applyNeedInfo.setRealName(mLlName.getTvValue());
                        applyNeedInfo.setPhotoId(mUserInfoVo.getPhotoId());
                        applyNeedInfo.setPhotoUrl(mUserInfoVo.getPhotoUrl());
                        LoadingDialog dialog = LoadingDialog.newInstance(applyNeedInfo);
                        if (startActivityFrom == 1) {
                            dialog.setShouldStartCtfDetailActivity(false);
                        }
                        return dialog;
                    }
                }, LoadingDialog.class.getSimpleName());
    }

    private void remoteData() {
        // Fetches the current user's profile. Success hides the overlay and fills the form.
        // Failure shows the error message and switches to the error overlay, whose retry link
        // calls this method again.
        bindLifecycle(GetUcUsersInfo.get().GetUcUsersInfoStore(UCManagerUtil.getUserId()))
                .subscribe(new Action1<UserInfoVo>() {
                    @Override
                    public void call(UserInfoVo userInfoVo) {
                        hideLoading();
                        upDateViews(userInfoVo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                        // Only a BizException whose Retrofit error kind is NETWORK counts as a
                        // network error; any other throwable gets the general error icon.
                        if(throwable instanceof BizException) {
                            BizException bizException = (BizException) throwable;
                            if (bizException.getErrorKind() == RetrofitError.Kind.NETWORK) {
                                isNetWoriErr = true;
                            } else {
                                isNetWoriErr = false;
                            }
                        } else {
                            isNetWoriErr = false;
                        }
                        showErr(isNetWoriErr);
                    }
                });
    }

    /**
     * A null profile is ignored, leaving mUserInfoVo and the fields unchanged. Otherwise the
     * profile becomes mUserInfoVo, which validation, preview and submission later read, and it
     * pre-fills name, ID number and photo. Receiver fields are filled only for entity
     * certificates.
     */
    private void upDateViews(UserInfoVo userInfoVo) {
        if (userInfoVo != null) {
            mUserInfoVo = userInfoVo;
            setUserName(mUserInfoVo);
            mLlPersonId.setTvValue(mUserInfoVo.getIdCard());
            // Loads the profile photo URL, wrapped by FixedEbpUrl, into the add-photo image, with
            // the add icon as placeholder.
            Glide.with(getActivity()).load(FixedEbpUrl.from(mUserInfoVo.getPhotoUrl()))
                    .placeholder(R.drawable.ele_ctf_pubilc_icon_add_selected)
                    .into(mIvAddSrc);
            if (mCertificateDetailVo.getIsEntity() == FLAG_ENTITY_CTF) {
                mTnveApplayUserName.setTvValue(mUserInfoVo.getReceiverName());
                mTnveUserPhone.setTvValue(mUserInfoVo.getReceiverPhone());
                mTnveUserAddressDetail.setTvValue(mUserInfoVo.getReceiverAddress());
            }

        }
    }

    private void setUserName(UserInfoVo userInfoVo) {
        // Profile callbacks may arrive after the fragment is detached or before its views are
        // bound. This guard, like those in hideLoading and showErr, skips the update in that case.
        if (this.getActivity() == null || this.mLlName == null) {
            return;
        }
        mLlName.setTvValue(userInfoVo.getName());
    }

    private void hideLoading() {
        if (this.getActivity() == null || this.mVgEmptyContainer == null) {
            return;
        }
        mVgEmptyContainer.setVisibility(View.GONE);
    }

    protected void showErr(boolean isNetWoriErr) {
        if (this.getActivity() == null || this.mProgressBar == null) {
            return;
        }
        mProgressBar.setVisibility(View.INVISIBLE);
        SpannableStringBuilder builder;
        // Both branches show the same text; only the status icon differs between network and other
        // failures.
        if (isNetWoriErr) {
            builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.ele_ctf_load_fail1));
            mIvStatus.setImageResource(R.drawable.ele_ctf_general_not_icon_network);
        } else {
            builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.ele_ctf_load_fail1));
            mIvStatus.setImageResource(R.drawable.ele_ctf_general_not_icon_loading);
        }

        mTvEmpty.setText(builder);
        mIvStatus.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.VISIBLE);
    }

    /**
     * 打开相册选择照片
     */
    public void openPhotoLibraryMenu() {
        // Picking needs mounted external storage; otherwise a message is shown and no picker
        // opens.
        if (!Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            showMessage(getString(R.string.ele_ctf_no_sdcard_found));
            return;
        }
        boolean openSucc = true;
        // 方式一：系统相册
        try {
            // First tries the gallery pick action. If starting it throws, for example because no
            // app handles it, openSucc turns false and the generic image content chooser is tried
            // with the same request code. A failure of that second attempt is only logged.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (Exception e) {
            e.printStackTrace();
            openSucc = false;
        }
        // 方式二：方式一失败时改用内容选择
        if (!openSucc) {
            try {
                Intent photo_picker_intent = new Intent();
                photo_picker_intent.setType("image/*");
                photo_picker_intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(photo_picker_intent,
                        PHOTO_PICKED_WITH_DATA);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 选择照片返回后显示所选图片
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves mPhotoUri unchanged, so an earlier choice stays in
        // effect.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_PICKED_WITH_DATA:
                    // The returned Uri replaces any earlier pick and is shown at once. It is
                    // uploaded only later, in the preview or submit path.
                    mPhotoUri = data.getData();
                    Glide.with(getActivity()).load(mPhotoUri)
                            .placeholder(R.drawable.ele_ctf_default_5)
                            .into(mIvAddSrc);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click passes through one fast-double-click filter, so a rapid second tap on any of
        // these views is dropped.
        if (!FastClickUtils.isFastDoubleClick()) {
            final int viewId = v.getId();
            if (viewId == R.id.iv_add_src) {
                // The picker opens only after both storage permissions are granted; onSuccess is
                // the only callback overridden here.
                PermissionUtil.request(getActivity(), new BasePermissionResultListener() {
                    @Override
                    public void onSuccess(Activity activity) {
                        openPhotoLibraryMenu();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else if (R.id.tv_retry == viewId) {
                showgetRealNameLoading();
                remoteData();
            } else if (R.id.tnve_ctf_applay_useraddress == viewId) {
                clickUserAddressBtn();
            } else if (R.id.btn_ctf_preview_certificate == viewId) {//预览证书
                clickPreviewCtfBtn();
            } else if (R.id.btn_ctf_confirm_info == viewId) {//确认信息
                clickConfirmInfoBtn();

            }
        }
    }

    private void clickUserAddressBtn() {
        // With provinces loaded, the detail address is cleared in both the field and mUserInfoVo
        // before the picker opens, so a new region is never paired with an old street address. The
        // region text itself is set only by closeAreaDialog. With no provinces yet, this tap only
        // starts another load, and the user must tap again.
        if (dataList != null && dataList.size() > 0) {
            mTnveUserAddressDetail.setTvValue("");
            mUserInfoVo.setReceiverAddress("");
            ViewUtil.safeShowDialogFragment(this.getFragmentManager(),
                    new ViewUtil.IDialogBuilder<ProvinceChoiceDialogFragment>() {
                        @Override
                        public ProvinceChoiceDialogFragment build() {
                            ProvinceChoiceDialogFragment levelChoiceDialogFragment = ProvinceChoiceDialogFragment.
                                    newInstance(dataList,
                                            1, null, null);
                            return levelChoiceDialogFragment;
                        }

                    }, ProvinceChoiceDialogFragment.TAG);
        } else {
            loadAreaProvInfo();
        }
    }

    /**
     * With no new image picked, preview passes the profile's photo id and uploads nothing. With a
     * new pick, it uploads first and previews with the id the upload dialog returns.
     */
    private void clickPreviewCtfBtn() {
        if (checkInputInfoCompletion()) {
            if (mPhotoUri == null) {
                String photoId = mUserInfoVo.getPhotoId();
                goPreViewCertificatePage(photoId);
            } else {
                showOnlyUploadPicLoadingDialog();
            }
        }
    }

    private void clickConfirmInfoBtn() {
        if (checkInputInfoCompletion()) {
            showConfirmInfoDialog();
        }
    }

    /**
     * Checks run in order and stop at the first failure, whose hint is shown as a message. Returns
     * true only when every check for this certificate type passes. Example: a 15-digit ID number
     * passes the blank check, then stops at the 18-length check with the length error, before the
     * pattern runs.
     */
    private boolean checkInputInfoCompletion() {
        //申领人姓名
        if (StringUtil.isBlank(mLlName.getTvValue())) {
            showMessage(getString(R.string.ele_ctf_apply_apply_name_hit));
        } else if (StringUtil.isBlank(mLlPersonId.getTvValue())) {//个人身份证号
            showMessage(getString(R.string.ele_ctf_person_id_hit));
        } else if (mLlPersonId.getTvValue().length() != 18) {//个人身份证号
            showMessage(getString(R.string.ele_ctf_person_id_length_err));
        } else if (!isIdNumber(mLlPersonId.getTvValue())) {//个人身份证号
            showMessage(getString(R.string.ele_ctf_id_card_input_error_please_input_repeat));
        } else if (mCertificateDetailVo.getNeedUploadPhoto() == 1 &&
                StringUtil.isBlank(mUserInfoVo.getPhotoUrl()) && mPhotoUri == null) {//需要上传图片
            // A photo is required only when getNeedUploadPhoto is 1. Either a non-blank profile
            // photo URL or a picked image satisfies it.
            showMessage(getString(R.string.ele_ctf_upload_phote));

        } else if (mCertificateDetailVo.getIsEntity() == FLAG_NOT_ENTITY_CTF) {//非实体证书

            // Non-entity certificates skip every delivery check.
            return true;
        } else {
            // isEntity values other than 0 and 1 also reach this branch and pass without any
            // delivery check.
            if (mCertificateDetailVo.getIsEntity() == FLAG_ENTITY_CTF) {//实体证书

                //收件人姓名
                if (StringUtil.isBlank(mTnveApplayUserName.getTvValue())) {
                    showMessage(getString(R.string.ele_ctf_apply_consignee_name_hit));
                    return false;
                } else if (StringUtil.isBlank(mTnveUserPhone.getTvValue())) {//手机号
                    showMessage(getString(R.string.ele_ctf_apply_phone_num_hit));
                    return false;
                } else if (!StringUtil.isDigitsOnly(mTnveUserPhone.getTvValue()) || mTnveUserPhone.getTvValue().length() != 11) {//手机号
                    showMessage(getString(R.string.ele_ctf_apply_phone_num_err));
                    return false;
                } else if (StringUtil.isBlank(mTnveUserAddressDetail.getTvValue())) {//收件详细地址
                    showMessage(getString(R.string.ele_ctf_apply_address_detail_hit));
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private void showConfirmInfoDialog() {
        // Submission starts only from the positive button; cancelling only logs.
        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.ele_ctf_confirm_dialog_title))
                .negativeText(getString(R.string.ele_ctf_cancel))
                .positiveText(getString(R.string.ele_ctf_sure))
                .titleColor(getResources().getColor(R.color.color4))
                .backgroundColor(getResources().getColor(R.color.ele_ctf_color_7))
                .positiveColor(getResources().getColor(R.color.ele_ctf_color_14))
                .negativeColor(getResources().getColor(R.color.ele_ctf_color_14))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Logger.i(TAG, "showConfirmInfoDialog onPositive...");
                        submitInfoToApplyCtf();
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Logger.i(TAG, "showConfirmInfoDialog onCancel...");
                    }
                })
                .show();
    }

    private void submitInfoToApplyCtf() {
        // Storage permissions are requested before the submitting dialog opens; showLoading runs
        // only in onSuccess.
        PermissionUtil.request(getActivity(), new BasePermissionResultListener() {
            @Override
            public void onSuccess(Activity activity) {
                CertificateApplyFragment.this.showLoading();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void showOnlyUploadPicLoadingDialog() {
        PermissionUtil.request(getActivity(), new BasePermissionResultListener() {
            @Override
            public void onSuccess(Activity activity) {
                // Uses the same fragment tag string as the LoadingDialog shown in showLoading.
                ViewUtil.safeShowDialogFragment(CertificateApplyFragment.this.getFragmentManager(),
                        new ViewUtil.IDialogBuilder<DialogFragment>() {
                            @Override
                            public DialogFragment build() {
                                ApplyNeedInfo applyNeedInfo = new ApplyNeedInfo();
                                // Only the photo value and photo id are passed. The upload
                                // listener forwards the returned picture id to the preview page.
                                if (mPhotoUri != null) {
                                    applyNeedInfo.setPhotoValue(mPhotoUri.toString());
                                }
                                applyNeedInfo.setPhotoId(mUserInfoVo.getPhotoId());
                                OnlyUploadPicLoadingDialog dialog = OnlyUploadPicLoadingDialog.newInstance(applyNeedInfo);
                                dialog.setOnUploadListener(new OnlyUploadPicLoadingDialog.OnUploadListener() {
                                    @Override
                                    public void onUploadSuccessListener(String picId) {
                                        goPreViewCertificatePage(picId);
                                    }
                                });
                                return dialog;
                            }
                        }, LoadingDialog.class.getSimpleName());
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void goPreViewCertificatePage(String photoId) {
        UsercertificatepostVo usercertificatepostVo = new UsercertificatepostVo();
        // The user id from UCManagerUtil is parsed to a long, with 0 passed to StringUtil as the
        // fallback.
        long userId = StringUtil.parseStringToLong(UCManagerUtil.getUserId(), 0);
        usercertificatepostVo.setUserId(userId);
        usercertificatepostVo.setPhotoId(photoId);
        usercertificatepostVo.setCertificateId(mCertificateDetailVo.getId());
        usercertificatepostVo.setCertificateName(mCertificateDetailVo.getName());
        usercertificatepostVo.setIdCard(mLlPersonId.getTvValue());
        // Receiver fields are read from the delivery inputs whatever the certificate type.
        // upDateViews fills those inputs only for entity certificates, so for other types they
        // hold whatever the hidden fields contain.
        usercertificatepostVo.setReceiverName(mTnveApplayUserName.getTvValue());
        usercertificatepostVo.setReceiverPhone(mTnveUserPhone.getTvValue());
        String address;
        if (StringUtil.isBlank(mTnveUserAddress.getTvValue())) {
            address = mTnveUserAddressDetail.getTvValue();
        } else {
            address = mTnveUserAddress.getTvValue() + " " + mTnveUserAddressDetail.getTvValue();
        }
        usercertificatepostVo.setReceiverAddress(address);
        usercertificatepostVo.setRealName(mLlName.getTvValue());

        //跳转预览证书页面
        ElePreViewCertificateActivity.startActivity(getActivity(), usercertificatepostVo);
    }

    /**
     * Closes the page when this sticky event arrives, clearing the stored event first so it is not
     * handled again.
     */
    @ReceiveEvents(name = "evett_ele_ctf_close_apply_page_two")
    public void finishActivity() {
        if (this.getActivity() != null) {
            EventBus.clearStickyEvents("evett_ele_ctf_close_apply_page_two");
            //收到关闭事件
            getActivity().finish();
        }
    }

    @ReceiveEvents(name = "event_ele_ctf_finish_activity")
    public void finishActivityByDialog() {
        // Finishes after a 250 ms delay. The attachment check runs when the delay ends, because
        // the fragment may have been detached in the meantime.
        new Handler().postDelayed(new Runnable() {//延时250ms后关闭页面
            @Override
            public void run() {
                if (CertificateApplyFragment.this.getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, 250);

    }

    /**
     * The only place that sets the region text. This value is the region part that showLoading and
     * goPreViewCertificatePage join with the detail address. Ignored when the fragment is detached
     * or its views are not yet bound.
     */
    @ReceiveEvents(name = "evett_ele_ctf_close_area_dialog")
    public void closeAreaDialog(String event, String value) {
        if (this.getActivity() == null || this.mTnveUserAddress == null) {
            return;
        }
        mTnveUserAddress.setTvValue(value);
    }

    /**
     * Adds the ID number to PersonIdCache on the schedulers supplied by applyIoSchedulers, so the
     * validation that calls it does not wait. The result and any error are discarded, so a failed
     * add leaves validation unaffected.
     */
    private void savePersonIdCache(final String id) {
        Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                PersonIdCache.add(id);
                return Observable.just(true);
            }
        })
                .compose(this.<Boolean>applyIoSchedulers())
                .subscribe(new Action1<Boolean>() {
                               @Override
                               public void call(Boolean aBoolean) {
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                               }
                           }
                );
    }
}
