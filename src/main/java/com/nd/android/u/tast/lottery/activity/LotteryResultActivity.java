/*
 * Shows the prize from a lottery draw and lets the user claim it or have it mailed. On creation it
 * reads the LotteryResult from the launching Intent, fills in the level, image and name, and
 * queues staggered scale animations through a shared Handler. On the first window focus the
 * animated views are moved into the root layout at the same screen position and hidden; each
 * animation's start makes its view visible again. Claiming goes by the prize's numeric type: a
 * dialog, a toast, or a progress dialog with a polling timer. Mailing loads or picks an address,
 * confirms it in a dialog, then sends the delivery data for the record on a background command.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.lottery.sdk.bean.AddressInfo;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.u.tast.lottery.command.ActivityCallback;
import com.nd.android.u.tast.lottery.command.NetworkException;
import com.nd.android.u.tast.lottery.common.task.TaskResult;
import com.nd.android.u.tast.lottery.util.LotteryDaoExceptionWrapper;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.LotteryUtils;
import com.nd.android.u.tast.lottery.util.PollTimer;
import com.nd.android.u.tast.lottery.util.PrizeLevelUtil;
import com.nd.android.u.tast.lottery.util.ToastUtil2;
import com.nd.android.socialshare.view.LoadDataProgressDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.address.AddressSdkManager;
import com.nd.social.trade.sdk.address.bean.Address;
import com.nd.social.trade.sdk.address.bean.ParamObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 中奖结果展示界面
 * 
 */

public class LotteryResultActivity extends LotteryBaseActivity {

    /**
     * Intent extra key under which start() stores the LotteryResult and setupContent() reads it
     * back.
     */
    public static final String KEY_LOTTERY_RESULT = ".KEY_LOTTERY_RESULT";
    /**
     * Request code checked in onActivityResult before reading a picked address.
     */
    private static final int REQUEST_ADDRESSES_RESULT = 1;
    protected ImageView star1;
    protected ImageView star2;
    protected ImageView star3;
    protected ImageView star4;
    protected ImageView prizeImage;
    protected TextView prizeName;
    protected TextView levelText;
    protected TextView levelBackgroundText;
    protected RelativeLayout rootLayout;
    protected RelativeLayout levelLayout;
    protected LinearLayout prizeLayout;
    protected Button receivePrizeButton;
    protected Button prizesMailingButton;
    /**
     * Created in bindViews(); queues the delayed animation starts.
     */
    protected Handler handler;
    protected LotteryResult lotteryResult;
    /**
     * Set on the first window focus so the views are moved into rootLayout only once.
     */
    protected boolean animationStarted;
    protected ImageView pinkBg;
    protected LinearLayout bottomController;
    /**
     * Blocking loader shown while the address fetch or the delivery save runs, and released in
     * both success and error callbacks.
     */
    protected LoadDataProgressDialog loadDialog;
    /**
     * Created only for type-3 prizes while claimTimer polls. Cleared by dismissProgress().
     */
    protected ProgressDialog progressDialog;

    /**
     * Opens this screen for a result, so the caller's onActivityResult gets the requestCode back
     * when it finishes. The result goes in as an extra and is read back with getSerializableExtra.
     */
    public static void start(Activity from, int requestCode, LotteryResult lotteryResult){
        Intent intent = new Intent(from, LotteryResultActivity.class);
        intent.putExtra(KEY_LOTTERY_RESULT, lotteryResult);
        from.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent();
    }

    @Override
    protected void initTheme() {
        setTheme(R.style.lot_Transparent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page name is the simple class name with the last eight characters ("Activity") removed,
        // e.g. "LotteryResultActivity" becomes "LotteryResult". The same name is passed to endPage
        // in onPause.
        LotteryUtils.beginPage(this, getClass().getSimpleName().substring(0, getClass().getSimpleName().length()-"Activity".length()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LotteryUtils.endPage(this,getClass().getSimpleName().substring(0, getClass().getSimpleName().length()-"Activity".length()));
    }

    /**
     * Views must be bound before showResult uses them. If the extra is missing, the screen logs,
     * shows a toast and finishes without showing a result or starting animations.
     */
    protected void setupContent() {
        setContentView(R.layout.lot_result_activity);
        bindViews();

        lotteryResult = (LotteryResult) getIntent().getSerializableExtra(KEY_LOTTERY_RESULT);
        if (lotteryResult == null) {
            Logger.e(LotteryResultActivity.class.getSimpleName(), "param is error");
            ToastUtil2.showToast(this, "param is error");
            finish();
            return;
        }

        showResult(lotteryResult);

        startEntranceAnimations();
    }

    /**
     * Looks up every view used later and wires both buttons. It also creates the Handler that the
     * entrance animations post to, so it must run before startEntranceAnimations.
     */
    protected void bindViews() {
        loadDialog = new LoadDataProgressDialog(this);
        levelText = (TextView)findViewById(R.id.txt_level);
        levelBackgroundText = (TextView)findViewById(R.id.txt_level_background);

        rootLayout = (RelativeLayout)findViewById(R.id.root_layout);
        levelLayout = (RelativeLayout)findViewById(R.id.level_layout);

        star1 = (ImageView)findViewById(R.id.img_star1);
        star2 = (ImageView)findViewById(R.id.img_star2);
        star3 = (ImageView)findViewById(R.id.img_star3);
        star4 = (ImageView)findViewById(R.id.img_star4);
        pinkBg = (ImageView)findViewById(R.id.img_pink_bg);

        prizeLayout = (LinearLayout)findViewById(R.id.prize_layout);
        prizeImage = (ImageView)findViewById(R.id.img_prize);
        prizeName = (TextView)findViewById(R.id.txt_prize_name);

        bottomController = (LinearLayout)findViewById(R.id.ll_lot_result_bottom_controller);

        receivePrizeButton = (Button) findViewById(R.id.btn_recv_prize);
        receivePrizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button at once keeps a second tap from starting another claim
                // while the first one's dialog, toast or timer is still running.
                view.setEnabled(false);
                view.setClickable(false);
                claimPrize();
                HashMap<String, Object> map = new HashMap<>();
                // The tracking event carries the prize id from the current lotteryResult.
                map.put("prizeId", lotteryResult.getPrizeId());
                LotteryUtils.trackEventWithParams(LotteryResultActivity.this, "social_lottery_main_claim_prize", map);
            }
        });

        prizesMailingButton = (Button) findViewById(R.id.btn_prizes_mailing);
        prizesMailingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks the UI with the loader before the default-address request starts. Both
                // callbacks below release it.
                loadDialog.lockLoadData_Block("");
                LotteryUtils.sendCommand(new RequestCommand() {
                    @Override
                    public Object execute() throws Exception {
                        return fetchDefaultAddress();
                    }
                    public Address fetchDefaultAddress() throws Exception{
                        ParamObj paramObj = new ParamObj();
                        // Asks the address service for the default address of the "lottery"
                        // business type.
                        paramObj.setBizTypeVaule("lottery");
                        return AddressSdkManager.getInstance().getAddressService().getDefaultAddressDetail(paramObj);
                    }
                }, new ActivityCallback<Address>(LotteryResultActivity.this){

                    @Override
                    public void handleSuccess(Address address) {
                        loadDialog.unLockLoadData_Block();
                        // With no default address stored, the address screen opens instead of the
                        // confirm dialog.
                        if(address == null){
                            LotteryUtils.openDefaultAddress(LotteryResultActivity.this);
                        }else{
                            StringBuffer addressStr = new StringBuffer();
                            // Joins the three area names and the street address with no separator
                            // between them to form the full address shown in the dialog.
                            addressStr.append(address.getArea_name1()).append(address.getArea_name2()).append(address.getArea_name3()).append(address.getAddress());
                            AddressInfo addressInfo = new AddressInfo();
                            addressInfo.setMobile(address.getMobile());
                            addressInfo.setConsignee(address.getConsignee());
                            addressInfo.setFullAddress(addressStr.toString());
                            showAddressDialog(addressInfo);
                        }
                    }

                    @Override
                    public void handleError(Exception e) {
                        loadDialog.unLockLoadData_Block();
                        // Network errors show their message and DAO errors go through the
                        // wrapper's toast. Any other exception is only logged.
                        if (e instanceof NetworkException) {
                            ToastUtil2.showShortToast(LotteryResultActivity.this, e.getMessage());
                        } else if (e instanceof DaoException) {
                            (new LotteryDaoExceptionWrapper((DaoException)e)).showErrorToast(LotteryResultActivity.this);
                        }
                        Logger.e(LotteryResultActivity.class, e.getMessage());
                    }
                });
            }
        });

        handler = new Handler();
    }

    /**
     * Passes the result's type, prize name and comment to handleResultType, which chooses how the
     * claim ends.
     */
    protected void claimPrize() {
        int itemType = lotteryResult.getType();
        String itemComment = lotteryResult.getComment();
        String name = lotteryResult.getPrizeName();
        handleResultType(itemType, name, itemComment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer here keeps later ticks from reading lotteryResult after it is set to
        // null below. Dismissing the progress dialog stops it from outliving the window.
        claimTimer.cancel();
        lotteryResult = null;
        dismissProgress();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Views have real screen positions only once the window is laid out, so the reparenting
        // waits for the first focus instead of running in onCreate.
        if (hasFocus && !animationStarted) {
            animationStarted = true;
            reparentViews();
        }
    }

    /**
     * Moves each animated view out of its nested container into rootLayout, keeping its on-screen
     * position, then hides them all. The prize image stays in its container. prizeName and
     * prizeLayout move only when both exist, and bottomController is moved but not hidden.
     */
    protected void reparentViews() {
        ViewGroup container = (ViewGroup)findViewById(R.id.top_layout);
        moveToRoot(container, star1);
        moveToRoot(container, levelLayout);
        moveToRoot(container, star2);

        container = (ViewGroup)findViewById(R.id.center_layout);
        moveToRoot(container, star3);
        moveToRoot(container, star4);
        //Don't move the prize image
        container = (ViewGroup)findViewById(R.id.body_layout);
        moveToRoot(container, pinkBg);

        if (prizeName != null && prizeLayout != null) {
            moveToRoot(container, prizeName);

            container = (ViewGroup)findViewById(R.id.center_layout);
            moveToRoot(container, prizeLayout);
        }

        container = (ViewGroup)findViewById(R.id.body_layout);
        moveToRoot(container, bottomController);

        setViewsVisibility(View.INVISIBLE);
    }

    /**
     * Applies one visibility to the stars, pink background and level layout. The prize name and
     * layout are included only when prizeName and prizeImage are present.
     */
    protected void setViewsVisibility(int visibility) {
        star1.setVisibility(visibility);
        star2.setVisibility(visibility);
        star3.setVisibility(visibility);
        star4.setVisibility(visibility);
        pinkBg.setVisibility(visibility);
        levelLayout.setVisibility(visibility);
        if(prizeName != null && prizeImage != null) {
            prizeName.setVisibility(visibility);
            prizeLayout.setVisibility(visibility);
        }
    }

    /**
     * Turns the view's global position into margins relative to rootLayout, so it sits at the same
     * spot after the move. Example: a view whose left edge is at 120 inside a root whose left edge
     * is at 20 gets leftMargin 100. The bottom margin, width and height are copied from the old
     * layout params, and the view is re-added with new RelativeLayout params.
     */
    protected void moveToRoot(ViewGroup container, View view) {
        Rect frame = new Rect();
        Rect frameLot = new Rect();
        view.getGlobalVisibleRect(frame);
        rootLayout.getGlobalVisibleRect(frameLot);

        // The cast requires the view's current layout params to be MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        layoutParams.leftMargin = frame.left - frameLot.left;
        layoutParams.rightMargin =  frameLot.right - frame.right;
        layoutParams.topMargin = frame.top - frameLot.top;
        // The view must be removed from its old parent before addView, because a view can have
        // only one parent.
        container.removeView(view);

        RelativeLayout.LayoutParams origLayoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        origLayoutParams.leftMargin = layoutParams.leftMargin;
        origLayoutParams.rightMargin = layoutParams.rightMargin;
        origLayoutParams.topMargin = layoutParams.topMargin;
        origLayoutParams.bottomMargin = layoutParams.bottomMargin;
        origLayoutParams.height = layoutParams.height;
        origLayoutParams.width = layoutParams.width;

        rootLayout.addView(view, origLayoutParams);
    }

    protected Animation createScaleAnimation(float start, float end, int duration) {
        // Scales both axes equally from start to end around the view's center (0.5 of its own
        // width and height).
        ScaleAnimation anim = new ScaleAnimation(start, end, start, end,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        return anim;
    }

    /**
     * Five scale steps from 0 up past full size, then damped down to 1.0. Each step's time is a
     * fraction of unitDuration: at 1000 ms they last 291, 166, 166, 166 and 208 ms, about one
     * second in all.
     */
    protected Animation createBounceAnimation(View target, int unitDuration) {
        List<AnimationStep> list = new ArrayList<AnimationStep>();
        list.add(new AnimationStep(0.0f, 1.88f, 0.29166667f));
        list.add(new AnimationStep(1.88f, 0.6f, 0.16666667f));
        list.add(new AnimationStep(0.6f, 1.04f, 0.16666667f));
        list.add(new AnimationStep(1.04f, 0.92f, 0.16666667f));
        list.add(new AnimationStep(0.92f, 1.0f, 0.20833333f));
        return createSequence(target, unitDuration, list);
    }

    /**
     * Like the bounce, but with a first overshoot to 1.75 and time fractions 0.15, 0.2, 0.2, 0.2
     * and 0.25, which add up to 1. At 700 ms the steps last 105, 140, 140, 140 and 175 ms.
     */
    protected Animation createSpringAnimation(View target, int unitDuration) {
        List<AnimationStep> list = new ArrayList<AnimationStep>();
        list.add(new AnimationStep(0.0f, 1.75f, 0.15f));
        list.add(new AnimationStep(1.75f, 0.75f, 0.2f));
        list.add(new AnimationStep(0.75f, 1.08f, 0.2f));
        list.add(new AnimationStep(1.08f, 0.97f, 0.2f));
        list.add(new AnimationStep(0.97f, 1.0f, 0.25f));
        return createSequence(target, unitDuration, list);
    }

    /**
     * Builds one ScaleAnimation per step and chains them: the end of step i starts step i+1 on the
     * same view. Only the first animation is returned for the caller to start. The last step gets
     * no listener, and an empty step list returns null.
     */
    protected Animation createSequence(final View target,
                                       int unitDuration, final List<AnimationStep> params) {
        final List<Animation> list = new ArrayList<Animation>();
        for (final AnimationStep param : params) {
            // The step length is timeScale times unitDuration, cut down to whole milliseconds by
            // the int cast.
            list.add(createScaleAnimation(param.fromScale, param.toScale, (int)(param.timeScale * unitDuration)));
        }

        for (int i = 0; i < list.size() - 1; i++) {
            final int finalI = i;
            Animation anim = list.get(i);

            setFinishListener(target, anim, new AnimationFinishListener() {
                @Override
                public void onAnimationFinish() {
                    target.startAnimation(list.get(finalI + 1));
                }
            });
        }

        if (!list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * The start callback is what makes a view hidden by reparentViews visible again. Both
     * callbacks do nothing once the activity is finishing, so a closing screen neither reveals
     * views nor starts the next step.
     */
    protected void setFinishListener(final View target,
                                     Animation anim, final AnimationFinishListener listener) {
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (!isFinishing()) {
                    target.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isFinishing()) {
                    listener.onAnimationFinish();
                }
            }
        });
    }

    /**
     * The level layout bounces at once over 1000 ms. The stars and pink background follow after
     * 70, 100 and 400 ms with 1100 ms bounces. Prize layout and name spring in after 800 ms, over
     * 700 and 1100 ms, only when both views exist.
     */
    protected void startEntranceAnimations() {
        levelLayout.startAnimation(createBounceAnimation(levelLayout, 1000));
        postStartAnimation(star1, 70, 1100);
        postStartAnimation(star2, 100, 1100);
        postStartAnimation(star3, 400, 1100);
        postStartAnimation(star4, 400, 1100);
        postStartAnimation(pinkBg, 400, 1100);

        if(prizeName != null && prizeLayout != null) {
            postStartSpring(prizeLayout, 800, 700);
            postStartSpring(prizeName, 800, 1100);
        }
    }

    /**
     * The delayed start is skipped if the activity is finishing by the time the Handler runs it.
     */
    protected void postStartAnimation(final View target, int delay, final int duration) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    target.startAnimation(createBounceAnimation(target, duration));
                }
            }
        }, delay);
    }

    /**
     * Unlike postStartAnimation, this runnable starts the spring without checking isFinishing.
     */
    protected void postStartSpring(final View target, int delay, final int duration) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                target.startAnimation(createSpringAnimation(target, duration));
            }
        }, delay);
    }

    /**
     * The null check is on the argument, but the values are read from the lotteryResult field,
     * which is the same object when called from setupContent.
     */
    protected void showResult(LotteryResult result) {
        if(result != null){
            showPrize(lotteryResult.getRank(), lotteryResult.getImageId(), lotteryResult.getPrizeName());
        }
    }

    protected void showPrize(int level, String imageId, String name) {
        // 显示奖项等级
        levelText.setText(PrizeLevelUtil.getPrizeLevel(this, level));
        levelBackgroundText.setText(PrizeLevelUtil.getPrizeLevel(this, level));

        // 加载奖品图片
        LotteryImageLoader.loadDefault(this, prizeImage, imageId);

        // 显示奖项名称
        if(prizeName != null && prizeImage != null && prizeLayout != null) {
            prizeName.setText(name);
            prizeLayout.setSelected(true);
            prizeName.setSelected(true);
        }

        bottomController.setVisibility(View.VISIBLE);
        //需要根据奖项类型决定显示谁
        if(canMailPrize()){
            prizesMailingButton.setVisibility(View.VISIBLE);
        }else{
            prizesMailingButton.setVisibility(View.GONE);
        }

    }

    /**
     * Mailing is offered only for TYPE_REAL prizes that allow delivery.
     */
    protected boolean canMailPrize() {
        // Both conditions must hold: delivery is allowed, and the type equals Prize.TYPE_REAL.
        return lotteryResult.isPostEnable()
                && lotteryResult.getType() == Prize.TYPE_REAL;
    }

    /**
     * Built with 5000 and 1000. Each tick polls the claim status kept by LotMainActivity for this
     * prize type, and onFinish handles the case where no final status came.
     */
    protected PollTimer claimTimer = new PollTimer(5000, 1000) //5  s
    {

        @Override
        public void onTick(long millisUntilFinished)
        {
            TaskResult claimResult = LotMainActivity.getBusinessClaimResult(lotteryResult.getType());
            Log.d("@@", "claimResult:" + claimResult);
            switch (claimResult)
            {
                // OK shows the success toast and then falls through into OK_WITHOUT_MSG, which
                // shares the close path: dismiss progress, finish, stop the timer.
                case OK:
                    ToastUtil2.showLongToast(LotteryResultActivity.this, getString(R.string.lot_receive_succ, lotteryResult.getPrizeName()));
                case OK_WITHOUT_MSG:
                    dismissProgress();
                    finish();
                    cancel();
                    break;

                // FAILED shows the failure toast and falls through into FAILED_WITHOUT_MSG's close
                // path in the same way.
                case FAILED:
                    ToastUtil2.showLongToast(LotteryResultActivity.this, getString(R.string.lot_receive_fail));
                case FAILED_WITHOUT_MSG:
                    dismissProgress();
                    finish();
                    cancel();
                    break;

                // WAIT and any other status keep polling until the next tick.
                case WAIT:
                default:
                    break;
            }
        }

        @Override
        public void onFinish()
        {
            // Reached when no OK or FAILED status came before the timer ran out. It shows a
            // timeout toast and closes the screen.
            ToastUtil2.showLongToast(LotteryResultActivity.this, getString(R.string.lot_receive_timeout));
            finish();
        }
    };

    /**
     * Picks the claim flow by numeric type. Type 1 shows a dialog that cannot be cancelled and
     * finishes on OK. Types 2 and 4 finish at once with a toast. Type 3 waits on claimTimer behind
     * a progress dialog. Any other type is logged and the screen finishes.
     */
    protected void handleResultType(int itemType, String lotteryName, String itemComment)
    {
        if (itemType == 1) // 实物奖
        {
            String message;
            // A non-empty comment replaces the default tip text, for both the dialog here and the
            // toast for types 2 and 4.
            if ((itemComment != null) && (itemComment.length() > 0))
            {
                message = itemComment;
            }
            else
            {
                message = getString(R.string.lot_get_prise_tip_info);
            }

            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.lot_get_prise)
                    .setMessage(message)
                    .setPositiveButton(R.string.lot_ok, new AlertDialog.OnClickListener()
                    {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which)
                        {
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();
        }
        else if ((itemType == 2) || (itemType == 4))
        {
            finish();
            // For example, an empty comment and the name "Mug" give the lot_receive_succ string
            // formatted with "Mug".
            ToastUtil2.showLongToast(LotteryResultActivity.this,
                    itemComment != null && itemComment.length() > 0 ? itemComment : getString(R.string.lot_receive_succ, lotteryName));
        }
        else if (itemType == 3)
        {
            // The progress dialog is stored so dismissProgress can close it when the poll ends or
            // the activity is destroyed.
            progressDialog = ProgressDialog.show(this,
                    "",
                    getString(R.string.lot_claiming),
                    false);

            claimTimer.start();
        }
        else
        {
            Log.w("LotResultPopDialog", "@@ 未知的中奖物品类型!!!");
            finish();
        }
    }

    private void dismissProgress()
    {
        // The field is cleared only when the dialog was showing. A dialog that is already hidden
        // stays referenced.
        if ((progressDialog != null) && (progressDialog.isShowing()))
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Shows consignee, phone and full address in a centered dialog. Confirm saves the delivery
     * info, "change" opens the address screen, and the neutral button has no handler attached.
     */
    protected void showAddressDialog(AddressInfo addressInfo) {
        MaterialDialog.Builder build = new MaterialDialog.Builder(this);
        StringBuffer sb = new StringBuffer();
        // 收货人、电话、地址各占一行
        sb.append(addressInfo.getConsignee()).append("\n")
                .append(addressInfo.getMobile()).append("\n")
                .append(addressInfo.getFullAddress());
        build.content(sb.toString());

        build.negativeText(R.string.lot_prizes_mailing_change);
        build.neutralText(R.string.lot_prizes_mailing_cancel);
        build.positiveText(R.string.lot_prizes_mailing_confirm);
        build.contentGravity(GravityEnum.CENTER);
        build.onNegative(cancelCallback());
        build.onPositive(confirmCallback(addressInfo));
        MaterialDialog dialog = build.build();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_ADDRESSES_RESULT with a non-null "consignee.info.selected"
        // map reopens the confirm dialog. Its consignee, mobile and address keys fill the
        // AddressInfo.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == REQUEST_ADDRESSES_RESULT){
                if(data != null){
                    HashMap<String, Object> map = (HashMap<String, Object>) data.getSerializableExtra("consignee.info.selected");
                    if(map != null){
                        AddressInfo addressInfo = new AddressInfo();
                        addressInfo.setConsignee((String)map.get("consignee"));
                        addressInfo.setMobile((String)map.get("mobile"));
                        addressInfo.setFullAddress((String)map.get("address"));
                        showAddressDialog(addressInfo);
                    }
                }
            }
        }
    }

    /**
     * Backs the dialog's negative ("change") button by opening the default address screen.
     */
    protected MaterialDialog.SingleButtonCallback cancelCallback() {
        return new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                LotteryUtils.openDefaultAddress(LotteryResultActivity.this);
            }
        };
    }

    /**
     * Saves the shown address against the record id of the current result on a background command,
     * holding the blocking loader meanwhile. On success it shows a confirmation toast and closes
     * the screen.
     */
    protected MaterialDialog.SingleButtonCallback confirmCallback(final AddressInfo addressInfo) {

        return new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                loadDialog.lockLoadData_Block("");

                LotteryUtils.sendCommand(new RequestCommand() {
                    @Override
                    public Object execute() throws Exception {
                        // execute returns true only after patchDeliveryInfo completes without
                        // throwing. Any failure reaches handleError.
                        return saveDeliveryInfo();
                    }
                    public Boolean saveDeliveryInfo() throws Exception{
                        patchDeliveryInfo(addressInfo, lotteryResult.getId());
                        return true;
                    }
                }, new ActivityCallback<Boolean>(LotteryResultActivity.this){

                    @Override
                    public void handleSuccess(Boolean entity) {
                        loadDialog.unLockLoadData_Block();

                        if(entity){
                            ToastUtil2.showStringToast(LotteryResultActivity.this, R.string.lot_prizes_mailing_confirm_toast);
                            finish();
                        }
                    }

                    @Override
                    public void handleError(Exception e) {
                        loadDialog.unLockLoadData_Block();
                        // Error handling matches the address fetch: network and DAO errors show a
                        // toast, and every error is logged.
                        if (e instanceof NetworkException) {
                            ToastUtil2.showShortToast(LotteryResultActivity.this, e.getMessage());
                        } else if (e instanceof DaoException) {
                            (new LotteryDaoExceptionWrapper((DaoException)e)).showErrorToast(LotteryResultActivity.this);
                        }
                        Logger.e(LotteryResultActivity.class, e.getMessage());
                    }
                });
            }
        };
    }

    // 提交中奖记录的收货信息
    protected void patchDeliveryInfo(@NonNull AddressInfo addressInfo, long resultId)throws JsonProcessingException, DaoException {
        // Converts the address into the request body, which is then patched onto the lottery
        // record with the given id. Serialization and service errors propagate to the caller.
        HashMap<String, Object> data = LotteryUtils.buildDeliveryData(addressInfo);
        LotteryManager.INSTANCE.getLotteryService().patchLotteryRecordDeliveryInfo(resultId,data);
    }

    /**
     * Called when one step of a chained scale sequence ends, so the next step can start.
     */
    protected interface AnimationFinishListener {
        void onAnimationFinish();
    }

    /**
     * One step of a scale sequence: start and end scale, plus the step's share of the unit
     * duration. The outer class reads the private fields directly.
     */
    protected class AnimationStep {
        private float fromScale;
        private float toScale;
        private float timeScale;

        public AnimationStep(float fromScale, float toScale, float timeScale) {
            this.fromScale = fromScale;
            this.toScale = toScale;
            this.timeScale = timeScale;
        }
    }

}
