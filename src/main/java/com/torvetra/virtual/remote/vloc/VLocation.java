/*
 * Holds a latitude, longitude, place name and address and moves them between processes as a
 * Parcelable. The fields are public and also have setters, and the parcel constructor reads them
 * in the exact order writeToParcel writes them.
 */
package com.torvetra.virtual.remote.vloc;

import android.os.Parcel;
import android.os.Parcelable;

public class VLocation implements Parcelable {

	/**
	 * A new instance starts at 0, 0 with no name or address.
	 */
	public double latitude = 0;
	public double longitude = 0;
	public String locationName = null;
	public String address = null;

	public VLocation() {
	}

	/**
	 * Parcel's readString returns null for a string written as null, so a missing name or address
	 * survives the round trip.
	 */
	public VLocation(Parcel in) {
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
		this.locationName = in.readString();
		this.address = in.readString();
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(locationName);
		dest.writeString(address);
	}

	public static final Creator<VLocation> CREATOR = new Creator<VLocation>() {

		@Override
		public VLocation createFromParcel(Parcel source) {
			return new VLocation(source);
		}

		@Override
		public VLocation[] newArray(int size) {
			return new VLocation[size];
		}
	};

	/**
	 * A null name or address prints as the word null.
	 */
	@Override
	public String toString() {
		return "VLocation{" +
				"latitude=" + latitude +
				", longitude=" + longitude +
				", locationName=" + locationName +
				", address=" + address +
				"}";
	}
}
