// Stand-in for the text effect library's choice event (the library is not in the tree): the code
// of the effect chosen on the EffectChooseView.
package com.nd.texteffect;

public interface IEffectEvent {
    void onSelected(int code, int emotionType);
}
