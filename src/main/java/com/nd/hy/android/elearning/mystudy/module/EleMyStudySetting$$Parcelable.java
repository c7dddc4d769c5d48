/*
 * Wraps one EleMyStudySetting so it can travel through an Android Parcel. writeToParcel first
 * writes a marker int, -1 for null or 1 otherwise, then the six fields in a fixed order. The
 * Parcel constructor reads the marker and, unless it is -1, reads the fields back in the same
 * order. CREATOR rebuilds the wrapper, and getParcel returns the wrapped object.
 */
package com.nd.hy.android.elearning.mystudy.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

import org.parceler.ParcelWrapper;

public class EleMyStudySetting$$Parcelable implements Parcelable, ParcelWrapper<EleMyStudySetting> {

    private EleMyStudySetting eleMyStudySetting;

    public EleMyStudySetting$$Parcelable(Parcel in) {
        // Any marker other than -1 means an object follows.
        eleMyStudySetting = in.readInt() == -1 ? null : readEleMyStudySetting(in);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EleMyStudySetting$$Parcelable(EleMyStudySetting eleMyStudySetting) {
        this.eleMyStudySetting = eleMyStudySetting;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (this.eleMyStudySetting == null) {

            parcel.writeInt(-1);

        } else {

            parcel.writeInt(1);
            writeEleMyStudySetting(this.eleMyStudySetting, parcel, flags);
        }
    }

    /**
     * Builds a fresh object with the no-argument constructor and assigns package-private fields
     * directly, so this class must stay in EleMyStudySetting's package. The read order must match
     * writeEleMyStudySetting. Swapping two reads of the same type would silently swap their
     * values, and a type mismatch misaligns every later read.
     */
    private EleMyStudySetting readEleMyStudySetting(Parcel in) {
        EleMyStudySetting instance = new EleMyStudySetting();
        instance.functionName = in.readString();
        instance.functionIcon = in.readInt();
        instance.cmp = in.readString();
        instance.name = in.readString();
        instance.type = in.readInt();
        instance.status = in.readInt();

        return instance;
    }

    /**
     * This field order defines the wire format: functionName, functionIcon, cmp, name, type,
     * status. Add or reorder fields here and in readEleMyStudySetting together.
     */
    private void writeEleMyStudySetting(EleMyStudySetting eleMyStudySetting, Parcel parcel, int flag) {
        parcel.writeString(eleMyStudySetting.functionName);
        parcel.writeInt(eleMyStudySetting.functionIcon);
        parcel.writeString(eleMyStudySetting.cmp);
        parcel.writeString(eleMyStudySetting.name);
        parcel.writeInt(eleMyStudySetting.type);
        parcel.writeInt(eleMyStudySetting.status);
    }


    @Override
    public EleMyStudySetting getParcel() {
        return eleMyStudySetting;
    }


    /**
     * Android requires a public static CREATOR field to rebuild Parcelables, and here it is an
     * instance of the nested Creator.
     */
    public static final Creator CREATOR = new Creator();
    private static final class Creator implements Parcelable.Creator<EleMyStudySetting$$Parcelable> {

        private Creator() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public EleMyStudySetting$$Parcelable createFromParcel(Parcel parcel) {
            return new EleMyStudySetting$$Parcelable(parcel);
        }

        @Override
        public EleMyStudySetting$$Parcelable[] newArray(int i) {
            return new EleMyStudySetting$$Parcelable[i];
        }
    }
}
