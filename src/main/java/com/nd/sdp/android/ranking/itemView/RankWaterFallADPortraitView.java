/*
 * Shows up to three ranked users, each as a circular portrait with a rank and a nickname, inside
 * the ad card. initView inflates the layout and looks up the three fixed slots. setPortraitData
 * fills the slots from an array by index, with the first entry going into the first slot.
 * Portraits load asynchronously through the shared ImageLoader with circle display options.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ranking.entiy.RankingADUserData;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.sdp.star.starmodule.util.ImagePreProcessUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RankWaterFallADPortraitView extends RelativeLayout
{
    private Context mContext;
    private ImageView mivChampion;
    private TextView mtvChampionRank;
    private TextView mtvChampionName;
    private ImageView mivSecond;
    private TextView mtvSecondRank;
    private TextView mtvSecondName;
    private ImageView mivThird;
    private TextView mtvThirdRank;
    private TextView mtvThirdName;

    public RankWaterFallADPortraitView(Context context)
    {
        super(context);
        initView(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RankWaterFallADPortraitView(Context context, AttributeSet attr)
    {
        super(context, attr);
        initView(context);
    }

    private void initView(Context context)
    {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.ranking_water_fall_ad_portrait_view,this,true);
        mivChampion = (ImageView) findViewById(R.id.ranking_iv_champion);
        mtvChampionRank = (TextView) findViewById(R.id.ranking_tv_champion_rank);
        mtvChampionName = (TextView) findViewById(R.id.ranking_tv_champion_name);
        mivSecond = (ImageView) findViewById(R.id.ranking_iv_second);
        mtvSecondRank = (TextView) findViewById(R.id.ranking_tv_second_rank);
        mtvSecondName = (TextView) findViewById(R.id.ranking_tv_second_name);
        mivThird = (ImageView) findViewById(R.id.ranking_iv_third);
        mtvThirdRank = (TextView) findViewById(R.id.ranking_tv_third_rank);
        mtvThirdName = (TextView) findViewById(R.id.ranking_tv_third_name);

        // setPadding sets all four sides, so left, top and right become 0 here and only the bottom
        // gets dip12.
        setPadding(0,0,0,(int)mContext.getResources().getDimension(R.dimen.ranking_dimen_dip12));

    }


    public void setPortraitData(RankingADUserData[] arrayUsers)
    {
        // Every slot is cleared first. When the array is null or holds fewer than three users, the
        // unused slots then show nothing instead of data from an earlier bind of this view.
        mivChampion.setImageBitmap(null);
        mtvChampionRank.setText("");
        mtvChampionName.setText("");
        mivSecond.setImageBitmap(null);
        mtvSecondRank.setText("");
        mtvSecondName.setText("");
        mivThird.setImageBitmap(null);
        mtvThirdRank.setText("");
        mtvThirdName.setText("");
        if(arrayUsers != null)
        {
            // A slot is filled only if the array reaches its index. A length of 2 fills the first
            // and second slots and leaves the third blank, and entries past index 2 are ignored.
            // Elements must be non-null. Each portrait URL goes through preProcessingImageUrl with
            // 240 before the asynchronous load.
            if(arrayUsers.length > 0) {
                ImageLoader.getInstance().displayImage(ImagePreProcessUtils.preProcessingImageUrl(arrayUsers[0].getPortraitUrl(),240),mivChampion, ImageLoaderUtils.getCircleDisplayOptions());
                mtvChampionRank.setText(arrayUsers[0].getRank());
                mtvChampionName.setText(arrayUsers[0].getNickName());
            }

            if(arrayUsers.length > 1) {
                ImageLoader.getInstance().displayImage(ImagePreProcessUtils.preProcessingImageUrl(arrayUsers[1].getPortraitUrl(),240),mivSecond, ImageLoaderUtils.getCircleDisplayOptions());
                mtvSecondRank.setText(arrayUsers[1].getRank());
                mtvSecondName.setText(arrayUsers[1].getNickName());
            }

            if(arrayUsers.length > 2) {
                ImageLoader.getInstance().displayImage(ImagePreProcessUtils.preProcessingImageUrl(arrayUsers[2].getPortraitUrl(),240),mivThird, ImageLoaderUtils.getCircleDisplayOptions());
                mtvThirdRank.setText(arrayUsers[2].getRank());
                mtvThirdName.setText(arrayUsers[2].getNickName());
            }
        }
    }
}
