/*
 * Carries three long size values across processes as a Parcelable; the parcel constructor reads
 * cacheSize, dataSize and codeSize in the same order writeToParcel writes them, and the format
 * relies on that order.
 */
package com.torvetra.virtual.helper.proto;

import android.os.Parcel;
import android.os.Parcelable;

public class AppSizeInfo implements Parcelable {

	private long cacheSize;

	private long dataSize;

	private long codeSize;

	/**
	 * Leaves all three sizes at 0.
	 */
	public AppSizeInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(cacheSize);
		dest.writeLong(dataSize);
		dest.writeLong(codeSize);
	}

	protected AppSizeInfo(Parcel in) {
		cacheSize = in.readLong();
		dataSize = in.readLong();
		codeSize = in.readLong();
	}
	
	public static final Creator<AppSizeInfo> CREATOR = new Creator<AppSizeInfo>() {

		@Override
		public AppSizeInfo createFromParcel(Parcel source) {
			return new AppSizeInfo(source);
		}

		@Override
		public AppSizeInfo[] newArray(int size) {
			return new AppSizeInfo[size];
		}
	};
}
