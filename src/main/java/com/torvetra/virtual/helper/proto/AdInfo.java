/*
 * Carries a set of ad fields across processes as a Parcelable. writeToParcel and the parcel
 * constructor walk the fields in one fixed order, and each array goes out as a count followed by
 * the array. The two methods must change together, or every later field is read from the wrong
 * offset. Arrays that are null or empty both travel as a count of 0 and come back as null.
 */
package com.torvetra.virtual.helper.proto;

import android.os.Parcel;
import android.os.Parcelable;

public class AdInfo implements Parcelable {

    private int adType;
    private int adCount;
    private int adState;
    private String adTitle;
    private int adWidth;
    private int adHeight;
    private String adUrl;
    private int adFlags;
    private int[] adIds;
    private String[] adTags;
    private String[] adNames;
    private int adPriority;
    private int adDuration;
    private String adPackage;
    private String adDescription;
    private int adPosition;
    private String[] adLabels;
    private int[] adCodes;

    public int[] getAdIds() {
        return adIds;
    }

    public int getAdCount() {
        return adCount;
    }


    public int getAdWidth() {
        return adWidth;
    }


    public String[] getAdTags()
    {
        return adTags;
    }

    public String[] getAdNames() {
        return adNames;
    }

    /**
     * Leaves every field at its default: zero ints, and null strings and arrays.
     */
    public AdInfo() {
    }

    protected AdInfo(Parcel in) {
        // A null parcel yields an object with all defaults instead of throwing.
        if (in != null) {
            adType = in.readInt();
            adCount = in.readInt();
            adState = in.readInt();
            adTitle = in.readString();
            adWidth = in.readInt();
            adHeight = in.readInt();
            adUrl = in.readString();
            adFlags = in.readInt();

            // Only a positive count allocates the array; a count of 0 leaves the field null.
            int adIdsSize = in.readInt();
            if (adIdsSize > 0) {
                adIds = new int[adIdsSize];
                // Android's readIntArray reads a length of its own ahead of the elements and
                // throws if it differs from the allocated size, which matches the extra length
                // that writeIntArray puts out.
                in.readIntArray(adIds);
            }

            int adTagsSize = in.readInt();
            if (adTagsSize > 0) {
                adTags = new String[adTagsSize];
                in.readStringArray(adTags);
            }

            int adNamesSize = in.readInt();
            if (adNamesSize > 0) {
                adNames = new String[adNamesSize];
                in.readStringArray(adNames);
            }

            adPriority = in.readInt();
            adDuration = in.readInt();
            adPackage = in.readString();
            adDescription = in.readString();
            adPosition = in.readInt();

            int adLabelsSize = in.readInt();
            if (adLabelsSize > 0) {
                adLabels = new String[adLabelsSize];
                in.readStringArray(adLabels);
            }

            int adCodesSize = in.readInt();
            if (adCodesSize > 0) {
                adCodes = new int[adCodesSize];
                in.readIntArray(adCodes);
            }
        }
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With a null destination nothing is written.
        if (dest != null) {
            dest.writeInt(adType);
            dest.writeInt(adCount);
            dest.writeInt(adState);
            dest.writeString(adTitle);
            dest.writeInt(adWidth);
            dest.writeInt(adHeight);
            dest.writeString(adUrl);
            dest.writeInt(adFlags);

            // Worked case: adIds = {7, 9} writes 2, then writeIntArray writes 2, 7, 9; the
            // constructor reads the same four ints back into an int[2].
            if (adIds != null) {
                if (adIds.length > 0) {
                    dest.writeInt(adIds.length);
                    dest.writeIntArray(adIds);
                } else {
                    dest.writeInt(0);
                }
            } else {
                dest.writeInt(0);
            }

            if (adTags != null) {
                if (adTags.length > 0) {
                    dest.writeInt(adTags.length);
                    dest.writeStringArray(adTags);
                } else {
                    dest.writeInt(0);
                }
            } else {
                dest.writeInt(0);
            }

            if (adNames != null) {
                if (adNames.length > 0) {
                    dest.writeInt(adNames.length);
                    dest.writeStringArray(adNames);
                } else {
                    dest.writeInt(0);
                }
            } else {
                dest.writeInt(0);
            }

            // The scalars after the three arrays must stay in this place to line up with the reads
            // in the constructor.
            dest.writeInt(adPriority);
            dest.writeInt(adDuration);
            dest.writeString(adPackage);
            dest.writeString(adDescription);
            dest.writeInt(adPosition);

            if (adLabels != null) {
                if (adLabels.length > 0) {
                    dest.writeInt(adLabels.length);
                    dest.writeStringArray(adLabels);
                } else {
                    dest.writeInt(0);
                }
            } else {
                dest.writeInt(0);
            }

            if (adCodes != null) {
                if (adCodes.length > 0) {
                    dest.writeInt(adCodes.length);
                    dest.writeIntArray(adCodes);
                } else {
                    dest.writeInt(0);
                }
            } else {
                dest.writeInt(0);
            }
        }
    }

    /**
     * Android rebuilds AdInfo from a parcel through this public static CREATOR field.
     * createFromParcel hands the parcel to the protected constructor, and newArray makes typed
     * arrays whose entries are null.
     */
    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {

        @Override
        public AdInfo createFromParcel(Parcel source) {
            return new AdInfo(source);
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };
}
