/*
 * Describes a server address and port as an immutable Parcelable passed across processes. Both
 * values are set in the constructor and parceled as a string followed by an int.
 */
package com.nd.sdp.im.transportlayer.aidl.instream.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

public class IMServerInfo implements Parcelable {

    private String serverUrl;
    private int port;

    /**
     * No setters exist, so the url and port stay as given. The port is not range-checked here.
     */
    public IMServerInfo(String serverUrl, int port) {
        this.serverUrl = serverUrl;
        this.port = port;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public int getPort() {
        return port;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is serverUrl then port, and the Parcel constructor reads them in the same
        // order.
        dest.writeString(this.serverUrl);
        dest.writeInt(this.port);
    }

    protected IMServerInfo(Parcel in) {
        this.serverUrl = in.readString();
        this.port = in.readInt();
    }

    /**
     * This CREATOR lets Android recreate IMServerInfo from a parcel.
     */
    public static final Parcelable.Creator<IMServerInfo> CREATOR = new Parcelable.Creator<IMServerInfo>() {
        @Override
        public IMServerInfo createFromParcel(Parcel source) {
            return new IMServerInfo(source);
        }

        @Override
        public IMServerInfo[] newArray(int size) {
            return new IMServerInfo[size];
        }
    };
}
