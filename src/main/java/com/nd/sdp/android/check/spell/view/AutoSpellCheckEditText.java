/*
 * An EditText that turns on automatic spell checking of its own text while it is being
 * constructed, handing Speller the check strategy read from the SpellCheckViewStrategy XML
 * attribute.
 */
package com.nd.sdp.android.check.spell.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.nd.sdp.android.spell.checker.SpellChecker;

import com.nd.app.factory.tbdx.R;

/**
 * 自动拼写检查的输入框
 */
public class AutoSpellCheckEditText extends EditText {

    private SpellChecker.CheckStrategy mStrategy;

    public AutoSpellCheckEditText(Context context) {
        super(context);
        // The code-only constructor reads no attributes, so mStrategy is still null when it is
        // passed to Speller.
        init(context);
    }

    public AutoSpellCheckEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init so that the strategy is already set when Speller
        // receives it.
        initAttrs(context, attrs);
        init(context);
    }

    public AutoSpellCheckEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init(context);
    }

    private void init(Context context) {
        Speller.with(context)
                .checkStrategy(mStrategy)
                .autoCheck(this);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpellCheckViewStrategy);
        if (typedArray != null) {
            // Reads index 0 of the styleable, and a missing attribute gives 0. Values 1 to 3 pick
            // the server, serial or concurrent strategy; 0 and any other value, for example 7,
            // fall through to the local strategy.
            int strategyValue = typedArray.getInt(0, 0);
            switch (strategyValue) {
                case 0:
                default:
                    mStrategy = SpellChecker.CheckStrategy.CHECK_FROM_LOCAL;
                    break;
                case 1:
                    mStrategy = SpellChecker.CheckStrategy.CHECK_FROM_SERVER;
                    break;
                case 2:
                    mStrategy = SpellChecker.CheckStrategy.CHECK_SERIAL_FROM_LOCAL_TO_SERVER;
                    break;
                case 3:
                    mStrategy = SpellChecker.CheckStrategy.CHECK_CONCURRENCY_LOCAL_WITH_SERVER;
                    break;
            }
            // Hands the array back for reuse, so it must not be read after this.
            typedArray.recycle();
        }
    }
}
