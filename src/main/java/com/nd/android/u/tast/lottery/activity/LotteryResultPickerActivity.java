/*
 * Shows a draw result that offers a choice of prizes, lets the user pick one and claims it.
 * setupContent reads the LotteryResult from the intent and finishes unless it carries at least two
 * optional prizes, which fill the two gift views. Tapping a gift stores it in selectedPrize,
 * clears the other view's selection and reveals the bottom controls. The claim button runs
 * PickPrizeTask, which on success copies the prize into lotteryResult and hands over to
 * LotteryResultActivity. The mailing confirmation callback claims the same selectedPrize and then
 * sends the delivery address, both in one background command.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.lottery.sdk.bean.AddressInfo;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.u.tast.lottery.command.ActivityCallback;
import com.nd.android.u.tast.lottery.command.NetworkException;
import com.nd.android.u.tast.lottery.common.task.PrizePickTask;
import com.nd.android.u.tast.lottery.util.DisplayUtil2;
import com.nd.android.u.tast.lottery.util.LotteryDaoExceptionWrapper;
import com.nd.android.u.tast.lottery.util.LotteryUtils;
import com.nd.android.u.tast.lottery.util.PrizeLevelUtil;
import com.nd.android.u.tast.lottery.util.ToastUtil2;
import com.nd.android.u.tast.lottery.view.GiftItemView;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

public class LotteryResultPickerActivity extends LotteryResultActivity {

    /**
     * The extra key is the literal ".KEY_LOTTERY_RESULT", the same literal setupContent reads
     * back. The caller gets its result from the page that this one forwards to.
     */
    public static void start(Activity context, int requestCode, LotteryResult lotteryResult) {
        Intent intent = new Intent(context, LotteryResultPickerActivity.class);
        intent.putExtra(".KEY_LOTTERY_RESULT", lotteryResult);
        context.startActivityForResult(intent, requestCode);
    }

    private GiftItemView firstGiftView;
    private GiftItemView secondGiftView;

    /**
     * Null until a gift view reports a prize. After that it holds the last one tapped. The claim
     * button, canMailPrize and pickPrize4 all read it, and onDestroy clears it.
     */
    private Prize selectedPrize;

    private TextView tipText;
    private TextView tipText2;

    @Override
    protected void setupContent() {
        setContentView(R.layout.lot_result_picker_activity);
        bindViews();

        lotteryResult = (LotteryResult) getIntent().getSerializableExtra(".KEY_LOTTERY_RESULT");
        // Two prizes are required because showResult fills exactly the gift views at indexes 0 and
        // 1.
        if (lotteryResult != null && lotteryResult.getOptionalPrizes() != null
                && lotteryResult.getOptionalPrizes().size() >= 2) {
            showResult(lotteryResult);
            startEntranceAnimations();
        } else {
            // finish() does not return early, so the log line below still runs.
            finish();
            Logger.e(LotteryResultPickerActivity.class.getSimpleName(), "param is error");
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        tipText = (TextView) findViewById(R.id.txt_picker_tip);
        tipText2 = (TextView) findViewById(R.id.txt_picker_tip2);
        firstGiftView = (GiftItemView) findViewById(R.id.gift_view);
        secondGiftView = (GiftItemView) findViewById(R.id.gift_view2);

        // For Arabic only the first tip part is shown. Other languages join three parts, and for
        // zh-CN and zh-HK the middle part gets its own size.
        if (LotteryUtils.isArabic(this)) {
            tipText2.setText(getString(R.string.lot_picker_tip_second_first));
        } else {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(getString(R.string.lot_picker_tip_second_first));
            if (!"zh-CN".equalsIgnoreCase(LotteryUtils.getAcceptLanguage(this))
                    && !"zh-HK".equalsIgnoreCase(LotteryUtils.getAcceptLanguage(this))) {
                sb.append(getString(R.string.lot_picker_tip_second));
            } else {
                // The false flag makes the span read its size as pixels, which matches
                // getDimensionPixelSize.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                                R.dimen.lot_name_test_size), false);
                SpannableStringBuilder secondSb = new SpannableStringBuilder();
                secondSb.append(getString(R.string.lot_picker_tip_second));
                secondSb.setSpan(sizeSpan, 0, secondSb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(secondSb);
            }
            sb.append(getString(R.string.lot_picker_tip_third));
            tipText2.setText(sb);
        }

        // The title size is taken from a pixel dimension and converted back to dip before it is
        // handed to the view.
        firstGiftView.setTitleStyle(Tools.pxToDip(this,
                getResources().getDimension(R.dimen.fontsize13)));
        // Picking this gift deselects the other one, so only one prize appears selected. The
        // mailing button's visibility is recomputed for the new choice.
        firstGiftView.setItemListener(new GiftItemView.ItemListener() {
            @Override
            public void onRecvPrize(Prize prize) {
                selectedPrize = prize;
                secondGiftView.setSelected(false);
                bottomController.setVisibility(View.VISIBLE);
                updatePostButtonVisibility();
            }
        });

        secondGiftView.setTitleStyle(Tools.pxToDip(this,
                getResources().getDimension(R.dimen.fontsize13)));
        secondGiftView.setItemListener(new GiftItemView.ItemListener() {
            @Override
            public void onRecvPrize(Prize prize) {
                selectedPrize = prize;
                firstGiftView.setSelected(false);
                bottomController.setVisibility(View.VISIBLE);
                updatePostButtonVisibility();
            }
        });

        receivePrizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the task starts, so a second tap cannot send a
                // second claim. It is not re-enabled, because both outcomes of the task end this
                // page.
                v.setEnabled(false);
                v.setClickable(false);
                // Reads selectedPrize without a check; the button is only reachable once
                // bottomController is shown, which happens only after a gift view reported a prize.
                new PickPrizeTask(LotteryResultPickerActivity.this, selectedPrize, lotteryResult.getTurnId(),
                                lotteryResult.getId(), lotteryResult.getCateId()).execute();
                // The analytics event records which prize id was claimed.
                HashMap map = new HashMap<>();
                map.put("prizeId", selectedPrize.getPrizeId());
                LotteryUtils.trackEventWithParams(
                        LotteryResultPickerActivity.this,
                        "social_lottery_main_claim_prize",
                        map);
            }
        });

        adjustTipTextSize();
    }

    /**
     * Called after every selection change, so the button follows the current prize rather than the
     * first one picked.
     */
    private void updatePostButtonVisibility() {
        if (canMailPrize()) {
            prizesMailingButton.setVisibility(View.VISIBLE);
        } else {
            prizesMailingButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean canMailPrize() {
        // All three conditions must hold. For example, a prize with post enabled but a type other
        // than TYPE_REAL returns false, and the mailing button is hidden.
        return (selectedPrize != null && selectedPrize.isPostEnable())
                && (selectedPrize.getType() == Prize.TYPE_REAL);
    }

    /**
     * Decodes the whole resource only to read its width in pixels, then recycles the bitmap
     * straight away. Returns 0 if decoding yields null.
     */
    private int getBitmapWidth(int id) {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), id);
        int bmpWidth = 0;
        if (bmp != null) {
            bmpWidth = bmp.getWidth();
            bmp.recycle();
        }
        return bmpWidth;
    }

    // Shrinks the tip texts until they fit between the star images
    private void adjustTipTextSize() {
        int star34Width = getBitmapWidth(R.drawable.lot_star3);
        int star4Width = getBitmapWidth(R.drawable.lot_star4);
        // Uses the wider of the two star images, reserved on both sides.
        int starWidth = star34Width > star4Width ? star34Width : star4Width;
        int screenWidth = DisplayUtil2.getScreenWidth(this);
        // Example: a 1080 px screen, 200 px stars and 36 dp at density 3 (108 px) give 1080 - 400
        // - 108 = 572 px.
        int tipMaxWidth = screenWidth - starWidth * 2
                        - DisplayUtil2.dpToPx(this, 36.0F);
        String tip2 = getString(R.string.lot_picker_tip_second);
        String tip3 = getString(R.string.lot_picker_tip_third);
        // Only the second and third tip parts are measured, and only with tipText's paint.
        // tipText2 is shrunk by the same amount.
        String tip = tip2 + tip3;
        int tipWidth = (int) tipText.getPaint().measureText(tip);
        float textSize = tipText.getTextSize();

        // Each pass lowers the size by one pixel and measures again. Text 640 px wide at 48 px
        // against a 572 px limit ends at about 42 px, since the width scales roughly with the
        // size.
        while (tipWidth > tipMaxWidth) {
            textSize -= 1;
            tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tipText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tipWidth = (int) tipText.getPaint().measureText(tip);
        }
    }

    @Override
    protected void showResult(LotteryResult result) {
        if (result != null) {
            // Reads the rank from the field rather than from the parameter. Both hold the same
            // object when called from setupContent.
            levelText.setText(PrizeLevelUtil.getPrizeLevel(this, lotteryResult.getRank()));
            levelBackgroundText.setText(PrizeLevelUtil.getPrizeLevel(this, lotteryResult.getRank()));
            // The size check is repeated here because showResult can be called with a result other
            // than the field that setupContent checked.
            if (result.getOptionalPrizes() != null
                    && result.getOptionalPrizes().size() >= 2) {
                firstGiftView.setData(result.getOptionalPrizes().get(0));
                secondGiftView.setData(result.getOptionalPrizes().get(1));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the base teardown still sees the selection.
        selectedPrize = null;
    }

    @Override
    protected void startEntranceAnimations() {
        // The level layout bounces first. The stars and background, each gift's icon and title,
        // and finally the two tips follow in increasing order of their first timing argument.
        levelLayout.startAnimation(createBounceAnimation(levelLayout, 1000));

        postStartAnimation(star1, 70, 1100);
        postStartAnimation(star2, 100, 1100);
        postStartAnimation(star3, 400, 1100);
        postStartAnimation(star4, 400, 1100);
        postStartAnimation(pinkBg, 400, 1100);

        // The first gift's icon and title share one start value. The second gift's pair uses a
        // later one, so the two gifts appear in turn.
        postStartSpring(firstGiftView.getPrizeIcon(), 800, 700);
        postStartSpring(firstGiftView.getPrizeTitle(), 800, 1100);

        postStartSpring(secondGiftView.getPrizeIcon(), 1100, 700);
        postStartSpring(secondGiftView.getPrizeTitle(), 1100, 1100);

        postStartAnimation(tipText, 1200, 1500);
        postStartAnimation(tipText2, 1200, 1500);
    }

    @Override
    protected void reparentViews() {
        super.reparentViews();
        // The tip texts and each gift's title and icon are moved to the root. This relies on a
        // GiftItemView's first child being the ViewGroup that holds its title and icon.
        moveToRoot((ViewGroup) findViewById(R.id.tip_layout), findViewById(R.id.txt_picker_tip));
        moveToRoot((ViewGroup) findViewById(R.id.tip_layout), findViewById(R.id.txt_picker_tip2));
        moveToRoot((ViewGroup) firstGiftView.getChildAt(0), firstGiftView.getPrizeTitle());
        moveToRoot((ViewGroup) firstGiftView.getChildAt(0), firstGiftView.getPrizeIcon());
        moveToRoot((ViewGroup) secondGiftView.getChildAt(0), secondGiftView.getPrizeTitle());
        moveToRoot((ViewGroup) secondGiftView.getChildAt(0), secondGiftView.getPrizeIcon());
        // INVISIBLE rather than GONE keeps the views' space in the layout while they are hidden.
        setViewsVisibility(View.INVISIBLE);
    }

    @Override
    protected void setViewsVisibility(int visibility) {
        // Extends the base set with the six views that reparentViews moved, so they are shown and
        // hidden together with the rest.
        super.setViewsVisibility(visibility);
        firstGiftView.getPrizeIcon().setVisibility(visibility);
        firstGiftView.getPrizeTitle().setVisibility(visibility);
        secondGiftView.getPrizeIcon().setVisibility(visibility);
        secondGiftView.getPrizeTitle().setVisibility(visibility);
        tipText.setVisibility(visibility);
        tipText2.setVisibility(visibility);
    }

    /**
     * Uses the outer activity's lotteryResult, so a successful pick changes the result this page
     * holds.
     */
    private class PickPrizeTask extends PrizePickTask {

        public PickPrizeTask(Context context, Prize prize, long turnId, long itemId, long cateId) {
            super(context, prize, turnId, itemId, cateId);
        }

        @Override
        protected Prize pickPrize2(Object... params) {
            // When offline it returns null without calling the base, which leads into the failure
            // branch of onPrizePicked if the base passes that null on.
            if (!LotteryUtils.isNetworkAvailable(context)) {
                return null;
            }
            return super.pickPrize2(params);
        }

        @Override
        protected void onPreExecute() {
            // Replaces the base pre-execute step with a progress dialog that shows the picking
            // message.
            progressDialog = ProgressDialog
                            .show(context, "", context.getString(R.string.lot_on_picking_prize),
                                            false);
        }

        @Override
        protected void onPrizePicked(Prize prize) {
            super.onPrizePicked(prize);
            // Both branches end the page: success forwards to the plain result page and failure
            // finishes. A null prize first shows errorMessage when there is one.
            if (prize != null) {
                copyPrizeToResult(lotteryResult, prize);
                showPickedResult();
            } else {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtil2.showToast(context, errorMessage);
                }
                finish();
            }
        }

        /**
         * The claim message becomes the result's comment, so the follow-up page shows it as an
         * ordinary result.
         */
        private void copyPrizeToResult(LotteryResult result, Prize prize) {
            result.setPrizeId(prize.getPrizeId());
            result.setType(prize.getType());
            result.setImageId(prize.getImageId());
            result.setComment(prize.getClaimMessage());
            result.setPrizeName(prize.getPrizeName());
            // After this the result no longer passes the two-prize check in setupContent.
            result.setOptionalPrizes(null);
        }
    }

    @Override
    protected MaterialDialog.SingleButtonCallback confirmCallback(
            final AddressInfo addressInfo) {
        // Shows the blocking dialog before the command runs and unlocks it in both callbacks.
        return new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                loadDialog.lockLoadData_Block("");
                LotteryUtils.sendCommand(new RequestCommand<Boolean>() {
                    @Override
                    public Boolean execute() throws Exception {
                        // The claim runs before the address patch. If pickPrize4 throws, no
                        // delivery info is sent and handleError runs instead.
                        pickPrize4();
                        patchDeliveryInfo(addressInfo, lotteryResult.getId());
                        return true;
                    }
                }, new ActivityCallback<Boolean>(LotteryResultPickerActivity.this) {
                    @Override
                    public void handleSuccess(Boolean data) {
                        loadDialog.unLockLoadData_Block();

                        // execute only ever returns true, so a finished command always shows the
                        // confirmation toast and closes the page.
                        if (data) {
                            ToastUtil2.showStringToast(LotteryResultPickerActivity.this,
                                    R.string.lot_prizes_mailing_confirm_toast);
                            finish();
                        }
                    }

                    @Override
                    public void handleError(Exception ex) {
                        loadDialog.unLockLoadData_Block();

                        // Only network and DAO errors show a toast. Any other exception is only
                        // logged, and the page stays open.
                        if (ex instanceof NetworkException) {
                            ToastUtil2.showShortToast(LotteryResultPickerActivity.this,
                                    ex.getMessage());
                        } else if (ex instanceof DaoException) {
                            new LotteryDaoExceptionWrapper((DaoException) ex)
                                    .showErrorToast(LotteryResultPickerActivity.this);
                        }
                        Logger.e(LotteryResultActivity.class, ex.getMessage());
                    }
                });
            }
        };
    }

    /**
     * Shows the picked prize as an ordinary result, which answers the draw page in this page's
     * place.
     */
    private void showPickedResult() {
        Intent intent = new Intent(this, LotteryResultActivity.class);
        intent.putExtra(KEY_LOTTERY_RESULT, lotteryResult);
        // The flag passes this page's pending result duty to the new activity. That needs a caller
        // that used startActivityForResult, as start() does.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    /**
     * A blocking service call, so it must run off the main thread, as it does inside the command.
     * It assumes selectedPrize is set, which canMailPrize also requires before the mailing button
     * appears.
     */
    private void pickPrize4() throws DaoException {
        LotteryManager.INSTANCE.getJackpotService().pickPrize(lotteryResult.getTurnId(), lotteryResult.getId(),
                lotteryResult.getCateId(),
                selectedPrize.getPrizeId());
    }
}
