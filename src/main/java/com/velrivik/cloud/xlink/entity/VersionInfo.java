/*
 * Firmware version reply with current and newest version numbers and a description.
 * Device.getVersion turns newest into a string and passes it, with the description, to the
 * firmware check callback.
 */
package com.velrivik.cloud.xlink.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionInfo implements Parcelable {


    /**
     * current : 0
     * description : 1
     * newest : 1
     */
    public int current;
    public String description;
    public int newest;


    /**
     * The field order, int current, string description, int newest, must match writeToParcel.
     */
    protected VersionInfo(Parcel in) {
        current = in.readInt();
        description = in.readString();
        newest = in.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(current);
        dest.writeString(description);
        dest.writeInt(newest);
    }

    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel in) {
            return new VersionInfo(in);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };
}
