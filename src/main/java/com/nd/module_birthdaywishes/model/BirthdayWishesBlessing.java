/*
 * Abstract base for blessing texts, holding an id, an order, the text and a uid. It writes these
 * four values to a Parcel as _id, text, order, uid. Subclasses first call the Parcel constructor
 * or writeToParcel through super and then append their own fields, so the base values always come
 * first in the parcel.
 */
package com.nd.module_birthdaywishes.model;

import android.os.Parcel;
import android.os.Parcelable;

abstract public class BirthdayWishesBlessing implements Parcelable{

    /**
     * A public constant value for order; it is not referenced within this class.
     */
    public static final int ORDER_NULL = -998877;

    protected int _id;
    protected int order;
    protected String text;
    protected String uid;


    public BirthdayWishesBlessing() {

    }

    /**
     * Subclasses must call this before reading their own values, since the base fields sit at the
     * start of the parcel.
     */
    protected BirthdayWishesBlessing(Parcel in) {
        _id = in.readInt();
        text = in.readString();
        order = in.readInt();
        uid = in.readString();
    }

    public int getOrder() {
        return order;
    }

    public String getText() {
        return text;
    }

    public String getUid() {
        return uid;
    }

    public int get_id() {
        return _id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeString(text);
        dest.writeInt(order);
        dest.writeString(uid);
    }


}
