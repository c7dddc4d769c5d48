// Stand-in for the text effect library's effect chooser (the library is not in the tree): one
// button a type of effect, the chosen one marked selected; a choice is handed to the IEffectEvent.
package com.nd.texteffect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.texteffect.bean.EffectType;

import java.util.Random;

public class EffectChooseView extends LinearLayout {

    private static final Random RANDOM = new Random();

    private IEffectEvent effectEvent;

    public EffectChooseView(Context context) {
        this(context, null);
    }

    public EffectChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (final EffectType type : EffectType.values()) {
            TextView button = new TextView(context);
            button.setText(type.name());
            button.setTag(type);
            button.setPadding(16, 16, 16, 16);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedEffect(type.getValue());
                    if (effectEvent != null) {
                        effectEvent.onSelected(type.getValue(), 0);
                    }
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void init(IEffectEvent effectEvent) {
        this.effectEvent = effectEvent;
    }

    /** Marks the button of this code selected. */
    public void setSelectedEffect(int code) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(((EffectType) child.getTag()).getValue() == code);
        }
    }

    /** The code of an effect picked at random, neither plain nor random. */
    public int getRandom() {
        EffectType[] types = EffectType.values();
        EffectType type;
        do {
            type = types[RANDOM.nextInt(types.length)];
        } while (type == EffectType.NORMAL || type == EffectType.RANDOM);
        return type.getValue();
    }
}
