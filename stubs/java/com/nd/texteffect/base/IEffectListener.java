// Stand-in for the text effect library's listener (the library is not in the tree): told when an
// effect has played to its end.
package com.nd.texteffect.base;

public interface IEffectListener {
    void effectEnd();
}
