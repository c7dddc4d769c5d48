/*
 * Five-star rating row. init inflates five star images into this horizontal layout, and showStar
 * turns a rating into an image level of 0, 1 or 2 on each. Stars the rating wholly covers get 2,
 * the star holding a fractional remainder gets 1, and the rest get 0; the star drawables decide
 * how each level looks.
 */
package com.nd.hy.ele.android.search.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;

public class StarView extends LinearLayout {
    private ImageView ivStar_1;
    private ImageView ivStar_2;
    private ImageView ivStar_3;
    private ImageView ivStar_4;
    private ImageView ivStar_5;

    public StarView(Context context) {
        this(context, (AttributeSet) null);
    }

    public StarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // init runs in this constructor, which the other two chain to, so every creation path
        // inflates the stars.
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Inflated with attachToRoot true, so the star views become children of this row and can
        // be found from the returned root.
        View root = LayoutInflater.from(context).inflate(R.layout.ele_search_layout_star, this, true);
        ivStar_1 = (ImageView) root.findViewById(R.id.iv_star_1);
        ivStar_2 = (ImageView) root.findViewById(R.id.iv_star_2);
        ivStar_3 = (ImageView) root.findViewById(R.id.iv_star_3);
        ivStar_4 = (ImageView) root.findViewById(R.id.iv_star_4);
        ivStar_5 = (ImageView) root.findViewById(R.id.iv_star_5);
    }

    /**
     * The branches are checked in order, so each integer value has its own case. Example: 3.2 is
     * above 3 and below 4, giving stars one to three level 2, star four level 1 and star five 0;
     * exactly 3.0 leaves star four at 0. Any fraction counts the same, so 3.01 and 3.99 look
     * alike.
     */
    public void showStar(float num){
        // Zero and negative ratings set all five stars to level 0.
        if (num<=0){
            ivStar_1.setImageLevel(0);
            ivStar_2.setImageLevel(0);
            ivStar_3.setImageLevel(0);
            ivStar_4.setImageLevel(0);
            ivStar_5.setImageLevel(0);
        }else if (num>0&&num<1){
            ivStar_1.setImageLevel(1); //1-1
            ivStar_2.setImageLevel(0);
            ivStar_3.setImageLevel(0);
            ivStar_4.setImageLevel(0);
            ivStar_5.setImageLevel(0);
        }else if (num==1){
            ivStar_1.setImageLevel(2); //1
            ivStar_2.setImageLevel(0);
            ivStar_3.setImageLevel(0);
            ivStar_4.setImageLevel(0);
            ivStar_5.setImageLevel(0);
        }else if (num>1&&num<2){
            ivStar_1.setImageLevel(2);
            ivStar_2.setImageLevel(1);//2-1
            ivStar_3.setImageLevel(0);
            ivStar_4.setImageLevel(0);
            ivStar_5.setImageLevel(0);
        }else if (num==2){
            ivStar_1.setImageLevel(2);
            ivStar_2.setImageLevel(2);//2
            ivStar_3.setImageLevel(0);
            ivStar_4.setImageLevel(0);
            ivStar_5.setImageLevel(0);
        }else if (num>2&&num<3){
            ivStar_1.setImageLevel(2);
            ivStar_2.setImageLevel(2);
            ivStar_3.setImageLevel(1);//3-1
            ivStar_4.setImageLevel(0);
            ivStar_5.setImageLevel(0);
        }else if (num==3){
            ivStar_1.setImageLevel(2);
            ivStar_2.setImageLevel(2);
            ivStar_3.setImageLevel(2);//3
            ivStar_4.setImageLevel(0);
            ivStar_5.setImageLevel(0);
        }else if (num>3&&num<4){
            ivStar_1.setImageLevel(2);
            ivStar_2.setImageLevel(2);
            ivStar_3.setImageLevel(2);
            ivStar_4.setImageLevel(1);//4-1
            ivStar_5.setImageLevel(0);
        }else if (num==4){
            ivStar_1.setImageLevel(2);
            ivStar_2.setImageLevel(2);
            ivStar_3.setImageLevel(2);
            ivStar_4.setImageLevel(2);//4
            ivStar_5.setImageLevel(0);
        }else if (num>4&&num<5){
            ivStar_1.setImageLevel(2);
            ivStar_2.setImageLevel(2);
            ivStar_3.setImageLevel(2);
            ivStar_4.setImageLevel(2);
            ivStar_5.setImageLevel(1);//5-1
        }else {
            ivStar_1.setImageLevel(2);
            ivStar_2.setImageLevel(2);
            ivStar_3.setImageLevel(2);
            ivStar_4.setImageLevel(2);
            ivStar_5.setImageLevel(2);
        }
    }
}
