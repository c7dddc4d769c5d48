/*
 * One entry in a sort or filter menu: a display name, a numeric type and an acceptance flag.
 */
package com.nd.hy.android.sdp.qa.constant;

public class SortItem {

    /**
     * Stores the three values without checking them, so a null name or flag is kept.
     */
    public SortItem(String itemName,int type,Boolean isAccepted){
        this.itemName=itemName;
        this.type=type;
        this.isAccepted=isAccepted;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * Returns the boxed flag as it is; unboxing a null result into a boolean throws
     * NullPointerException.
     */
    public Boolean getAccepted() {
        return isAccepted;
    }

    public void setAccepted(Boolean accepted) {
        isAccepted = accepted;
    }

    private Boolean isAccepted;

    private String itemName;

    public String getItemName(){
        return this.itemName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;
}
