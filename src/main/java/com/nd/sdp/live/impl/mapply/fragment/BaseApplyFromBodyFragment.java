/*
 * Drives the body of an apply form: it inflates the form layout, binds its widgets, and either
 * fills them from a serialized ApplyForm found in the arguments or, when there is none, asks the
 * presenter for the proposer, host and default product. Subclasses decide through isApplyEditable,
 * isAuditOpen and isImageAddable whether the picker rows respond to clicks, whether the audit
 * block shows and whether images can be added. Each picker opens a dialog or an activity for
 * result, and the dialog listeners and onActivityResult store the choice in shared fields and
 * refresh the matching label. getApplySubmitRequest then reads those fields and the edit texts
 * into one request, so it depends on onViewCreated having run first.
 */
package com.nd.sdp.live.impl.mapply.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsavio.smartbaseutils.uc.NameCache;
import com.torsavio.smartbaseutils.utils.AppDebugUtils;
import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.torsavio.smartbaseutils.utils.TimeUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.timepicker.OnResultListener;
import com.nd.sdp.android.common.ui.timepicker.builder.Builder;
import com.nd.sdp.android.common.ui.timepicker.data.TimePickerResult;
import com.nd.sdp.android.common.ui.timepicker.view.TimePickerDialogFragment;
import com.nd.sdp.live.core.base.dao.ProductDao;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.core.list.bean.Product;
import com.nd.sdp.live.core.list.bean.SlotTimeBean;
import com.nd.sdp.live.core.mapply.dao.req.ApplySubmitRequest;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;
import com.nd.sdp.live.core.mapply.presenter.IApplyFormBodyContract;
import com.nd.sdp.live.core.mapply.presenter.imp.ApplyFormBodyPresenter;
import com.nd.sdp.live.impl.base.BaseFragment;
import com.nd.sdp.live.impl.base.uploadbar.ImageEntity;
import com.nd.sdp.live.impl.base.uploadbar.ImageUploadBar;
import com.nd.sdp.live.impl.mapply.RemindTimeGen;
import com.nd.sdp.live.impl.mapply.adapter.ApplyRemindTimeData;
import com.nd.sdp.live.impl.mapply.ui.PushTypeSelActivity;
import com.nd.sdp.live.impl.mapply.ui.RemindTimeSelActivity;
import com.nd.sdp.live.impl.mapply.ui.SlotTimeSelActivity;
import com.nd.sdp.live.impl.mapply.widget.ApplyIntervalDialog;
import com.nd.smartcan.appfactory.component.ICallBackListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Abstract form body that acts as the view side of IApplyFormBodyContract, so the presenter can
 * push the proposer name, host name and product into it, and that handles clicks for every picker
 * row itself.
 */
public abstract class BaseApplyFromBodyFragment extends BaseFragment implements View.OnClickListener,IApplyFormBodyContract.View {
    public static final String TAG_FRAGMENT = "TAG_FRAGMENT";
    public static final String KYE_FORM = "KYE_FORM";
    public static final String KYE_ORG_CONFIG = "KYE_ORG_CONFIG";
    public static final String KYE_AID = "KYE_AID";
    /**
     * Argument key for a serialized ApplyForm; when it is present, setPageData fills the page from
     * that form instead of asking the presenter.
     */
    protected static final String BUNDLE_FROM_KEY = "BUNDLE_FROM_KEY";
    /**
     * Argument key for a serialized OrgConfigResp, which supplies the default watch limit and the
     * live limit used to hide or configure the slot-time row.
     */
    protected static final String BUNDLE_ORG_CONFIG_KEY = "BUNDLE_ORG_CONFIG_KEY";
    /**
     * Matched in onActivityResult for the host picker; selectProposer returns the literal 8000
     * from getRequestCode, so both values have to change together.
     */
    protected final int REQUEST_CHOOSE_USER_CODE = 8000;
    /**
     * Request code whose result carries the remind users as a "uids" string list.
     */
    protected final int CODE_CHOOSE_PERSON = 1800;
    public static final int REQUEST_CHOOSE_IMAGE_CODE = 8001;
    /**
     * Results for these three codes are decoded by unzipData of RemindTimeSelActivity,
     * PushTypeSelActivity and SlotTimeSelActivity respectively.
     */
    protected final int CODE_SELECT_REMIND_TIME = 1801;
    protected final int CODE_SELECT_PUSH_TYPE = 1802;
    protected final int CODE_SELECT_LIVE_SESSION = 1803;

    protected TextView tvProposer;//申请人ID
    protected EditText etTitle;//主题
    protected TextView tvHost;//主持人
    protected ImageView ivHostArrow;//主持人
    protected TextView tvBeginDate;//开始时间(年月日)
    protected ImageView ivBeginDateArrow;//开始时间(年月日)
    protected TextView tvBeginTime;//开始时间(时分)
    protected ImageView ivBeginTimeArrow;//开始时间(时分)
    protected TextView tvDuring;//直播时长
    protected ImageView ivDuringArrow;//直播时长
    protected TextView tvPushType;//推流类型
    protected ImageView ivPushTypeArrow;//推流类型
    protected TextView tvRemindList;//开播提醒人员
    protected ImageView ivRemindListArrow;//开播提醒人员
    protected TextView tvRemindTime;//开播提醒时间
    protected ImageView ivRemindTimeArrow;//开播提醒时间
    protected ImageUploadBar imageUploadBar;//直播封面
    protected EditText etReason;//申请原因
    protected LinearLayout layoutAudit;//审批
    protected TextView tvAudit;//审批
    protected TextView tvAuditTitle;//审批
    protected TextView tvSlotTime;//直播场次
    protected LinearLayout llSlotTime;//直播场次
    protected ImageView ivSlottimeArrow;//直播场次
    protected EditText etWatchLimit;//最大观看人数
    protected TextView tvSlotTimeTip;//直播场次Tip

    /**
     * Sent as the anchor type through its pid, or as 0 when null; selectPushType does nothing
     * while it is null, so the push type can only be changed once a product has been set.
     */
    protected Product anchorTypeObj;//主播类型（或者推流类型）
    /**
     * Null until a form begin time parses or the time picker returns; selectRemindTime refuses to
     * open the remind-time picker while it is null.
     */
    protected Calendar beginCalendar;
    /**
     * selectDuring stores hours times 60 here, so a choice of 1.5 gives 90.
     */
    protected int duration;
    /**
     * Holds the host's id, not the display name; tvHost shows the id first and then the resolved
     * name.
     */
    protected String hostUid;//直播主持人
    protected List<Product> products = new ArrayList<>();
    /**
     * Null means no slot has been chosen; it is then submitted as -1 and passed to the slot picker
     * as -1.
     */
    protected SlotTimeBean slotTimeBean = null;

    /**
     * Replaced as a whole by the person picker's list or by the form's list, never merged.
     */
    protected ArrayList<String> remindUsers = new ArrayList<>();
    protected ApplyRemindTimeData remindTimeObj;

    /**
     * Read from the arguments in configComponent and returned unchanged by getOrgConfig.
     */
    OrgConfigResp orgConfigResp = null;

    private IApplyFormBodyContract.Presenter presenter;
    private ProductDao productDao = new ProductDao();
    private RemindTimeGen remindTimeGen = new RemindTimeGen();

    // 最大观看人数文本监听
    TextWatcher mTextWatcher = new TextWatcher() {
        // Captured in onTextChanged, which runs before afterTextChanged for the same edit, so the
        // length check below sees the current text.
        private CharSequence changedText;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changedText = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // When the field is emptied, the maximum-number hint is set again.
            if(changedText.length() == 0)
                etWatchLimit.setHint(R.string.ndl_apply_form_maximum_number_hint);
        }
    };

    @Override
    public void onClick(View v) {
        // Only views that enableEdit gave this listener reach here, so in read-only mode only the
        // remind-list row triggers a picker.
        int i = v.getId();
        if (i == R.id.tv_host) {
            selectProposer();

        } else if (i == R.id.tv_begin_date || i == R.id.tv_begin_time) {
            selectTime();

        } else if (i == R.id.tv_begin_date || i == R.id.tv_begin_time) {
            selectTime();

        } else if (i == R.id.tv_during) {
            selectDuring();

        } else if (i == R.id.tv_push_type) {
            selectPushType();

        } else if (i == R.id.tv_remind_list) {
            selectRemindList();

        } else if (i == R.id.tv_remind_time) {
            selectRemindTime();

        } else if (i == R.id.tv_slottime) {
            selectSlotTime();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root is not attached here and the fragment manager adds
        // it to the container later.
        return inflater.inflate(R.layout.live_malpply_fragment_apply_form_body, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every widget is bound before configComponent runs, because enableEdit, setPageData and
        // the slot-row hiding all dereference these fields.
        tvProposer = (TextView) view.findViewById(R.id.tv_proposer);
        etTitle = (EditText) view.findViewById(R.id.et_title);
        tvHost = (TextView) view.findViewById(R.id.tv_host);
        ivHostArrow = (ImageView) view.findViewById(R.id.iv_host_arrow);
        tvBeginDate = (TextView) view.findViewById(R.id.tv_begin_date);
        ivBeginDateArrow = (ImageView) view.findViewById(R.id.iv_begin_date_arrow);
        tvBeginTime = (TextView) view.findViewById(R.id.tv_begin_time);
        ivBeginTimeArrow = (ImageView) view.findViewById(R.id.iv_begin_time_arrow);
        tvDuring = (TextView) view.findViewById(R.id.tv_during);
        ivDuringArrow = (ImageView) view.findViewById(R.id.iv_during_arrow);
        tvPushType = (TextView) view.findViewById(R.id.tv_push_type);
        ivPushTypeArrow = (ImageView) view.findViewById(R.id.iv_push_type_arrow);
        tvRemindList = (TextView) view.findViewById(R.id.tv_remind_list);
        ivRemindListArrow = (ImageView) view.findViewById(R.id.iv_remind_list_arrow);
        tvRemindTime = (TextView) view.findViewById(R.id.tv_remind_time);
        ivRemindTimeArrow = (ImageView) view.findViewById(R.id.iv_remind_time_arrow);
        imageUploadBar = (ImageUploadBar) view.findViewById(R.id.imageUploadBar);
        imageUploadBar.setAddImageEnable(isImageAddable());
        etReason = (EditText) view.findViewById(R.id.et_reason);
        layoutAudit = (LinearLayout) view.findViewById(R.id.layout_audit);
        tvAuditTitle = (TextView) view.findViewById(R.id.tv_audit_title);
        tvAudit = (TextView) view.findViewById(R.id.tv_audit);
        tvSlotTime = (TextView) view.findViewById(R.id.tv_slottime);
        llSlotTime = (LinearLayout) view.findViewById(R.id.ll_slottime);
        ivSlottimeArrow = (ImageView) view.findViewById(R.id.iv_slottime_arrow);
        etWatchLimit = (EditText) view.findViewById(R.id.et_watchlimit);
        // The watcher uses etWatchLimit, so it is attached only after that field has been bound.
        etWatchLimit.addTextChangedListener(mTextWatcher);
        tvSlotTimeTip = (TextView) view.findViewById(R.id.tv_slottime_tip);
        configComponent();
    }

    private void configComponent() {
        // The presenter has to exist before setPageData, whose no-form branch calls it
        // immediately.
        presenter = new ApplyFormBodyPresenter(this);
        ApplyForm form = null;
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle even when that bundle carries neither key.
        if (getArguments().containsKey(BUNDLE_FROM_KEY))
            form = (ApplyForm) getArguments().getSerializable(BUNDLE_FROM_KEY);
        if (getArguments().containsKey(BUNDLE_ORG_CONFIG_KEY))
            orgConfigResp = (OrgConfigResp) getArguments().getSerializable(BUNDLE_ORG_CONFIG_KEY);
        // enableEdit runs before setPageData, so when setUidList meets an empty remind list it can
        // hide the arrow that enableEdit just showed.
        enableEdit();
        enableAudit();
        setPageData(form);
        // A live limit of -1 in the org config hides both the slot-time row and its tip; without a
        // config the row stays visible.
        if (orgConfigResp != null && orgConfigResp.getLive_limit() == -1) {
            llSlotTime.setVisibility(View.GONE);
            tvSlotTimeTip.setVisibility(View.GONE);
        }
    }

    public void enableEdit() {
        // The remind-list row is clickable and shows its arrow in both modes, unlike the other
        // pickers.
        ivRemindListArrow.setVisibility(View.VISIBLE);
        tvRemindList.setOnClickListener(this);
        // Read-only mode makes the arrows INVISIBLE so they keep their space, stops the three edit
        // texts from taking focus, and attaches no click listeners to the other rows.
        if (!this.isApplyEditable()) {
            this.ivHostArrow.setVisibility(View.INVISIBLE);
            this.ivBeginDateArrow.setVisibility(View.INVISIBLE);
            this.ivBeginTimeArrow.setVisibility(View.INVISIBLE);
            this.ivDuringArrow.setVisibility(View.INVISIBLE);
            this.ivPushTypeArrow.setVisibility(View.INVISIBLE);
            this.ivSlottimeArrow.setVisibility(View.INVISIBLE);
            this.ivRemindTimeArrow.setVisibility(View.INVISIBLE);
            this.etTitle.setFocusable(false);
            this.etTitle.setFocusableInTouchMode(false);
            this.etReason.setFocusable(false);
            this.etReason.setFocusableInTouchMode(false);
            this.etWatchLimit.setFocusable(false);
            this.etWatchLimit.setFocusableInTouchMode(false);
        } else {
            tvHost.setOnClickListener(this);
            tvBeginDate.setOnClickListener(this);
            tvBeginTime.setOnClickListener(this);
            tvDuring.setOnClickListener(this);
            tvPushType.setOnClickListener(this);
            tvRemindTime.setOnClickListener(this);
            tvSlotTime.setOnClickListener(this);
        }
    }

    private void enableAudit() {
        // When audit is closed only the container is hidden; setAuditText can still show it later.
        if (this.isAuditOpen()) {
            layoutAudit.setVisibility(View.VISIBLE);
            tvAudit.setVisibility(View.VISIBLE);
            tvAuditTitle.setVisibility(View.VISIBLE);
        } else
            layoutAudit.setVisibility(View.GONE);
    }

    /**
     * Raw ids are shown at once and replaced by names as they resolve; hostUid keeps the id so the
     * submitted owner stays an id.
     */
    private void setPHNameTextView(String proposerID, final String hostID) {
        tvProposer.setText(proposerID);
        tvHost.setText(hostID);
        hostUid = hostID;
        // flatMap starts the host lookup only after the proposer's name arrives, so a failed
        // proposer lookup ends the chain silently and both rows keep showing ids.
        NameCache.instance.getUserNameObservable(proposerID).flatMap(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String s) {
                tvProposer.setText(s);
                return NameCache.instance.getUserNameObservable(hostID);
            }
        }).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                tvHost.setText(s);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    private void setPageData(final ApplyForm form) {
        if (form != null) {
            setPHNameTextView(form.getProposer_id(), form.getOwner_id());
            // The label uses the form's hour figure, while the duration field takes
            // form.getDuration() unchanged, and that field is what getApplySubmitRequest sends.
            this.setDuration(String.valueOf(form.getDuration4Hour()));
            this.duration = form.getDuration();
            try {
                // The pattern expects milliseconds and a zone suffix; if parsing fails
                // beginCalendar keeps its earlier value, which is null on the first fill.
                Date date = TimeUtils.stringToDate(form.getBegin_time(), "yyyy-MM-dd'T'HH:mm:ss.SSSz");
                beginCalendar = Calendar.getInstance();
                beginCalendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            etTitle.setText(form.getName());
            etReason.setText(form.getSummary());
            // A second parse feeds the two labels, and an empty begin time skips it; both parts
            // are formatted zero-padded as yyyy-MM-dd and HH:mm.
            try {
                String beginTime = form.getBegin_time();
                if (!TextUtils.isEmpty(beginTime)) {
                    Date date = TimeUtils.stringToDate(beginTime, "yyyy-MM-dd'T'HH:mm:ss.SSSz");
                    SimpleDateFormat sdfYMD = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat sdfHM = new SimpleDateFormat("HH:mm");
                    tvBeginDate.setText(sdfYMD.format(date));
                    tvBeginTime.setText(sdfHM.format(date));
                }
            } catch (ParseException e) {
                AppDebugUtils.get().loges(this.getClass().getSimpleName(), e);
                e.printStackTrace();
            }
            // Each image string is used for both ImageEntity arguments; the list from getImage()
            // is iterated directly, so it must not be null.
            List<String> images = form.getImage();
            List<ImageEntity> list = new ArrayList<>();
            for (String image : images)
                list.add(new ImageEntity(image, image));
            imageUploadBar.setData(list);
            // The audit summary is shown only when the review exists and carries a non-empty audit
            // id.
            if (form.getReview() != null && !TextUtils.isEmpty(form.getReview().getAudit_id()))
                tvAudit.setText(form.getReview().getSummary());
            // Products load on the io scheduler and arrive on the main thread; the first product
            // whose pid equals the form's anchor type is selected, no match leaves the push type
            // label empty, and errors are dropped.
            productDao.get().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Product>>() {
                @Override
                public void call(List<Product> list) {
                    products = list;
                    for (Product p : list)
                        if (form.getAnchor_type() == p.pid) {
                            anchorTypeObj = p;
                            setPushType(anchorTypeObj);
                            break;
                        }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
            setUidList(form.getRemind_users());
            // constructData has to run before getNesApplyRemindTimeData, which builds the
            // remind-time entry from the form's type and time.
            remindTimeGen.constructData(act.getApplicationContext());
            remindTimeObj = remindTimeGen.getNesApplyRemindTimeData(act.getApplicationContext(), form.getRemind_type(), form.getRemind_time());
            // A CUSTOM remind type shows its subtitle and every other type its title, the same
            // rule onActivityResult applies.
            tvRemindTime.setText(remindTimeObj.getType().equals(ApplyRemindTimeData.RemindTimeType.CUSTOM.getValue()) ? remindTimeObj.getSubTitle() : remindTimeObj.getTitle());
            // Both -1 and 0 show the unlimited text, which getApplySubmitRequest turns back into
            // -1, so a stored 0 is re-sent as -1 when the field is left untouched.
            if (form.getWatch_limit() == -1 || form.getWatch_limit() == 0)
                etWatchLimit.setText(R.string.live_watch_unlimit);
            else {
                etWatchLimit.setText(String.valueOf(form.getWatch_limit()));
            }
            // Codes 0, 1 and 2 map to the all-day, morning and afternoon sessions; any other code
            // leaves slotTimeBean null, and it is then submitted as -1.
            switch (form.getSlot_time()) {
                //全天
                case 0:
                    tvSlotTime.setText(R.string.ndl_apply_form_session_all);
                    slotTimeBean = new SlotTimeBean(0, R.string.ndl_apply_form_session_all);
                    break;
                //上午
                case 1:
                    tvSlotTime.setText(R.string.ndl_apply_form_session_am);
                    slotTimeBean = new SlotTimeBean(1, R.string.ndl_apply_form_session_am);
                    break;

                //下午
                case 2:
                    tvSlotTime.setText(R.string.ndl_apply_form_session_pm);
                    slotTimeBean = new SlotTimeBean(2, R.string.ndl_apply_form_session_pm);
                    break;

                default:
                    break;
            }
        } else {
            // A new form starts with the organisation's watch limit.
            if(orgConfigResp != null) {
                etWatchLimit.setText(String.valueOf(orgConfigResp.getLive_watch_limit()));
            }
            //初始化申请人id和直播主持人
            presenter.requestPageBaseData();
            //获取推流类型
            presenter.requestProduct();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is ignored for every request code, including the image picker; resultCode
        // is not checked here, but it is handed to each unzipData call and to onRcvImageResult.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_CHOOSE_USER_CODE:
                    // The host id comes from the "uid" extra and is shown until its name resolves;
                    // lookup errors leave the id on screen.
                    hostUid = data.getStringExtra("uid");
                    tvHost.setText(hostUid);
                    NameCache.instance.getUserNameObservable(hostUid).subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            tvHost.setText(s);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });

                    break;

                case REQUEST_CHOOSE_IMAGE_CODE:
                    imageUploadBar.onRcvImageResult(requestCode, resultCode, data);
                    break;

                case CODE_SELECT_REMIND_TIME:
                    // The field takes whatever unzipData returns, but the label is refreshed only
                    // when that value is non-null.
                    this.remindTimeObj = RemindTimeSelActivity.unzipData(requestCode, resultCode, data);
                    if (remindTimeObj != null)
                        tvRemindTime.setText(remindTimeObj.getType().equals(ApplyRemindTimeData.RemindTimeType.CUSTOM.getValue()) ? remindTimeObj.getSubTitle() : remindTimeObj.getTitle());
                    break;

                case CODE_SELECT_PUSH_TYPE:
                    // setPushType ignores a null product, so the label then keeps its previous
                    // text.
                    this.anchorTypeObj = PushTypeSelActivity.unzipData(requestCode, resultCode, data);
                    setPushType(anchorTypeObj);
                    break;

                case CODE_CHOOSE_PERSON:
                    // An empty returned list reaches setUidList, which shows a blank row and hides
                    // the arrow.
                    this.remindUsers = data.getStringArrayListExtra("uids");
                    setUidList(remindUsers);
                    break;

                case CODE_SELECT_LIVE_SESSION:
                    this.slotTimeBean = SlotTimeSelActivity.unzipData(requestCode, resultCode, data);
                    setSlotTime(slotTimeBean);
                    break;
            }
        }
    }

    /**
     * Renders the product as name(width*height), for example a product named HD that is 1280 by
     * 720 shows as HD(1280*720).
     */
    private void setPushType(Product p) {
        if (p != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(p.name).append("(").append(p.width).append("*").append(p.height).append(")");
            tvPushType.setText(sb.toString());
        }
    }

    /**
     * Choosing the all-day session, sid 0, also shows an explanatory toast.
     */
    private void setSlotTime(SlotTimeBean pSlotTime) {
        if (pSlotTime != null) {
            tvSlotTime.setText(pSlotTime.name);
            if (pSlotTime.sid == 0)
                RemindUtils.instance.showMessage(act, R.string.ndl_apply_form_session_all_toast);
        }
    }

    /**
     * For a null or empty list the row shows a single space, the arrow is hidden and remindUsers
     * is left as it was; otherwise ids are shown at once and nicknames replace them after a
     * background lookup.
     */
    private void setUidList(final ArrayList<String> rl) {
        if (rl == null || rl.size() == 0) {
            tvRemindList.setText(" ");
            ivRemindListArrow.setVisibility(View.INVISIBLE);
        } else {
            remindUsers = rl;
            tvRemindList.setText(zipUidString(rl, false));
            // In RxJava 1, subscribeOn applies wherever it sits in the chain, so the synchronous
            // nickname lookups run on io and the text is set on the main thread.
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    StringBuffer nameList = zipUidString(rl, true);
                    subscriber.onNext(nameList.toString());
                    subscriber.onCompleted();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    tvRemindList.setText(s);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }

    /**
     * With more than one uid, each entry is followed by "、" and the formatted count string is
     * appended, so three uids a, b and c give "a、b、c、" plus the count text for 3; a single uid
     * gives just that entry.
     */
    private StringBuffer zipUidString(ArrayList<String> rl, boolean shownickname) {
        StringBuffer uidBuffer = new StringBuffer();
        if (rl.size() > 1) {
            for (String s : rl) {
                // A failed nickname lookup skips only that entry, while the count appended
                // afterwards still uses the full list size.
                try {
                    if (shownickname)
                        s = NameCache.instance.getUserNickNameSync(s);
                    uidBuffer.append(s);
                    uidBuffer.append("、");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            uidBuffer.append(String.format(getResources().getString(R.string.ndl_apply_form_remind_person_trix), rl.size()));
        } else {
            try {
                // rl.get(0) assumes a non-empty list, which the only caller, setUidList, ensures.
                uidBuffer.append(shownickname ? NameCache.instance.getUserNickNameSync(rl.get(0)) : rl.get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uidBuffer;
    }

    private void selectTime() {
        Calendar minCalendar = Calendar.getInstance();
        // The upper bound is the current moment moved ten years ahead, and both the lower bound
        // and the initial selection are now, so no past start can be picked.
        minCalendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) + 10);
        Builder builder = Builder.withDateAndTime()
                .setUnlimited(false)
                .setMinCalendar(Calendar.getInstance())
                .setMaxCalendar(minCalendar)
                .setCurrentDate(Calendar.getInstance());

        TimePickerDialogFragment dialogFragment = builder.buildDialogFragment();
        dialogFragment.show(getChildFragmentManager(), "TimePickerDialogFragment");
        dialogFragment.setOnResultListener(new OnResultListener() {
            @Override
            public void onResult(TimePickerResult... result) {
                // Only the first result is used, and beginCalendar takes the picker's Calendar
                // object itself.
                if (result.length != 0) {
                    Calendar cal = result[0].getSonarCalendar();
                    Date currentDate = cal.getTime();
                    beginCalendar = cal;
                    // Calendar months are zero-based, hence the +1; the date is not zero-padded,
                    // so month index 2 and day 5 show as "-3-5".
                    tvBeginDate.setText(cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH));
                    // Hours are shown unpadded and minutes padded, so 9 hours 5 minutes shows as
                    // "9:05", whereas a filled-in form shows it as "09:05".
                    tvBeginTime.setText(currentDate.getHours()
                            + ":" + (currentDate.getMinutes() > 9 ? currentDate.getMinutes() : "0" + currentDate.getMinutes()));
                }
            }
        });
    }

    private void selectDuring() {
        // Offers 0 to 24 hours in 0.5 steps.
        IntervalScrollDialogFragment applyIntervalDialogFragment = IntervalScrollDialogFragment.newInstance(0.0f, 24.0f, 0.5f);
        applyIntervalDialogFragment.show(getChildFragmentManager(), "IntervalScrollDialogFragment");
        applyIntervalDialogFragment.setListener(new ApplyIntervalDialog.IClickListener() {
            @Override
            public void onResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // "1.5" becomes 90 minutes and the cast truncates any fraction; the label
                        // keeps the raw string, and a parse failure leaves both the label and
                        // duration unchanged.
                        float f = Float.parseFloat(result);
                        duration = (int) (f * 60);
                        setDuration(result);
                    } catch (NumberFormatException e) {
                        Log.v(BaseApplyFromBodyFragment.this.getClass().getSimpleName(), e.getMessage());
                    }
                }
            }
        });
    }

    private void setDuration(String hour) {
        tvDuring.setText(String.format(getResources().getString(R.string.ndl_apply_add_duration_hour_exp), hour));
    }

    /**
     * 选择主持人
     */
    public void selectProposer() {
        // The chosen user returns through onActivityResult under REQUEST_CHOOSE_USER_CODE, matched
        // by the 8000 returned from getRequestCode.
        SmartLiveSDPManager.instance.queryUser(getResources().getString(R.string.ndl_apply_add_user), 1, 1, new ICallBackListener() {

            @Override
            public int getRequestCode() {
                return 8000;
            }

            @Override
            public Activity getActivityContext() {
                return BaseApplyFromBodyFragment.this.getActivity();
            }
        });
    }

    /**
     * 开播提醒人员选择
     */
    protected abstract void selectRemindList();

    /**
     * 开播提醒时间选择
     */
    protected void selectRemindTime() {
        // With no remind time chosen yet, the picker receives an empty type and 0 as the value.
        String rt = "";
        int rv = 0;
        if (null != remindTimeObj) {
            rt = remindTimeObj.getType();
            rv = remindTimeObj.getValue();
        }
        // The picker needs the start time in milliseconds, so without a begin time only a toast is
        // shown.
        if (beginCalendar == null)
            RemindUtils.instance.showMessage(act, R.string.ndl_apply_form_remind_time_toast);
        else
            RemindTimeSelActivity.startThisActivityForResult(act, CODE_SELECT_REMIND_TIME, rt, rv, beginCalendar.getTimeInMillis());
    }

    /**
     * 推流类型选择
     */
    protected void selectPushType() {
        if (anchorTypeObj != null)
            PushTypeSelActivity.startThisActivityForResult(act, CODE_SELECT_PUSH_TYPE, anchorTypeObj.pid);
    }

    /**
     * 直播场次选择
     */
    protected void selectSlotTime() {
        // Passes the current sid, or -1 when none is chosen, and the org live limit, or -1 when
        // there is no config.
        SlotTimeSelActivity.startThisActivityForResult(act, CODE_SELECT_LIVE_SESSION, slotTimeBean == null ? -1 : slotTimeBean.sid, orgConfigResp != null ? orgConfigResp.getLive_limit() : -1);
    }

    @Override
    public boolean canOperateView() {
        return !isDetached();
    }

    @Override
    public ApplySubmitRequest getApplySubmitRequest() {
        // Reads the shared fields as they stand; beginCalendar, hostUid and remindTimeObj may
        // still be null and are passed through unchanged.
        ApplySubmitRequest request = new ApplySubmitRequest();
        request.setName(etTitle.getText().toString());
        request.setSummary(etReason.getText().toString());
        request.setBeginCalendar(beginCalendar);
        request.setDuration(duration);
        request.setOwner_id(hostUid);
        request.setImageArray(imageUploadBar.getImageEntityArray());
        request.setAnchor_type(anchorTypeObj == null ? 0 : anchorTypeObj.pid);
        request.setRemindMsg(remindTimeObj);
        request.setRemind_users(remindUsers);
        // The unlimited text is sent as -1. Any other text that is not a whole number leaves the
        // limit one above GetOrgConfigDao.OrgConfig.LIVE_WATCH_LIMIT. An empty field is sent as
        // -1, and both cases are decided by the check below.
        long l = GetOrgConfigDao.OrgConfig.LIVE_WATCH_LIMIT + 1;
        // For example "500" is sent as 500, "abc" as LIVE_WATCH_LIMIT + 1, and the unlimited text
        // as -1.
        if (etWatchLimit.getText().toString().equals(getString(R.string.live_watch_unlimit))) {
            l = -1;
        } else if (etWatchLimit.getText().toString().length() > 0) {
            try {
                l = Long.parseLong(etWatchLimit.getText().toString());
            } catch (Exception ignored) {
            }
        }
        request.setWatch_limit((etWatchLimit.getText().toString().length() <= 0) ? -1 : l);
        request.setSlot_time(slotTimeBean == null ? -1 : slotTimeBean.sid);
        return request;
    }

    @Override
    public OrgConfigResp getOrgConfig() {
        return orgConfigResp;
    }

    public void setAuditText(String text) {
        // Shows the audit block whatever isAuditOpen returned.
        tvAudit.setText(text);
        layoutAudit.setVisibility(View.VISIBLE);
        tvAudit.setVisibility(View.VISIBLE);
        tvAuditTitle.setVisibility(View.VISIBLE);

    }

    /**
     * Read once in onViewCreated to enable or disable adding images.
     */
    public abstract boolean isImageAddable();

    /**
     * Read once by enableAudit during setup.
     */
    public abstract boolean isAuditOpen();

    /**
     * Read once by enableEdit to choose between read-only and clickable rows.
     */
    public abstract boolean isApplyEditable();

    @Override
    public void setProposerName(String s) {
        tvProposer.setText(s);
    }

    @Override
    public void setPresenterData(String s) {
        // Sets only the host label; hostUid is not updated here.
        tvHost.setText(s);
    }

    @Override
    public void setProduct(Product product) {
        // Setting the product also enables selectPushType, which does nothing while anchorTypeObj
        // is null.
        anchorTypeObj = product;
        setPushType(product);
    }
}
