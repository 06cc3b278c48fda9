/*
 * Holds the details of one virtual user and moves them between processes as an Android Parcelable.
 * writeToParcel and the private constructor used by CREATOR must handle the fields in exactly the
 * same order, because a Parcel stores values by position rather than by name. A new field has to
 * be added at the same place in both.
 */
package com.torvetra.virtual.os;

import android.os.Parcel;
import android.os.Parcelable;

public class VUserInfo implements Parcelable {

    /**
     * User id
     */
    public int id;

    /**
     * User name
     */
    public String name;

    /**
     * Path to the icon
     */
    public String iconPath;

    /**
     * User Flags
     */
    public int flags;

    /**
     * User type
     */
    public int type;

    /**
     * User creation time
     */
    public long creationTime;

    /**
     * The time when the user was last logged in
     */
    public long lastLoggedInTime;

    public boolean ephemeral;

    /**
     * User serial number
     */
    public int serialNumber;

    public boolean restricted;

    public VUserInfo() {

    }

    private VUserInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        iconPath = in.readString();
        flags = in.readInt();
        type = in.readInt();
        creationTime = in.readLong();
        lastLoggedInTime = in.readLong();
        // Booleans travel as ints: any nonzero value reads back as true, and writeToParcel always
        // sends 1 or 0.
        ephemeral = in.readInt() != 0;
        serialNumber = in.readInt();
        restricted = in.readInt() != 0;
    }

    public static final Creator<VUserInfo> CREATOR = new Creator<VUserInfo>() {
        @Override
        public VUserInfo createFromParcel(Parcel in) {
            return new VUserInfo(in);
        }

        @Override
        public VUserInfo[] newArray(int size) {
            return new VUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(name);
        out.writeString(iconPath);
        // this.flags is needed here because the method parameter named flags hides the field.
        out.writeInt(this.flags);
        out.writeInt(type);
        out.writeLong(creationTime);
        out.writeLong(lastLoggedInTime);
        out.writeInt(ephemeral ? 1 : 0);
        out.writeInt(serialNumber);
        out.writeInt(restricted ? 1 : 0);
    }

    @Override
    public String toString() {
        // Returns Object's class-name-and-hash form, so none of the user's fields appear in the
        // text.
        return super.toString();
    }

}
