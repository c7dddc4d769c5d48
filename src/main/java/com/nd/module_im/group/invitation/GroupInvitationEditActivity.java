/*
 * Runs the screen where a group member creates or edits a group invitation: text with emotions, up
 * to nine image and video tiles, a validity of 1 to 7 days or permanent (stored as 0), and a join
 * policy. onCreate reads ids and invitation state from the launch intent or the saved bundle, then
 * calls initViews, initPresenter and initListeners in that order, because the later steps use
 * views found in initViews. The presenterCallback field connects EditInvitationPresenter to the
 * screen. It supplies the text, the policy value, the day count and the tile platter, and it
 * reacts to progress, errors, success, group deletion and role changes. On success it returns the
 * invitation with RESULT_OK. Picker callbacks from the bottom bar add tiles to the platter that
 * commonView owns. hasChanges compares the current state with the original invitation, or with the
 * defaults when there is none, to decide whether back and confirm ask the user first.
 */
package com.nd.module_im.group.invitation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.MediaType;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;
import com.nd.android.sdp.common.photopicker.utils.PickerDataUtils;
import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ImMaterialDialogUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.invitation.platter.InvitationImageTile;
import com.nd.module_im.group.invitation.platter.InvitationTileType;
import com.nd.module_im.group.invitation.platter.InvitationVideoTile;
import com.nd.module_im.group.widget.ChatGroupInvitationCommonView;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.module_im.im.util.FileUtils2;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.pickerbar.bar.DefaultPickerBar;
import com.nd.sdp.im.editwidget.pickerbar.picker.DefaultEmotionPicker;
import com.nd.sdp.im.editwidget.pickerbar.picker.DefaultImagePicker;
import com.nd.sdp.im.editwidget.pickerbar.picker.DefaultVideoRecordPicker;
import com.nd.sdp.im.editwidget.pickerbar.picker.ImagePicker;
import com.nd.sdp.im.editwidget.pickerbar.picker.VideoRecordPicker;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitationPolicy;
import nd.sdp.android.im.sdk.group.invitation.CsSession;
import nd.sdp.android.im.sdk.group.invitation.Invitation;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The activity passes itself as the provider to every picker it builds, so the picker bar calls
 * back into the overrides below for request codes, limits and results.
 */
public class GroupInvitationEditActivity extends BaseIMCompatActivity
        implements CSSessionSource,
        DefaultEmotionPicker.EmotionEventProvider,
        ImagePicker.ImageInfoProvider,
        VideoRecordPicker.IVideoRecordInfoProvider {

    /**
     * A value of zero or below means no group was given. onCreate then reads only the group name
     * and leaves group, invitation and myRole null.
     */
    private long groupId;
    private String groupName;
    private long groupNum;
    private Group group;
    private RoleInfo myRole;
    /**
     * Null means a new invitation is being written. Otherwise it holds the original values that
     * the is...Changed checks compare against.
     */
    private Invitation invitation;

    /**
     * Created only once, in initPresenter, and used from the picker callbacks, the confirm menu
     * and onDestroy.
     */
    private InvitationView presenter;
    private MaterialDialog progressDialog;

    private ChatGroupInvitationCommonView commonView;
    private EmotionView emotionView;
    private LinearLayout bottomLayout = null;
    private DefaultPickerBar pickerBar = null;
    private SwitchCompat permanentSwitch;
    private TextView daysText;
    private ImageButton minusButton;
    private ImageButton plusButton;
    /**
     * Zero means permanent. Otherwise the plus and minus buttons keep it between 1 and 7, and 1 is
     * also the baseline for a new invitation in isDaysChanged.
     */
    private int days = 1;
    private RadioButton conditionRadio;
    private RadioButton unlimitedRadio;
    /**
     * BY_REQUEST is the default and is also the baseline isPolicyChanged uses when there is no
     * existing invitation.
     */
    private GroupInvitationPolicy policy = GroupInvitationPolicy.BY_REQUEST;
    /**
     * Set before the emotion panel actually appears, so the layout listener keeps the bottom bar
     * visible while the keyboard is closing.
     */
    private boolean emotionShown = false;

    public GroupInvitationEditActivity() {
        super();
    }

    /**
     * Starts the editor only if the group is in the local group cache, because onCreate looks the
     * group up again there. The extra keys match the ones onCreate reads, and info must not be
     * null since its id is read.
     */
    public static void launch(Activity context, int requestCode,
                              long groupId, long groupNum,
                              RoleInfo info, Invitation invitation) {
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(groupId);
        if (group != null) {
            Intent intent = new Intent(context, GroupInvitationEditActivity.class);
            intent.putExtra("group_id", groupId);
            intent.putExtra("invitation", invitation);
            intent.putExtra("group_num", groupNum);
            intent.putExtra("group_role", info.getId());
            context.startActivityForResult(intent, requestCode);
        } else {
            ToastUtils.display(context, R.string.im_chat_not_found_group_detail);
        }
    }

    /**
     * The presenter is told to hide its progress after the base class has torn down, so no
     * progress dialog is left open on a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.hideProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh start takes days from the invitation and leaves the policy at its default, which
        // initPresenter then replaces with the invitation's policy. A restored start takes both
        // days and policy from the bundle, so edits made before the restart are kept.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            groupId = intent.getLongExtra("group_id", 0);
            if (groupId <= 0) {
                groupName = intent.getStringExtra("group_name");
            } else {
                invitation = (Invitation) intent.getSerializableExtra("invitation");
                if (invitation != null) {
                    days = invitation.getDays();
                }
                groupNum = intent.getLongExtra("group_num", 0);
                // loadMyRole calls getMyRoleInfo directly on this same lookup, so it relies on the
                // group being cached locally, which launch checks before starting.
                group = _IMManager.instance.getMyGroups().getLocalGroupByGid(groupId);
                loadMyRole();
            }
        } else {
            groupId = savedInstanceState.getLong("group_id", 0);
            if (groupId <= 0) {
                groupName = savedInstanceState.getString("group_name");
            } else {
                invitation = (Invitation) savedInstanceState.getSerializable("invitation");
                groupNum = savedInstanceState.getLong("group_num", 0);
                group = _IMManager.instance.getMyGroups().getLocalGroupByGid(groupId);
                loadMyRole();
                // If the bundle has no policy string, the BY_REQUEST value is used, and getByValue
                // turns the stored string back into the enum.
                String policyValue = savedInstanceState.getString("policy", GroupInvitationPolicy.BY_REQUEST.getValue());
                policy = GroupInvitationPolicy.getByValue(policyValue);
                days = savedInstanceState.getInt("days", 1);
            }
        }

        // The layout has to be set before initViews, because every view lookup there depends on
        // it.
        setContentView(R.layout.im_chat_activity_group_invitation_edit);

        initViews();
        initPresenter();
        initListeners();
    }

    private void loadMyRole() {
        myRole = _IMManager.instance.getMyGroups().getLocalGroupByGid(groupId).getMyRoleInfo();
    }

    /**
     * Writes the keys that the restore branch of onCreate reads back. The policy is saved as its
     * string value and restored through getByValue.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("group_id", groupId);
        outState.putLong("group_num", groupNum);
        outState.putInt("group_role", myRole.getId());
        outState.putSerializable("invitation", invitation);
        outState.putString("policy", policy.getValue());
        outState.putInt("days", days);
        super.onSaveInstanceState(outState);
    }

    /**
     * Looks up the views and sets up the toolbar. The emotion view is bound to the invitation's
     * edit text so chosen emotions are typed into the text, and its send callback is left empty on
     * purpose.
     */
    private void initViews() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.im_chat_group_invitation);
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        commonView = (ChatGroupInvitationCommonView) findViewById(R.id.invitation_common_view);
        // getPlatter returns commonView.getPlatter, so commonView has to be assigned on the line
        // above before this call.
        presenterCallback.getPlatter().setEditable(true);
        emotionView = (EmotionView) findViewById(R.id.ev_emotion);
        emotionView.init(4, new IEmotionEventV2() {
            @Override
            public void onEmotionSend(String emotion, int imgResId1, int imgResId2, long id) {
                //NOT SEND
            }
        }, commonView.getEditText());
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        pickerBar = (DefaultPickerBar) findViewById(R.id.picker_bar);
        permanentSwitch = (SwitchCompat) findViewById(R.id.sc_is_permanent);
        daysText = (TextView) findViewById(R.id.tv_days);
        minusButton = (ImageButton) findViewById(R.id.ib_minus);
        plusButton = (ImageButton) findViewById(R.id.ib_plus);
        conditionRadio = (RadioButton) findViewById(R.id.rb_with_condition);
        unlimitedRadio = (RadioButton) findViewById(R.id.rb_unlimited);
    }

    /**
     * Passes every activity result to the picker bar so the image and video pickers can handle the
     * results of the requests they started with the codes below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pickerBar.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds the invitation (or null for a new one) into the common view first, then backs up the
     * platter's tiles, so tiles the existing invitation brought in become the reference that
     * isPlatterChanged is judged against.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new EditInvitationPresenter(presenterCallback, groupId);
            presenter.showProgress();
        }
        commonView.bindInvitation(invitation, this, groupId, groupNum, true);
        presenterCallback.getPlatter().backUpTiles();

        // Image and video pickers are added only when AllowContentChecker allows them, while the
        // emotion picker is always added.
        if (AllowContentChecker.isImageAllowed()) {
            DefaultImagePicker pickerImage = new DefaultImagePicker(this, this);
            pickerBar.addPicker(pickerImage);
        }

        DefaultEmotionPicker pickerEmotion = new DefaultEmotionPicker(this, this);
        pickerBar.addPicker(pickerEmotion);

        if (AllowContentChecker.isVideoAllowed()) {
            DefaultVideoRecordPicker pickerVideo = new DefaultVideoRecordPicker(GroupInvitationEditActivity.this, GroupInvitationEditActivity.this);
            pickerBar.addPicker(pickerVideo);
        }

        // Both branches use the days set in onCreate. Only the policy comes from the existing
        // invitation.
        if (invitation == null) {
            setDays(days);
            setPolicy(policy);
        } else {
            setDays(days);
            setPolicy(invitation.getPolicy());
        }

        // This runs before initListeners, so setting the switch here does not fire its change
        // listener and does not reset days.
        updatePermanentSwitch();
    }

    /**
     * The switch is on exactly when days is 0, which is the value the switch listener stores for a
     * permanent invitation.
     */
    private void updatePermanentSwitch() {
        if (days == 0) {
            permanentSwitch.setChecked(true);
        } else {
            permanentSwitch.setChecked(false);
        }
    }

    // A short tap opens the keyboard; anything longer or farther hides the emotion panel and the keyboard.
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Time and position of the last ACTION_DOWN, kept between events so the release can be
        // measured against them.
        private long downTime = 0;
        private float downX;
        private float downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    long upTime = System.currentTimeMillis();
                    long deltaTime = upTime - downTime;
                    int deltaX = (int) Math.abs(event.getX() - downX);
                    int deltaY = (int) Math.abs(event.getY() - downY);
                    // A tap is a release within 500 ms that moved under 5 px on both axes. For
                    // example, a release after 300 ms that moved 3 px opens the keyboard, while a
                    // release after 600 ms, or one that moved 8 px, closes the panel and the
                    // keyboard.
                    if (deltaTime <= 500 && deltaX < 5 && deltaY < 5) {
                        showKeyboard();
                    } else {
                        hideEmotionPicker();
                        hideKeyboard();
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the scroll view and edit text still
            // do their own scrolling, focusing and cursor handling.
            return false;
        }
    };

    /**
     * Stores the raw value but shows it clamped to 1..7. For days 0 it shows "1" and disables both
     * buttons. For 3 both buttons are enabled, and for 7 only minus is enabled.
     */
    private void setDays(int day) {
        this.days = day;
        int valid = days;
        if (valid < 1) {
            valid = 1;
        }
        if (valid > 7) {
            valid = 7;
        }
        daysText.setText(String.valueOf(valid));
        if (this.days == 0) {
            minusButton.setEnabled(false);
            plusButton.setEnabled(false);
        } else {
            minusButton.setEnabled(valid > 1);
            plusButton.setEnabled(valid < 7);
        }
    }

    /**
     * Only BY_REQUEST and ALLOW_ALL_INVITEE check a radio button. Any other policy value leaves
     * both unchecked.
     */
    private void setPolicy(GroupInvitationPolicy policy) {
        this.policy = policy;
        conditionRadio.setChecked(this.policy == GroupInvitationPolicy.BY_REQUEST);
        unlimitedRadio.setChecked(this.policy == GroupInvitationPolicy.ALLOW_ALL_INVITEE);
    }

    /**
     * Plus and minus step days by one and clamp to 1..7 before calling setDays. For example, minus
     * at 1 stays at 1 and plus at 7 stays at 7. The radio buttons switch the policy.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            if (v.equals(minusButton)) {
                int days = GroupInvitationEditActivity.this.days - 1;
                if (days < 1) {
                    days = 1;
                }
                setDays(days);
            } else if (v.equals(plusButton)) {
                int days = GroupInvitationEditActivity.this.days + 1;
                if (days > 7) {
                    days = 7;
                }
                setDays(days);
            } else if (v.equals(conditionRadio)) {
                setPolicy(GroupInvitationPolicy.BY_REQUEST);
            } else if (v.equals(unlimitedRadio)) {
                setPolicy(GroupInvitationPolicy.ALLOW_ALL_INVITEE);
            }
        }
    };

    /**
     * The content area and the edit text share one touch listener, so a tap on either shows the
     * keyboard and a drag on either hides the input panels.
     */
    private void initListeners() {
        View contentView = findViewById(R.id.sl_content);
        if (contentView != null) {
            contentView.setOnTouchListener(touchListener);
        }
        commonView.getEditText().setOnTouchListener(touchListener);

        minusButton.setOnClickListener(clickListener);
        plusButton.setOnClickListener(clickListener);

        // Turning the switch on sets days to 0 and disables the buttons, but the number shown is
        // left as it was. Turning it off restores 1 only when days is 0. For example, 5 becomes 0
        // when switched on and then 1 when switched off, so the earlier value is not kept.
        permanentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    GroupInvitationEditActivity.this.days = 0;
                    minusButton.setEnabled(false);
                    plusButton.setEnabled(false);
                } else {
                    if (GroupInvitationEditActivity.this.days == 0) {
                        GroupInvitationEditActivity.this.days = 1;
                    }
                    setDays(GroupInvitationEditActivity.this.days);
                }
            }
        });
        conditionRadio.setOnClickListener(clickListener);
        unlimitedRadio.setOnClickListener(clickListener);

        initKeyboardListener();
    }

    // Hides the bottom bar while neither the soft keyboard nor the emotion panel is shown.
    private void initKeyboardListener() {
        // The keyboard height is estimated as the root height minus the visible frame height, the
        // navigation bar and the status bar. For example, with a 1920 root, a 1000 visible frame,
        // no navigation bar and a 60 status bar, the result is 860, so the bar shows. With a 1860
        // visible frame the result is 0, so the bar hides unless the emotion panel is up.
        final View rootView = findViewById(R.id.rrl_rootview);
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    rootView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = rootView.getRootView().getHeight();
                    int heightDifference = screenHeight - (r.bottom - r.top) - CommonUtils.getNavigationBarHeight(com.nd.module_im.group.invitation.GroupInvitationEditActivity.this) - CommonUtils.getStatusBarHeight(com.nd.module_im.group.invitation.GroupInvitationEditActivity.this);
                    if (heightDifference <= 0 && !emotionShown) {
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Hides the emotion panel first, so emotionShown is false before the keyboard opens, then
     * schedules the keyboard and moves focus to the edit text right away.
     */
    private void showKeyboard() {
        hideEmotionPicker();
        showKeyboardDelayed();
        if (commonView.getEditText() != null) {
            commonView.getEditText().requestFocus();
        }
    }

    /**
     * The 100 ms timer is bound to the activity lifecycle so it does not fire after the activity
     * ends, and it is observed on the main thread because the input method manager has to be
     * called there.
     */
    private void showKeyboardDelayed() {
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .compose(getActivityLifecycleProvider().<Long>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        InputMethodManager service = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        service.showSoftInput(commonView.getEditText(), InputMethodManager.SHOW_FORCED);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Closes the keyboard using the edit text's window token, and does nothing if the common view
     * has not been set up yet.
     */
    private void hideKeyboard() {
        if (commonView != null) {
            InputMethodManager service = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            service.hideSoftInputFromWindow(commonView.getEditText().getWindowToken(),
                    0);
        }
    }

    /**
     * The request code the image picker starts with, and the result comes back through
     * onActivityResult and the picker bar.
     */
    @Override
    public int getImagePickerRequestCode() {
        return 0x1001;
    }

    @Override
    public PickerConfig getImagePickerConfig() {
        // The 9 matches the tile limit that prePickImageCheck enforces.
        return presenter.createPickerConfig(9, 1);
    }

    /**
     * Rebuilds the platter so images come before videos: existing images, then new images, then
     * existing videos, then new videos. Picked paths whose file no longer exists are skipped. For
     * example, a platter of [V1, I1] plus a newly picked I2 becomes [I1, I2, V1].
     */
    @Override
    public void onPickImageOrVideoResult(PhotoIncludeVideoResult data) {
        if (data == null) {
            return;
        }
        presenter.refresh();
        List<BaseTile> imageTiles = presenterCallback.getPlatter().getExistedTiles(InvitationTileType.Image.getTileClass());
        List<BaseTile> videoTiles = presenterCallback.getPlatter().getExistedTiles(InvitationTileType.Video.getTileClass());
        // The existing tiles were read into lists before this clear, which is the only reason they
        // can be added back afterwards.
        presenterCallback.getPlatter().clearAllTiles();
        if (!(imageTiles == null || imageTiles.isEmpty())) {
            for (BaseTile tile : imageTiles) {
                presenterCallback.getPlatter().addTile(tile);
            }
        }
        List<IPickerData> imagePickerDatas = PickerDataUtils.selectPickerDataList(data.getPickerDataList(), MediaType.IMAGE);

        if (!(imagePickerDatas == null || imagePickerDatas.isEmpty())) {
            for (IPickerData pickerData : imagePickerDatas) {
                if (!FileUtils2.fileExists(pickerData.getPath())) {
                    continue;
                }
                InvitationImageTile tile = presenter.createImagePlatter(this,
                        pickerData.getPath(), this);
                presenterCallback.getPlatter().addTile(tile);
            }
        }
        if (!(videoTiles == null || videoTiles.isEmpty())) {
            for (BaseTile tile : videoTiles) {
                presenterCallback.getPlatter().addTile(tile);
            }
        }
        List<IPickerData> videoPickerDatas = PickerDataUtils.selectPickerDataList(data.getPickerDataList(), MediaType.VIDEO);

        if (!(videoPickerDatas == null || videoPickerDatas.isEmpty())) {
            for (IPickerData pickerData : videoPickerDatas) {
                if (!FileUtils2.fileExists(pickerData.getPath())) {
                    continue;
                }
                InvitationVideoTile tile = presenter.createFilePlatter(this,
                        pickerData.getPath(), this);
                // createFilePlatter can return null for a path it cannot turn into a tile, and
                // such a pick is dropped.
                if (tile != null) {
                    presenterCallback.getPlatter().addTile(tile);
                }
            }
        }
    }

    /**
     * The request code the video recorder starts with, and the result is routed back through
     * onActivityResult and the picker bar.
     */
    @Override
    public int getVideoRecordReqeustCode() {
        return 0x1004;
    }

    @Override
    public int getVideoRecordPermissionRequestCode() {
        return 0;
    }

    /**
     * Recording is allowed only when the tile limit in prePickImageCheck still has room and no
     * video tile exists yet, so the platter holds at most one video. For example, with three
     * images and one video the user sees the one-video toast.
     */
    @Override
    public boolean preRecordCheck() {
        boolean result = false;
        if (prePickImageCheck()) {
            List<BaseTile> videoTiles = presenterCallback.getPlatter().getExistedTiles(InvitationTileType.Video.getTileClass());
            if (videoTiles != null && videoTiles.size() > 0) {
                ToastUtils.display(this,
                        getString(R.string.im_max_select_video_limit, 1));
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void doStuffBeforeRecordVideo() {
        hideKeyboard();
    }

    /**
     * Picking is allowed when the platter has no tiles or fewer than nine. At nine tiles the user
     * sees the limit toast and the method returns false.
     */
    @Override
    public boolean prePickImageCheck() {
        boolean result = false;
        if (presenterCallback.getPlatter().getAllTiles() == null
                || presenterCallback.getPlatter().getAllTiles().isEmpty()) {
            result = true;
        } else {
            if (presenterCallback.getPlatter().getAllTiles().size() >= 9) {
                ToastUtils.display(this, getString(R.string.im_max_select_conact_limit, 9));
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void doStuffBeforePickImage() {
        hideKeyboard();
    }

    @Override
    public RecorderOption getVideoRecordConfig() {
        return presenter.getRecorderOption();
    }

    /**
     * A recorded video is appended at the end of the platter, unlike picked media, which goes
     * through the reordering in onPickImageOrVideoResult.
     */
    @Override
    public void onVideoRecorded(VideoInfo videoInfo) {
        if (videoInfo != null) {
            InvitationVideoTile tile = presenter.createVideoPlatter(this,
                    videoInfo, this);
            if (tile != null) {
                presenterCallback.getPlatter().addTile(tile);
            }
        }
    }

    /**
     * When the panel is hidden, emotionShown is set before the keyboard closes and the panel
     * appears 100 ms later, so the bottom bar is not hidden in between. When the panel is visible,
     * the keyboard is scheduled and the panel is hidden.
     */
    @Override
    public void onClickOnEmotionPicker(View view) {
        if (emotionView.getVisibility() != View.VISIBLE) {
            emotionShown = true;
            hideKeyboard();
            Observable.timer(100, TimeUnit.MILLISECONDS)
                    .compose(getActivityLifecycleProvider().<Long>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            showEmotionPicker();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } else {
            showKeyboardDelayed();
            hideEmotionPicker();
        }
    }

    /**
     * Returns true only if this call actually made the panel visible, and it sets the flag even
     * when the panel was already showing.
     */
    private boolean showEmotionPicker() {
        this.emotionShown = true;
        if (emotionView != null && emotionView.getVisibility() != View.VISIBLE) {
            emotionView.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Returns true only if this call actually hid the panel, which is how onBackPressed knows the
     * back press has been used up.
     */
    private boolean hideEmotionPicker() {
        this.emotionShown = false;
        if (emotionView != null && emotionView.getVisibility() != View.GONE) {
            emotionView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.im_chat_group_invitation_edit, menu);
        MenuItem confirmItem = menu.findItem(R.id.chat_menu_confirm);
        // The confirm icon is loaded through the skin utility so it follows the current skin, not
        // the drawable set in the menu file.
        confirmItem.setIcon(CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_confirm));
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Passes the pause to the platter's tiles and closes the keyboard so neither stays active
        // in the background.
        presenterCallback.getPlatter().onPause();
        hideKeyboard();
    }

    /**
     * Home goes through onBackPressed so it gets the same discard prompt. Confirm needs a network
     * connection. Editing an existing invitation with changes asks for confirmation before
     * presenter.dismiss, while a new invitation or an unchanged one goes straight to
     * presenter.dismiss.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume = true;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.chat_menu_confirm) {
            if (!NetWorkUtils.isNetworkAvaiable(this)) {
                ToastUtils.display(this,
                        R.string.im_chat_network_invalid);
            } else {
                hideKeyboard();
                if (invitation != null && hasChanges()) {
                    new MaterialDialog.Builder(this)
                            .title(R.string.im_chat_prompt)
                            .content(R.string.im_chat_group_invitation_modify_tip)
                            .positiveText(R.string.im_chat_confirm)
                            .negativeText(R.string.im_chat_cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.cancel();
                                    presenter.dismiss();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.cancel();
                                }
                            })
                            .show();
                } else {
                    presenter.dismiss();
                }
            }
        } else {
            consume = super.onOptionsItemSelected(item);
        }
        return consume;
    }

    /**
     * Turns each session the SDK emits into the edit widget's CSSession by copying its expiry,
     * path and session fields, and subscribes on the io scheduler. It depends on group having been
     * found in onCreate.
     */
    @Override
    public Observable<CSSession> getSessions() {
        return group.getInvitationSessionObservable()
                .map(new Func1<Object, CSSession>() {
                    @Override
                    public CSSession call(Object o) {
                        return convert((CsSession) o);
                    }

                    private CSSession convert(CsSession cs) {
                        CSSession result = new CSSession();
                        result.setExpireAt(cs.getExpireAt());
                        result.setPath(cs.getPath());
                        result.setSession(cs.getSession());
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * The first back press only closes an open emotion panel. After that, unsaved changes bring up
     * a discard prompt, and with no changes the screen closes as usual.
     */
    @Override
    public void onBackPressed() {
        if (hideEmotionPicker()) {
            return;
        }
        if (hasChanges()) {
            new MaterialDialog.Builder(this)
                    .title(R.string.im_chat_prompt)
                    .content(R.string.im_chat_group_invitation_exit_tip)
                    .positiveText(R.string.im_chat_confirm)
                    .negativeText(R.string.im_chat_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.cancel();
                            finish();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.cancel();
                        }
                    })
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    private boolean hasChanges() {
        // The checks short-circuit in this order, so the cheapest text comparison runs first and
        // later checks are skipped once a change is found.
        return isContentChanged() || isPlatterChanged() || isDaysChanged() || isPolicyChanged();
    }

    /**
     * For a new invitation, any text at all counts as a change. For an existing one, the text has
     * to differ from the saved text, so restoring the exact original text counts as unchanged.
     */
    private boolean isContentChanged() {
        boolean changed = true;
        if (invitation == null) {
            if (TextUtils.isEmpty(presenterCallback.getInvitationTitle())) {
                changed = false;
            }
        } else {
            if (presenterCallback.getInvitationTitle().equals(invitation.getText())) {
                changed = false;
            }
        }
        return changed;
    }

    private boolean isPlatterChanged() {
        return presenterCallback.getPlatter() != null
                && presenterCallback.getPlatter().isChanged();
    }

    /**
     * For a new invitation, anything other than 1 counts as a change, including 0 for permanent.
     * For an existing one, days is compared with the saved day count.
     */
    private boolean isDaysChanged() {
        boolean changed = true;
        if (invitation == null) {
            if (days == 1) {
                changed = false;
            }
        } else {
            if (days == invitation.getDays()) {
                changed = false;
            }
        }
        return changed;
    }

    /**
     * For a new invitation, any policy other than BY_REQUEST counts as a change. For an existing
     * one, the policy is compared with the invitation's own policy.
     */
    private boolean isPolicyChanged() {
        boolean changed = true;
        if (invitation == null) {
            if (policy == GroupInvitationPolicy.BY_REQUEST) {
                changed = false;
            }
        } else {
            if (policy == invitation.getPolicy()) {
                changed = false;
            }
        }
        return changed;
    }

    /**
     * Initialized when the activity is constructed, so it already exists when initViews calls
     * getPlatter during onCreate.
     */
    private InvitationView.Callback2 presenterCallback = new InvitationView.Callback2() {
        @Override
        public void onStart() {
            // Cancels any progress dialog that is still showing before creating a new one, so
            // repeated starts do not stack visible dialogs.
            onFinish();
            progressDialog = ImMaterialDialogUtil.createMaterialProgressDialog(GroupInvitationEditActivity.this,
                    null, getString(R.string.im_chat_group_invitation_requesting));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onFinish() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }

        @Override
        public void onError(Throwable e) {
            ToastUtils.display(GroupInvitationEditActivity.this,
                    ExceptionUtils.getDisplayMessage(GroupInvitationEditActivity.this, e));
        }

        @Override
        public void onInvitationLoaded(Invitation invitation) {
            // Success shows a toast, returns the invitation under the same extra key that launch
            // uses, and closes the screen.
            ToastUtils.display(GroupInvitationEditActivity.this,
                    R.string.im_chat_group_invitation_edit_success);
            Intent intent = new Intent();
            intent.putExtra("invitation", invitation);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public String getInvitationTitle() {
            // Returns an empty string before commonView exists, so isContentChanged can call
            // equals on the result without a null check.
            return commonView == null ? "" : commonView.getInvitationMsg().toString();
        }

        @Override
        public String getInvitationContent() {
            return policy.getValue();
        }

        @Override
        public int getMaxCount() {
            // A checked switch sends 0 for a permanent invitation. Otherwise the raw days field is
            // sent, not the clamped number shown on screen.
            return permanentSwitch.isChecked() ? 0 : days;
        }

        @Override
        public IPlatter getPlatter() {
            return commonView.getPlatter();
        }

        // Only the id of this screen's group closes it, and the deleted-group toast uses the
        // application context because the activity is finishing.
        @Override
        public void onGroupIdReceived(long gid) {
            if (gid == groupId) {
                ToastUtils.display(getApplicationContext(), R.string.im_chat_group_has_been_deleted);
                finish();
            }
        }

        // Reacts only when this group's update lists the current user's uri. The user then takes
        // the new role, and the screen closes if that role may no longer edit invitations.
        @Override
        public void onInviteeRolesLoaded(long groupId, List<String> validUris, RoleInfo info) {
            if (GroupInvitationEditActivity.this.groupId == groupId && info != null) {
                String selfUri = IMGlobalVariable.getCurrentUri();
                for (String uri : validUris) {
                    if (uri.equals(selfUri)) {
                        myRole = info;
                        if (!myRole.isAllowEditInvitation()) {
                            ToastUtils.display(getApplicationContext(),
                                    R.string.im_chat_group_member_role_degrade);
                            finish();
                        }
                    }
                }
            }
        }

        // Refreshes the group notice in the common view only for this screen's group, and ignores
        // events that carry no group or no info.
        @Override
        public void onGroupPrepared(Group group, Map<String, Object> info) {
            if (group == null || info == null) {
                return;
            }
            if (group.getGid() != groupId) {
                return;
            }
            if (commonView != null) {
                commonView.updateGroupNotice(groupId, groupNum);
            }
        }
    };

    /**
     * Set to true in onPause.
     */
    private boolean paused = false;

}
