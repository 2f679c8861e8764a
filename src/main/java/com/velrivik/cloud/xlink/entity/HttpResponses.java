/*
 * Carries a response code and message as a Parcelable so it can travel in Android Parcels; Device
 * treats code 0 as success.
 */
package com.velrivik.cloud.xlink.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HttpResponses implements Parcelable {

    public int code;
    public String message;


    public HttpResponses(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, int code and then string
     * message; changing one side alone corrupts unparceling.
     */
    protected HttpResponses(Parcel in) {
        code = in.readInt();
        message = in.readString();
    }

    public static final Creator<HttpResponses> CREATOR = new Creator<HttpResponses>() {
        @Override
        public HttpResponses createFromParcel(Parcel in) {
            return new HttpResponses(in);
        }

        @Override
        public HttpResponses[] newArray(int size) {
            return new HttpResponses[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
    }
}
