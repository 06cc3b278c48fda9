/*
 * Carries a package name and an integer mode between processes as an Android Parcelable. CREATOR
 * rebuilds an instance through the protected constructor, which reads the fields in the same order
 * writeToParcel writes them.
 */
package com.torvetra.virtual.helper.proto;

import android.os.Parcel;
import android.os.Parcelable;

public class WhiteListAppInfo implements Parcelable {
    private String packageName;
    private int mode;

    public WhiteListAppInfo(){}

    protected WhiteListAppInfo(Parcel in) {
        // A null Parcel is skipped, which leaves packageName null and mode 0.
        if (in != null){
            packageName = in.readString();
            mode = in.readInt();
        }
    }

	public static final Creator<WhiteListAppInfo> CREATOR = new Creator<WhiteListAppInfo>() {
        @Override
        public WhiteListAppInfo createFromParcel(Parcel in) {
            return new WhiteListAppInfo(in);
        }

        @Override
        public WhiteListAppInfo[] newArray(int size) {
            return new WhiteListAppInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest != null){
            dest.writeString(packageName);
            dest.writeInt(mode);
        }
    }
}
