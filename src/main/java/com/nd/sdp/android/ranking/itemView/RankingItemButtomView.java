/*
 * Fills the lower part of a ranking list item: name, icon and department, group name, sign text,
 * honor texts and a golden side line. setData compares the item's uid with the signed-in uid to
 * choose a gold name color and to show the golden line. The honor block is always laid out
 * vertically and shown only when there are honors. The golden line's height is tied to the top
 * layout's measured height through a global layout listener registered once.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.widget.view.RankingNameIconDepartView;

/**
 * 左右侧排行榜Item里面的Bottom
 */
public class RankingItemButtomView extends RelativeLayout {

    private Context mContext;
    private RankingNameIconDepartView mNameIconDepart;
    private TextView mtvDepart;
    private TextView mSign;
    private View mGoldenLine;//金色分割线
    /**
     * Never null after setData, so the equals call in setSelfData cannot fail on a null current
     * uid.
     */
    private String mstrCurUid = ""; //当前登录用户的uid
    private LinearLayout mTopLayout;
    private RankingHonorView mHonorView;
    /**
     * Held so a rebind can tell that the height listener is already registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGoldLineListener;

    public RankingItemButtomView(Context context) {
        super(context);
        initView(context);
    }

    public RankingItemButtomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.ranking_stream_item_bottom, this, true);
        mNameIconDepart = (RankingNameIconDepartView)findViewById(R.id.ranking_name_icon_depart);
        mtvDepart = (TextView)findViewById(R.id.ranking_item_org_name);
        mSign = (TextView)findViewById(R.id.ranking_item_sign);
        mGoldenLine = findViewById(R.id.ranking_item_bottom_bg);
        mHonorView = (RankingHonorView)findViewById(R.id.ranking_honor_view);
        mTopLayout = (LinearLayout)findViewById(R.id.ranking_item_bottom_layout);
    }

    public void setData(RankingItemData data, String strCurUid){
        // A null item leaves the previous content on screen.
        if(data == null)return;
        // A null uid becomes empty, so an item uid matches only a real current uid; an empty item
        // uid would still match it.
        mstrCurUid = strCurUid == null? "" : strCurUid;

        setSelfData(data);
        mNameIconDepart.setData(data);
        if(!TextUtils.isEmpty(data.getGroupName())){
            mtvDepart.setVisibility(VISIBLE);
            mtvDepart.setText(data.getGroupName());
        }
        else{
            mtvDepart.setVisibility(GONE);
        }

        // Sign display is handled by the static helper in RankListNormalItemView, shared with the
        // normal item.
        RankListNormalItemView.setSign(mSign,data.getDescription());

        // Honors are shown only when the array is non-empty. An empty or null array hides the view
        // instead of passing it to RankingHonorView, which would leave the old text in place.
        if(data.getRankingHonorses() != null && data.getRankingHonorses().length > 0){
            mHonorView.setVisibility(VISIBLE);
            mHonorView.setDataAndType(data, RankingHonorView.VERTICAL);
        }
        else{
            mHonorView.setVisibility(GONE);
        }

        adjustGoldLine();
    }

    private void setSelfData(RankingItemData data){
        // equals on the stored uid tolerates a null item uid, which counts as not the current
        // user.
        if(mstrCurUid.equals(data.getUid())){
            mNameIconDepart.setNameColor(getResources().getColor(R.color.ranking_me_gold_font));
            setGoldenLine(true);
        }else{
            mNameIconDepart.setNameColor(getResources().getColor(R.color.ranking_item_name_color));
            setGoldenLine(false);
        }
    }

    private void setGoldenLine(boolean isVisible){
        if(isVisible){
            mGoldenLine.setVisibility(VISIBLE);
        }else{
            mGoldenLine.setVisibility(GONE);
        }
    }
    /**
     * The golden line is stretched to the measured height of the top layout, which is known only
     * after layout. A single global layout listener is added on the first setData and reused on
     * rebinding; it runs on every layout pass.
     */
    private void adjustGoldLine(){
        if(mGoldLineListener != null)return;
        ViewTreeObserver observer = mTopLayout.getViewTreeObserver();
        mGoldLineListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after each layout, so the line keeps matching the top layout's height when
                // rebinding changes the content.
                RelativeLayout.LayoutParams params = (LayoutParams) mGoldenLine.getLayoutParams();
                params.height = mTopLayout.getMeasuredHeight();
                mGoldenLine.setLayoutParams(params);
            }
        };
        observer.addOnGlobalLayoutListener(mGoldLineListener);
    }

}
