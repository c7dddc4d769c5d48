/*
 * Claims a drawn prize in the background. onPreExecute checks the network and either shows a
 * blocking progress dialog or shows an error toast and cancels. doInBackground calls the jackpot
 * service's pickPrize with the turn, sid, cate and prize ids, and onPostExecute hands the result
 * to onPrizePicked. A failure leaves the result null and stores readable text in errorMessage,
 * which subclasses overriding onPrizePicked can read.
 */
package com.nd.android.u.tast.lottery.common.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.u.tast.lottery.util.LotteryDaoExceptionWrapper;
import com.nd.android.u.tast.lottery.util.LotteryUtils;
import com.nd.android.u.tast.lottery.util.ToastUtil2;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 摇奖的第二步：领取奖品
 */
public class PrizePickTask extends AsyncTask {

    protected ProgressDialog progressDialog;
    protected Prize          prize;             // 所摇奖品
    protected long           turnId;            // 所摇活动id
    protected long           sid;               // 服务号id
    protected long           cateId;            // 奖品套装id
    protected String         errorMessage;
    protected Context        context;

    public PrizePickTask(Context context, Prize prize, long turnId, long sid, long cateId)
    {
        this.context = context;
        this.prize = prize;
        this.turnId = turnId;
        this.sid = sid;
        this.cateId = cateId;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onPreExecute()
    {
        // 检查网络连接情况
        if (LotteryUtils.isNetworkAvailable(context))
        {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.lot_on_picking_prize), false);
        }
        else
        {
            ToastUtil2.showShortToast(context, context.getString(R.string.lot_network_error));
            // A task cancelled here never reaches onPostExecute, so onPrizePicked is not called
            // when no dialog was created.
            this.cancel(true);
        }
    }

    @Override
    protected void onPostExecute(Object response)
    {
        onPrizePicked((Prize) response);
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        // The params are not used; every input comes from the constructor fields.
        return pickPrize2(params);
    }

    protected Prize pickPrize2(Object... params)
    {
        Prize prize = null;
        try
        {
            prize = LotteryManager.INSTANCE.getJackpotService().pickPrize(turnId, sid, cateId, this.prize.getPrizeId());
        }
        catch (DaoException e)
        {
            // DaoException text is translated through the wrapper using the context; other
            // exceptions keep their raw message, which may be null.
            errorMessage = new LotteryDaoExceptionWrapper(e).getErrorMessage(context);
            Logger.e(PrizePickTask.class, e.getMessage());
        }
        catch (Exception e)
        {
            // UNKNOWN exception
            errorMessage = e.getMessage();
            Logger.e(PrizePickTask.class, e.getMessage());
        }
        return prize;
    }

    protected void onPrizePicked(Prize prize)
    {
        // Any exception thrown by dismiss is ignored; subclasses overriding this method need to
        // call it to close the dialog.
        if (progressDialog.isShowing())
        {
            try
            {
                progressDialog.dismiss();
            }
            catch (Exception exception)
            {
            }
        }
    }
}
