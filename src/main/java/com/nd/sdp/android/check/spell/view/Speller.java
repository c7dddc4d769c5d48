package com.nd.sdp.android.check.spell.view;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

/**
 * The spell check entry for an activity's inputs. The spell checker SDK that SpellCheckViewHelper
 * stands on (com.nd.sdp.android.spell.checker) is not in the tree, so a checked input is handed
 * to the platform's spell checker: its suggestions are turned on.
 */
public final class Speller {

    private final Activity activity;

    private Speller(Activity activity) {
        this.activity = activity;
    }

    public static Speller with(Activity activity) {
        return new Speller(activity);
    }

    /** Checks the spelling of editText's text as it is typed. */
    public void autoCheck(EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        editText.setInputType(editText.getInputType() & ~InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }
}
