/*
 * Runs a lottery screen on which a highlight circles a grid of 20 prize panels until it stops on
 * the drawn prize. On creation a background task loads the jackpot and prize list, pads the list
 * to 20 entries and fills the panels, then a second task loads winner records for the marquee;
 * each resume reloads the remaining draw count. Pressing start posts the ticker runnable every 100
 * ms while a plain thread calls drawLottery and sets targetIndex. The ticker sends step, stop,
 * abort or timeout messages to the handler, and a stop opens a result screen whose return with
 * request code 100 resets the screen. A broadcast receiver stores claim results from outside
 * business systems in a static map that the draw thread reads once after each draw.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.lottery.sdk.bean.Jackpot;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.u.tast.lottery.common.LotteryDataHelperFactory;
import com.nd.android.u.tast.lottery.common.task.LotteryTask;
import com.nd.android.u.tast.lottery.common.task.TaskListener;
import com.nd.android.u.tast.lottery.common.task.TaskListenerAdapter;
import com.nd.android.u.tast.lottery.common.task.TaskParams;
import com.nd.android.u.tast.lottery.common.task.TaskResult;
import com.nd.android.u.tast.lottery.dataStructure.PrizeData;
import com.nd.android.u.tast.lottery.util.ComponentPropertyUtil;
import com.nd.android.u.tast.lottery.util.DisplayUtil2;
import com.nd.android.u.tast.lottery.util.LotteryDaoExceptionWrapper;
import com.nd.android.u.tast.lottery.util.LotteryUtils;
import com.nd.android.u.tast.lottery.util.ToastUtil2;
import com.nd.android.u.tast.lottery.view.PrizePanelView;
import com.nd.android.u.tast.lottery.view.ScrollDoubleLayout;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LotMainActivity extends LotteryBaseActivity implements View.OnClickListener
{
    // views
	private ImageView backButton;
    /**
     * Red dot shown when the loaded jackpot reports unclaimed prizes; hidden once the user opens
     * the own record list.
     */
    private ImageView unrecvIcon;
	/**
	 * Marquee of recent winners, fed pairs of records by RecordLoadTask; clicking it opens the
	 * recent record list.
	 */
	private ScrollDoubleLayout userScrollLayout;
	private RelativeLayout lotteryLayout;
	private TextView noUsersText;
	/**
	 * Four containers of the prize grid whose height or width adjustLayout sets once the first
	 * layout pass has measured the body.
	 */
	private RelativeLayout layout0105;
    private RelativeLayout layout0610;
    private RelativeLayout layout1115;
    private RelativeLayout layout1620;
	private ImageView startImage;
	/**
	 * prizePanels[i] holds the view with id ll_lot(i+1); selectPanel and deselectPanel take the
	 * 1-based number, so number n maps to prizePanels[n - 1].
	 */
	private PrizePanelView[] prizePanels;
	
	Context hostContext;
    private Jackpot jackpot;
    /**
     * Prize data in panel order, filled from the jackpot task and padded to 20 entries; its index
     * is the panel index that targetIndex refers to.
     */
    List<PrizeData> prizeList = new ArrayList<PrizeData>();
    private Handler handler;
	/**
	 * Panel count; ticker and the handler wrap positions with a literal 20 that must stay equal to
	 * it.
	 */
	private final int panelCount = 20;
	/**
	 * Only maxTimes / 10 is used: the ticker gives up with a timeout once rounds reaches 10
	 * without a drawn target.
	 */
	private final int maxTimes = 100;
	/**
	 * Laps the highlight makes before stopping on the target; reset to 2 at each start and raised
	 * by the ticker while the draw is still pending.
	 */
	private int rounds = 2;
	/**
	 * Panel where the highlight rests between draws; starts at 1 and, after a stop, holds the
	 * 0-based target index.
	 */
	private int selectedIndex = 1;
	/**
	 * Shared with the draw thread: -1 while the draw is pending, 0 or more as the 0-based panel of
	 * the drawn prize, -2 to make the ticker abort.
	 */
	int targetIndex = -1;
	/**
	 * Unwrapped tick counter; the lit panel is currentIndex % 20, and the stop test compares the
	 * raw value with rounds * 20 + targetIndex.
	 */
	private int currentIndex = selectedIndex;
	/**
	 * True from start until the draw ends or the result screen returns; while set, clicks and the
	 * back key are ignored.
	 */
	private boolean lotterying = false;
	/**
	 * Draws left: seeded from the itemcount extra, replaced by LotteryTimesTask, decremented after
	 * each successful draw.
	 */
	int remainCount = 0;
    /**
     * Last drawn result, written by the draw thread; the claim receiver only accepts broadcasts
     * whose log id matches its id.
     */
    LotteryResult lotteryResult;
    boolean needReturnEvent = false;
    /**
     * Item type from the itemtype extra, passed to the draw, the count query and the jackpot load.
     */
    int itemType = 10000;
    /**
     * When set by the itemid extra, the count comes from getItemAmount(itemId) instead of
     * getItemCount(itemType).
     */
    private int itemId = -1;
    /**
     * Turn of the loaded jackpot, sent with draws, marquee queries and the recent record list; -1
     * from the jackpot means none is available.
     */
    long turnId = 0L;
    private boolean showBackButton = true;
    private Button  recordButton;
    private ProgressDialog progressDialog;
	
	@Override
	@RbacUpdate(componentIds = "com.nd.social.lottery")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lot_main);
        hostContext = this;
        // Launch extras: item type and id choose which draw count to query, and
        // key_need_back_button equal to noneed hides the back button.
        itemType = getIntent().getIntExtra("itemtype", 10000);
        itemId = getIntent().getIntExtra("itemid", -1);
        String isNeed = getIntent().getStringExtra("key_need_back_button");
        if ("noneed".equals(isNeed))
        {
            showBackButton = false;
        }
        else
        {
            showBackButton = true;
        }
        
        // Shown at once by initHandler, then replaced by the value loaded in onResume.
        remainCount = getIntent().getIntExtra("itemcount", 0);
        // initViews must run first: initHandler writes to the count text and starts the start
        // button's animation.
        initViews();
        initHandler();
        
        // View sizes are zero until layout, so grid sizing waits for the first global layout of
        // the header.
        ViewTreeObserver vto = findViewById(R.id.header_layout).getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
            @Override  
            public void onGlobalLayout() {  
                // removed first, so that the sizes are set once, after the first layout pass
                findViewById(R.id.header_layout).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                adjustLayout();  
            }  
        });
        
        // Asynchronous; the start button stays disabled until this load succeeds or a loaded count
        // is positive.
        loadJackpot();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so the count is refreshed after returning from a result or record
        // screen; offline only a toast is shown.
        if (LotteryUtils.isNetworkAvailable(hostContext))
        {
            loadTimes();
        }
        else
        {
            ToastUtil2.showShortToast(hostContext, getString(R.string.lot_network_error));
        }
    }

	@Override
    protected void onDestroy()
    {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so that error is only
        // logged.
        try
        {
        	if(null != claimReceiver)
        		unregisterReceiver(claimReceiver);
        }
        catch (Exception e) 
        {
        	Logger.e(LotMainActivity.class, e.getMessage());
		}
        if (needReturnEvent)
            EventBus.getDefault().post("event_lot_lottery_return");
        // Drops the pending ticker and queued messages so no further highlight steps run after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        // Only a running jackpot task is cancelled.
        if(jackpotTask != null && jackpotTask.getStatus()== AsyncTask.Status.RUNNING)
        {
        	jackpotTask.cancel(true); 
        }
        
        prizeList.clear();
        prizePanels = null;
        lotteryResult = null;
    }

    protected void initViews()
    {
        backButton = (ImageView)findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        // Visibility follows the key_need_back_button extra read in onCreate.
        if (showBackButton)
        {
            backButton.setVisibility(View.VISIBLE);
        }
        else
        {
            backButton.setVisibility(View.GONE);
        }
        
        unrecvIcon = (ImageView)findViewById(R.id.img_unrecv_icon);
        userScrollLayout = (ScrollDoubleLayout)findViewById(R.id.scroll_lot_users1);
        userScrollLayout.setOnClickListener(this);
        
		lotteryLayout = (RelativeLayout) findViewById(R.id.lotlay);
		noUsersText = (TextView) findViewById(R.id.tv_no_lot_users);
		noUsersText.setOnClickListener(this);
		
		startImage = (ImageView) findViewById(R.id.ll_start_lot);
		startImage.setOnClickListener(this);
		startImage.setEnabled(false); // init disabled
		
	    prizePanels = new PrizePanelView[panelCount];
		// Looks up ids ll_lot1 to ll_lot20 by resource name at run time.
		for (int i = 0;i < panelCount; i++)
		{
            prizePanels[i] = (PrizePanelView)findViewById(getResources().getIdentifier("ll_lot" + (i + 1),"id", getPackageName()));
		}

		layout0105 = (RelativeLayout)findViewById(R.id.ll_lot0105);
        layout0610 = (RelativeLayout)findViewById(R.id.ll_lot0610);
        layout1115 = (RelativeLayout)findViewById(R.id.ll_lot1115);
        layout1620 = (RelativeLayout)findViewById(R.id.ll_lot1620);
        
		recordButton = (Button)findViewById(R.id.tvMyLotteryRecord);
		// An optional component property overrides the record button's title; an empty or missing
		// value keeps the layout text.
		String sTitle = ComponentPropertyUtil.getInstance().getProperty("my_lottery_record_button_title", null);
		if (!TextUtils.isEmpty(sTitle))
            recordButton.setText(sTitle);
		recordButton.setOnClickListener(this);
        
		// Starts with the idle colors; startLottery switches to the drawing colors.
		setBackgroundMode(false);
    }
	
    // sizes the prize grid rows and columns from the main body size
    final void adjustLayout()
    {
        // Worked example at one pixel per dp: a 700 x 700 px body gives mainWidth 686, rowHeight
        // (700 - 12) / 7 = 98 and columnWidth 686 / 5 + 3 = 140.
        int mainWidth = findViewById(R.id.main_body_layout).getWidth() - DisplayUtil2.dpToPx(this, 14.0F);
        int mainHeight = findViewById(R.id.main_body_layout).getHeight();
        
        int rowHeight = (mainHeight - DisplayUtil2.dpToPx(this, 12.0F)) / 7;
        int columnWidth = mainWidth / 5;
        columnWidth = columnWidth + DisplayUtil2.dpToPx(this, 3.0F);
        // Only when the computed width is positive are the strips resized: layout0105 and
        // layout1115 take the row height (the latter 2 dp more), layout0610 and layout1620 the
        // column width.
        if (columnWidth>0)
        {
            RelativeLayout.LayoutParams mlp;
            mlp = (RelativeLayout.LayoutParams)layout0105.getLayoutParams();
            mlp.height = rowHeight;
            layout0105.setLayoutParams(mlp);
            
            mlp = (RelativeLayout.LayoutParams)layout0610.getLayoutParams();
            mlp.width = columnWidth;
            layout0610.setLayoutParams(mlp);
            
            mlp = (RelativeLayout.LayoutParams)layout1115.getLayoutParams();
            mlp.height = rowHeight + DisplayUtil2.dpToPx(this, 2.0F);
            layout1115.setLayoutParams(mlp);
            
            mlp = (RelativeLayout.LayoutParams)layout1620.getLayoutParams();
            mlp.width = columnWidth;
            layout1620.setLayoutParams(mlp);
        }
        
        // The record button's bottom margin is a fraction of a row, e.g. 98 / 3.2 = 30 px after
        // truncation.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)findViewById(R.id.tvMyLotteryRecord).getLayoutParams();
        param.bottomMargin = (int)(rowHeight / 3.2);
    }
	
	/**
	 * Receives claim results from outside business systems and stores them per business type in
	 * taskResults for the draw thread.
	 */
	private BroadcastReceiver claimReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			Log.d("@@", "EVENT_3RD_SYSTEM_CLAIM_RESULT onReceive()"+intent);
			String action = intent.getAction();
			if ("event_3rd_system_claim_result".equals(action))
			{
			    boolean claimResult = intent.getBooleanExtra("key_claim_result", false);
			    boolean isShowClaimResultMsg = intent.getBooleanExtra("key_is_show_claim_result_msg", true);
			    int keyBusinessType = intent.getIntExtra("key_business_type", -1);
			    long keyLotteryLogId = intent.getLongExtra("key_lottery_log_id", -9999L);
			    LotteryResult currentResult = lotteryResult;
			    // Ignored unless a business type is given, a draw result exists and the
			    // broadcast's log id equals that result's id; a broadcast for an earlier draw no
			    // longer matches once a new result replaces it.
			    if (keyBusinessType == -1 || currentResult == null || keyLotteryLogId != currentResult.getId())
			    {
			        return;
			    }

			    // The WITHOUT_MSG variants record the outcome without a message; the draw thread
			    // acts only on OK and FAILED, so these two cause neither the result event nor an
			    // abort.
			    if (!isShowClaimResultMsg)
            	{
			        taskResults.put(keyBusinessType, claimResult ? TaskResult.OK_WITHOUT_MSG : TaskResult.FAILED_WITHOUT_MSG);
			    }
            	else
            	{
            	    taskResults.put(keyBusinessType, claimResult ? TaskResult.OK : TaskResult.FAILED);
            	}
			}
		}
	};

	protected void initHandler()
    {
        // Displays the count from the launch extra before the loaded value arrives.
        updateRemainCount();
		registerReceiver(claimReceiver, new IntentFilter("event_3rd_system_claim_result"));
        // Handles the ticker's messages on the main thread: -1 abort, 0 timeout, 1 target reached,
        // any other what moves the highlight to panel obj.
        handler = new Handler()
        {
            @Override
			public void handleMessage(Message msg)
			{
                switch (msg.what)
				{
				    case -1:
					{
						// Abort, sent by the ticker after a failed draw or directly by the draw
						// thread after a failed claim; setting targetIndex to -2 makes a
						// still-scheduled ticker end at its next run with another -1 carrying its
						// position.
						lotterying = false;
						startImage.setEnabled(true);
						targetIndex = -2;
						// Only the ticker's message carries the position; it becomes the resting
						// index, and every panel is cleared since -1 is outside 1..20.
						if (msg.obj != null)
						{
							selectedIndex = (Integer) msg.obj;
							currentIndex = selectedIndex;
							deselectPanel(-1);
						}
						resetLotteryState();
						break;
					}
					// Timeout after ten laps without a result; same reset as an abort plus a
					// toast.
					case 0:
					{
						lotterying = false;
						startImage.setEnabled(true);
						targetIndex = -2;
						if (msg.obj != null)
						{
							selectedIndex = (Integer) msg.obj;
							currentIndex = selectedIndex;
							deselectPanel(-1);
						}
						resetLotteryState();
						ToastUtil2.showLongToast(hostContext, getString(R.string.lot_fail_timeout));
						break;
					}
					case 1:
					{
						// targetIndex is 0-based while the panel helpers are 1-based:
						// deselectPanel(t) clears the previous panel t - 1 and selectPanel(t + 1)
						// lights panel t, e.g. t = 7 clears prizePanels[6] and lights
						// prizePanels[7]; t = 0 clears all panels first.
						selectedIndex = targetIndex;
						targetIndex = -1;
						deselectPanel(selectedIndex);
						selectPanel(selectedIndex + 1);
						currentIndex = selectedIndex;
						if (lotteryResult != null)
						{
						    // Stamps the turn on the result before handing it to the result
						    // screen.
						    lotteryResult.setTurnId(turnId);
						    
						    // show lottery result
						    Activity activity = LotMainActivity.this;
						    // When embedded in a parent activity, the result screen is started
						    // from the parent.
						    if (LotMainActivity.this.getParent() != null)
						    {
						        activity = LotMainActivity.this.getParent();
						    }
						    // Request code 100 is what onActivityResult waits for to reset the
						    // screen; results that need a choice of prize go to the picker.
						    if (lotteryResult.needPickPrize())
						    {
						        LotteryResultPickerActivity.start(activity, 100, lotteryResult);
						    }
						    else
						    {
						        LotteryResultActivity.start(activity, 100, lotteryResult);
						    }
						}
                        else
                        {
                            // Target reached without a result: there is nothing to show, so the
                            // screen is reset here instead of in onActivityResult.
                            ToastUtil2.showStringToast(hostContext, R.string.lottery_finish_error);
                            lotterying = false;
                            startImage.setEnabled(true);
                            resetLotteryState();
                        }
                        
						break;
					}
					default:
						// A step: pos is the new 0-based panel; 0 wraps by clearing panel number
						// 20, otherwise panel number pos (0-based pos - 1) is cleared and pos lit.
						if (msg.obj != null)
						{
                            int pos = (Integer) msg.obj;
							if (pos == 0)
							{
								deselectPanel(panelCount);
								selectPanel(1);
							}
							else
							{
								deselectPanel(pos);
								selectPanel(pos + 1);
							}
						}
						break;
				}
			}
		};

        // The start button breathes while idle.
        startBreathAnimation();
	}
	
	// starts the breathing animation of the start button
	private void startBreathAnimation()
	{
	    // The cast expects an animation drawable; setting the resource first gives a fresh
	    // drawable to start.
	    startImage.setImageResource(R.drawable.lot_main_breath_animation);
	    AnimationDrawable animationDrawable = (AnimationDrawable) startImage.getDrawable(); 
        if (null != animationDrawable)
        {
            animationDrawable.start();
        }
	}
	
	private void stopBreathAnimation()
	{
	    AnimationDrawable animationDrawable = (AnimationDrawable) startImage.getDrawable(); 
        if (null != animationDrawable)
        {
            animationDrawable.stop();
        }
        // While spinning, the start button shows a static image.
        startImage.setImageResource(R.drawable.lot_button_over);
	}
	
	@Override
	public void onClick(View v)
	{
        // Every click, including the back button, is ignored while a draw is spinning.
        if (lotterying)
            return;

        if (v.getId() == R.id.ll_start_lot)
        {
            startLottery();
        }
        else if (v.getId() == R.id.scroll_lot_users1 || v.getId() == R.id.tv_no_lot_users)
        {
            if (!LotteryUtils.isNetworkAvailable(hostContext))
            {
                ToastUtil2.showShortToast(hostContext, getString(R.string.lot_network_error));
                return;
            }
            // The recent record list is scoped to the loaded turn.
            Intent intent = new Intent(this, RecentLotteryRecordListActivity.class);
            intent.putExtra("turnId", turnId);
            startActivity(intent);
            LotteryUtils.trackEvent(this, "social_lottery_main_click_marquee");
        }
        else if (v.getId() == R.id.btn_back)
        {
            onBackPressed();
        }
        else if (v.getId() == R.id.tvMyLotteryRecord)
        {
            Intent intent = new Intent(this, MyLotteryRecordListActivity.class);
            startActivity(intent);
            unrecvIcon.setVisibility(View.GONE); //clear red dot.
            LotteryUtils.trackEvent(this, "social_lottery_main_click_lottery_history");
        }
	}
	
	@RbacCheck(code = "com.nd.social.lottery.click_lottery", componentId = "com.nd.social.lottery")
    private void startLottery(){
        // Offline the draw never starts and the count is untouched.
        if (!LotteryUtils.isNetworkAvailable(hostContext))
        {
            ToastUtil2.showShortToast(hostContext, getString(R.string.lot_network_error));
            return;
        }
        
        // start lottery
        if (remainCount > 0)
        {
            LotteryUtils.trackEvent(this, "social_lottery_main_click_lottery");
            
            // Resets state shared with the ticker and draw thread: two laps minimum, a cleared
            // result and claim map, and targetIndex -1 so the ticker keeps circling until the draw
            // arrives.
            rounds = 2;
            lotterying = true;
            startImage.setEnabled(false);
            stopBreathAnimation();
            setBackgroundMode(true);
            lotteryResult = null;
            taskResults.clear();
            targetIndex = -1;
            // The ticker runs on the main thread every 100 ms while the draw runs on a separate
            // thread.
            handler.postDelayed(ticker, 100L);
            new Thread()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Blocking draw; the result, targetIndex and remainCount are then written
                        // from this thread.
                        lotteryResult = LotteryDataHelperFactory.getInstance().createDataHelper().drawLottery(hostContext, turnId, itemType);
                    }
                    catch (final DaoException e)
                    {
                        lotteryResult = null;
                        // -2 tells the ticker to abort; the error toast is posted to the main
                        // thread.
                        targetIndex = -2;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new LotteryDaoExceptionWrapper(e).showErrorToast(hostContext);
                            }
                        });
                        Logger.e(LotMainActivity.class, e.getMessage());
                    }
                    if (lotteryResult != null)
                    {
                        // the panel of the prize category drawn; if several show it, the last
                        synchronized (LotMainActivity.this)
                        {
                            for (int i = 0; i < prizeList.size(); i++)
                            {
                                if (prizeList.get(i).getId() == lotteryResult.getCateId())
                                {
                                    targetIndex = i;
                                }
                            }
                        }
                        // Local decrement only, never below zero; the next onResume reloads the
                        // real count.
                        if (remainCount > 0)
                        {
                            remainCount--;
                        }
                    }
                    // The count label is a view, so it is redrawn on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateRemainCount();
                        }
                    });
                    if (lotteryResult != null)
                    {
                        // Read once, right after the draw: OK fires the result event, FAILED
                        // aborts the spin through message -1, and WAIT (no broadcast stored) or
                        // the WITHOUT_MSG values do nothing.
                        TaskResult claimResult = getBusinessClaimResult(lotteryResult.getType());
                        Log.d("@@", "@@ startLottery claimResult:"+claimResult);
                        if (claimResult == TaskResult.OK)
                        {
                        	triggerResultEvent(lotteryResult);
                        	Logger.d(LotMainActivity.class, "=====outside business pull prize success.======");
                        }
                        else if (claimResult == TaskResult.FAILED)
                        {
                            Logger.d(LotMainActivity.class, "=====outside business pull prize failure.======");
                            handler.sendEmptyMessage(-1);
                        }
                    }
                    
                }
            }.start();
        }
        else if(remainCount == 0)
        {
            // Only an exact zero shows the no-draws toast; a negative count shows nothing.
            ToastUtil2.showStringToast(hostContext, R.string.lot_fail_notimes);
        }
    }

    /**
     * One highlight step per run; it reposts itself after 100 ms, and stops reposting once it
     * sends an abort, timeout or stop message.
     */
    private Runnable ticker = new Runnable()
	{
		@Override
		public void run()
		{
			// Abort: reports the current 0-based position, which the handler keeps as the resting
			// index.
			if (targetIndex == -2)
			{
				// terminate
				Message msg = new Message();
				msg.what = -1;
				msg.obj = currentIndex % 20;
				handler.sendMessage(msg);
			}
			else if (targetIndex >= 0)
			{
				// stop once the extra rounds and the target have been passed
				if (currentIndex >= (rounds * 20 + targetIndex))
				{
					// E.g. rounds 2, target 7, starting at currentIndex 3: steps show 3 through 46
					// and the stop comes at 47 = 2 * 20 + 7, so the last step lit panel 6 and the
					// stop lights 7.
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
				else
				{
					Message msg = new Message();
					msg.what = 2;
					msg.obj = currentIndex % 20;
					handler.sendMessage(msg);
					
                    currentIndex = currentIndex + 1;
					handler.postDelayed(ticker, 100L);
				}
			}
			else
			{
				// Waiting for the draw: rounds grows by one each time currentIndex reaches rounds
				// * 20 (at 40, 60, ... 180), keeping the stop point rounds * 20 + targetIndex
				// ahead of currentIndex; once rounds is 10 the timeout fires, after about 180
				// steps or 18 seconds.
				if (rounds >= maxTimes / 10)
				{
					Message msg = new Message();
					msg.what = 0; // timeout
					msg.obj = currentIndex % 20;
					handler.sendMessage(msg);
				}
				else
				{
					if (currentIndex >= (rounds * 20))
					{
					    rounds = rounds + 1;
					}
					Message msg = new Message();
					msg.what = 2;
					msg.obj = currentIndex % 20;
					handler.sendMessage(msg);
					
					currentIndex = currentIndex + 1;
					handler.postDelayed(ticker, 100L);
				}
			}
		}
	};

	/**
	 * Claim results per business type, written by claimReceiver and read by the draw thread, hence
	 * the synchronized map; static, so shared by all instances, and cleared at each start.
	 */
	static Map<Integer, TaskResult> taskResults = Collections.synchronizedMap(new HashMap<Integer, TaskResult>());
	// business system claim result.
	public static TaskResult getBusinessClaimResult(int businessType)
    {
	    TaskResult result = taskResults.get(businessType);
	    Log.d("@@", "@@ getBusinessSystemClaimResult:"+result);
        // A missing entry reads as WAIT: no claim result has arrived for that type.
        if(null == result)
        {
        	result = TaskResult.WAIT;
        }
        return result;
    }

	// notifies the app factory about the lottery result
	private void triggerResultEvent(LotteryResult lotteryResult) 
	{
		// Both values go in as Long since the map is typed that way; the business type is widened
		// from int.
		MapScriptable<String, Long> paramsMap = new MapScriptable<String, Long>();
		paramsMap.put("key_lottery_log_id", lotteryResult.getId());
		paramsMap.put("key_business_type", (long) lotteryResult.getType());
		Log.d("@@", "@@ triggerEventSync EVENT_LOTTERY_RESULT");
		AppFactory.instance().triggerEvent(this,"event_lottery_result",paramsMap);
	}
	
	private void selectPanel(int index)
	{
	    // Panel numbers are 1-based, 1 to 20; anything else only logs.
	    if (index > 0 && index <= panelCount)
	    {
	        prizePanels[index - 1].setSelected(true);
	    }
        else
        {
            Log.e("DYF", "chgBackGrountOver default:" + index);
        }
    }

    private void deselectPanel(int index)
    {
        // An out-of-range number such as -1 or 0 clears every panel, which the handler uses as
        // clear all.
        if (index > 0 && index <= panelCount)
        {
            prizePanels[index - 1].setSelected(false);
        }
        else
        {
            Log.e("DYF", "chgBackGrountOver default:" + index);
            for (int i = 0; i < prizePanels.length; i++)
            {
                prizePanels[i].setSelected(false);
            }
        }
    }

	private void setBackgroundMode(boolean bLotterying)
	{
		// Drawing uses lot_transparent on the body, header, four mask strips and tip, with a
		// different tip text color; idle uses lot_70_transparent.
		if (bLotterying)
		{
			findViewById(R.id.main_body_layout).setBackgroundColor(getResources().getColor(R.color.lot_transparent));
			findViewById(R.id.header_layout).setBackgroundColor(getResources().getColor(R.color.lot_transparent));
			findViewById(R.id.lot0105_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_transparent));
			findViewById(R.id.lot1115_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_transparent));
			findViewById(R.id.lot1620_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_transparent));
			findViewById(R.id.lot0610_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_transparent));
			findViewById(R.id.txt_tip).setBackgroundColor(getResources().getColor(R.color.lot_transparent));
			((TextView) findViewById(R.id.txt_tip)).setTextColor(getResources().getColor(R.color.lot_lottery_tip_over));
		}
		else
		{
			findViewById(R.id.main_body_layout).setBackgroundColor(getResources().getColor(R.color.lot_70_transparent));
			findViewById(R.id.header_layout).setBackgroundColor(getResources().getColor(R.color.lot_70_transparent));
			findViewById(R.id.lot0105_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_70_transparent));
			findViewById(R.id.lot1115_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_70_transparent));
			findViewById(R.id.lot1620_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_70_transparent));
			findViewById(R.id.lot0610_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_70_transparent));
			findViewById(R.id.txt_tip).setBackgroundColor(getResources().getColor(R.color.lot_70_transparent));
			((TextView) findViewById(R.id.txt_tip)).setTextColor(getResources().getColor(R.color.lot_lottery_tip));
		}
	}
	
	private TaskListener timesCallback = new TaskListenerAdapter()
    {
        @Override
        public void onTaskFinished(LotteryTask task, TaskResult result)
        {
            // Only success changes anything: a positive count enables start, a non-positive one is
            // clamped to 0, and the label is redrawn; a failure keeps the previous count and
            // button state.
            if (result == TaskResult.OK)
            {
                if (remainCount > 0)
                {
                    startImage.setEnabled(true);
                }
                else
                {
                    remainCount = 0;
                }
                updateRemainCount();
            }
        }
    };
    private void loadTimes()
    {
        LotteryTask task = timesTask;
        // A request that is already running is not started twice.
        if (task == null || task.getStatus() != AsyncTask.Status.RUNNING)
        {
            task = new LotteryTimesTask();
            timesTask = task;
            task.setTaskListener(timesCallback);
            TaskParams params = new TaskParams();
            task.execute(new TaskParams[] {params});
        }
    }
    
    private LotteryTask timesTask;
    private class LotteryTimesTask extends LotteryTask
    {
        @Override
        protected TaskResult performInBackground(TaskParams... params)
        {
            try
            {
                // itemId, when given, takes precedence over itemType for the count query.
                if(itemId != -1)
                    remainCount = LotteryDataHelperFactory.getInstance().createDataHelper().getItemAmount(itemId);
                else
                    remainCount = LotteryDataHelperFactory.getInstance().createDataHelper().getItemCount(itemType);
            }
            catch (final DaoException ex)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        new LotteryDaoExceptionWrapper(ex).showErrorToast(hostContext);
                    }
                });
                Logger.e(LotMainActivity.class, ex.getMessage());
                return TaskResult.FAILED;
            }
            catch (Exception e)
            {
            	Logger.e(LotMainActivity.class, e.getMessage());
                return TaskResult.FAILED;
			}
            return TaskResult.OK;
        }
    }

    /**
     * Called from JackpotLoadTask.performInBackground before that task reports OK, so
     * jackpotCallback sees the filled prize list and turnId.
     */
    private void onJackpotLoaded(Jackpot jackpot, List<PrizeData> lotPriseList)
    {
        this.jackpot = jackpot;
        if (lotPriseList != null)
        {
            // Appends to the existing list rather than replacing it.
            prizeList.addAll(lotPriseList);
        }
        if (this.jackpot != null)
        {
            turnId = this.jackpot.getTurnId();
        }

        if (prizeList != null && !prizeList.isEmpty())
        {
            int count = prizeList.size();
            // Pads by repeating from the start, e.g. 6 prizes become 0-5, 0-5, 0-5, 0, 1 for 20
            // entries; longer lists stay as they are and only the first 20 reach the panels.
            if (count < panelCount)
            {
                int left = panelCount - count;
                for (int i = 0; i < left; i++)
                {
                    prizeList.add(prizeList.get(i % count));
                }
            }
        }
        // A turn of -1 is reported with a toast posted to the main thread; a null jackpot leaves
        // turnId unchanged.
        if (turnId == -1L)
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil2.showShortToast(hostContext,hostContext.getString(R.string.LOTTERY_NO_AVAILABLE_JACKPOT));
                }
            });
        }
    }
    
    @Override
    public void onBackPressed()
    {
        if (lotterying)
            return;
        super.onBackPressed();
    }
    
    private LotteryTask jackpotTask;
    private TaskListener jackpotCallback = new TaskListenerAdapter()
    {
        @Override
        public void onTaskStart(LotteryTask task)
        {
            // A cancelable progress dialog covers the load.
            progressDialog = ProgressDialog.show(hostContext, "", getString(R.string.lot_get_data_waiting), true);
            progressDialog.setCancelable(true);
        }

        @Override
        public void onTaskFinished(LotteryTask task, TaskResult result)
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
            if (result == TaskResult.OK)
            {
                // Panels are filled, panel 1 lit, marquee records loaded and start enabled; a zero
                // count is then caught by startLottery's toast.
                fillPrizePanels();
                selectPanel(selectedIndex);
                new RecordLoadTask().execute();
                if (jackpot != null && jackpot.getUnclaimedCount() > 0)
                {
                    unrecvIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    unrecvIcon.setVisibility(View.GONE);
                }
                
                startImage.setEnabled(true);
            }
            else if (result == TaskResult.FAILED)
            {
                // taskName carries the error text set in JackpotLoadTask; "-1" maps to the
                // network-exception string and an empty name to the connection-failure string.
                if (task.taskName != null && !"".equals(task.taskName.trim()))
                {
                    if("-1".equals(task.getTaskName()))
                    {
                        ToastUtil2.showShortToast(hostContext, getString(R.string.lot_network_exception));
                    }
                    else
                    {
                        ToastUtil2.showShortToast(hostContext, task.taskName);
                    }
                }
                else
                {
                    ToastUtil2.showShortToast(hostContext, getString(R.string.lot_connection_fail));
                }
            }
        }
    };
    /**
     * Static, holding the activity through a WeakReference so the request does not keep a finished
     * activity reachable; a cleared reference ends it as FAILED.
     */
    private static class JackpotLoadTask extends LotteryTask
    {
        private WeakReference<LotMainActivity> activityRef;
        private int itemType;
        public JackpotLoadTask(LotMainActivity instance, int itemType)
        {
            this.activityRef = new WeakReference<LotMainActivity>(instance);
            this.itemType = itemType;
        }

        @Override
        protected TaskResult performInBackground(TaskParams... params)
        {
            LotMainActivity instance = this.activityRef.get();
            if (instance == null)
            {
                return TaskResult.FAILED;
            }
            try
            {
                List<PrizeData> lotPriseList = new ArrayList<PrizeData>();
                Jackpot jackpot = LotteryDataHelperFactory.getInstance().createDataHelper().loadJackpot(lotPriseList, itemType); 
                // Checked again after the blocking load, since the activity may have been
                // collected meanwhile.
                if(activityRef.get() != null)
                {
                    activityRef.get().onJackpotLoaded(jackpot, lotPriseList);
                }
                else
                {
                    return TaskResult.FAILED;
                }
            }
            catch (final DaoException ex)
            {
                if(activityRef.get() != null)
                {
                    // The error message reaches jackpotCallback through taskName.
                    taskName  = new LotteryDaoExceptionWrapper(ex).getErrorMessage(activityRef.get());
                }
                return TaskResult.FAILED;
            }
            catch (Exception e)
            {
            	Logger.e(LotMainActivity.class, e.getMessage());
                return TaskResult.FAILED;
			}
            return TaskResult.OK;
        }
    }
    private void loadJackpot()
    {
        LotteryTask task = jackpotTask;
        if (task == null || task.getStatus() != AsyncTask.Status.RUNNING)
        {
            task = new JackpotLoadTask(this, itemType);
            jackpotTask = task;
            task.setTaskListener(jackpotCallback);
            TaskParams params = new TaskParams();
            task.execute(new TaskParams[] {params});
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100)
        {
            // Both result screens use request code 100; this clears the lit target panel (number
            // selectedIndex + 1 is 0-based selectedIndex) and returns to idle.
            deselectPanel(selectedIndex + 1);
            resetLotteryState();
        }
    }
    private void resetLotteryState()
    {
        // Shared end of a draw: unlocks clicks, re-enables start and restores the idle animation
        // and colors.
        lotterying = false;
        startImage.setEnabled(true);
        startBreathAnimation();
        setBackgroundMode(false);
    }

    private void fillPrizePanels()
    {
        PrizeData priseItem = null;
        int priseLen = prizeList.size();
        for (int i = 0; i < priseLen; i++)
        {
            priseItem = prizeList.get(i);
            if (i < panelCount)
            {
                // The prize's image id is passed to the panel as its dentry id.
                setPanelData(prizePanels[i], priseItem.getImageId(), priseItem.getName());
            }
        }
    }

    private void setPanelData(PrizePanelView view, String dentryId, String name)
    {
        view.setData(dentryId, name);
    }

    /**
     * Non-static, so it reads turnId and updates this activity's marquee views; a failure toasts
     * and leaves those views as they are.
     */
    class RecordLoadTask extends AsyncTask<Object, Object, TaskResult>
    {
        private List<LotteryRecord[]> records;
        @Override
        protected TaskResult doInBackground(Object... params)
        {
            try
            {
                LotteryRecordGroup group = LotteryDataHelperFactory.getInstance().createDataHelper().getMarqueeRecords(turnId);
                records = groupRecords(group);
            }
            catch (final DaoException ex)
            {
                runOnUiThread(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        new LotteryDaoExceptionWrapper(ex).showErrorToast(LotMainActivity.this);
                    }
                });
                Logger.e(LotMainActivity.class, ex.getMessage());
                return TaskResult.FAILED;
            }
            catch (Exception e)
            {
            	Logger.e(LotMainActivity.class, e.getMessage());
                return TaskResult.FAILED;
			}
            return TaskResult.OK;
        }

        @Override
        protected void onPostExecute(TaskResult result)
        {
            if (result == TaskResult.OK)
            {
                // An empty list swaps the marquee for the no-records text.
                if (records != null && records.size() != 0)
                {
                    noUsersText.setVisibility(View.GONE);
                    lotteryLayout.setVisibility(View.VISIBLE);
                    userScrollLayout.update(records);
                }
                else
                {
                    noUsersText.setVisibility(View.VISIBLE);
                    lotteryLayout.setVisibility(View.GONE);
                }
            }
        }

        // pairs the records two by two for the marquee
        private List<LotteryRecord[]> groupRecords(LotteryRecordGroup recordGroup)
        {
            List<LotteryRecord[]> groups;
            if (recordGroup == null || recordGroup.getItems() == null)
            {
                groups = new ArrayList<LotteryRecord[]>(0);
            }
            else
            {
                groups = new ArrayList<LotteryRecord[]>();
                LotteryRecord[] group = null;

                // E.g. five records give [r0, r1], [r2, r3], [r4, null]: even indexes open a pair,
                // odd ones close and add it, and a last unpaired record is added alone.
                for (int i = 0; i < recordGroup.getItems().size(); i++)
                {
                    if (i % 2 == 0)
                    {
                        group = new LotteryRecord[2];
                        group[0] = recordGroup.getItems().get(i);
                        if (i == recordGroup.getItems().size() - 1)
                            groups.add(group);
                    }
                    else
                    {
                        group[1] = recordGroup.getItems().get(i);
                        groups.add(group);
                    }
                }
            }
            return groups;
        }
    }

    final void updateRemainCount()
    {
        // Clamps for display to 0..9999, e.g. -3 shows 0 and 12345 shows 9999.
        int avbLotCount = (remainCount <= 0 ? 0 : remainCount);
        avbLotCount = (remainCount >= 10000 ? 9999 : avbLotCount);
        AbsoluteSizeSpan countSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.fontsize13), false);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
        ssBuilder.append(String.valueOf(avbLotCount));
        // The span covers only the digits (size in pixels, not dip) and is exclusive at both ends,
        // so the appended label keeps its normal size.
        ssBuilder.setSpan(countSpan, 0, ssBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssBuilder.append(getString(R.string.lot_remain_count));
        ((TextView) findViewById(R.id.txt_count)).setText(ssBuilder);
    }

}
