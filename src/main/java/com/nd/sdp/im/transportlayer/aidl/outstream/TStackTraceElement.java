package com.nd.sdp.im.transportlayer.aidl.outstream;

import android.os.Parcel;
import android.os.Parcelable;

/** A stack trace element of an exception in the IM service, carried to the app's process. */
public class TStackTraceElement implements Parcelable {
    private final String className;
    private final String methodName;
    private final String fileName;
    private final int lineNumber;

    public TStackTraceElement(StackTraceElement element) {
        this.className = element.getClassName();
        this.methodName = element.getMethodName();
        this.fileName = element.getFileName();
        this.lineNumber = element.getLineNumber();
    }

    protected TStackTraceElement(Parcel in) {
        className = in.readString();
        methodName = in.readString();
        fileName = in.readString();
        lineNumber = in.readInt();
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getFileName() {
        return fileName;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeString(methodName);
        dest.writeString(fileName);
        dest.writeInt(lineNumber);
    }

    public static final Creator<TStackTraceElement> CREATOR = new Creator<TStackTraceElement>() {
        @Override
        public TStackTraceElement createFromParcel(Parcel in) {
            return new TStackTraceElement(in);
        }

        @Override
        public TStackTraceElement[] newArray(int size) {
            return new TStackTraceElement[size];
        }
    };
}
