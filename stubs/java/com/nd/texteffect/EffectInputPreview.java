// Stand-in for the text effect library's input preview (the library is not in the tree): the text
// being typed, played once with the chosen effect (EffectDisplayView's animations).
package com.nd.texteffect;

import android.content.Context;
import android.util.AttributeSet;

public class EffectInputPreview extends EffectDisplayView {

    public EffectInputPreview(Context context) {
        super(context);
    }

    public EffectInputPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEffectView(int code, String text) {
        super.setEffectView(code, text);
        startPlay();
    }
}
