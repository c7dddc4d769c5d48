package nd.sdp.android.im.sdk.group.verifyStrategy.param.impl;

import nd.sdp.android.im.sdk.group.verifyStrategy.param.IParam;

/**
 * A number a condition asks for (years, a level, an amount to pay), within its bounds.
 */
public class ParamInputNumber implements IParam {
    private int amount;
    private int min;
    private int max;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
