/*
 * Holds a user's session tokens and profile fields as a Parcelable. Its only constructor reads
 * from a Parcel, so within this class instances are built only through CREATOR.
 */
package com.velrivik.cloud.xlink.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserEntity implements Parcelable {

    public String access_token;
    public String refresh_token;
    public int user_id;
    public int expire_in;
    public String authorize;
    public String phone;
    public String email;
    public int status;
    public String nickname;
    public int id;
    public int kExtensionProperty_avatarsIndex;



    /**
     * Reads the eleven fields in exactly the order writeToParcel writes them, with strings and
     * ints interleaved. A new field must be inserted at the same position on both sides, or every
     * later field is read from the wrong slot.
     */
    protected UserEntity(Parcel in) {
        access_token = in.readString();
        refresh_token = in.readString();
        user_id = in.readInt();
        expire_in = in.readInt();
        authorize = in.readString();
        phone = in.readString();
        email = in.readString();
        status = in.readInt();
        nickname = in.readString();
        id = in.readInt();
        kExtensionProperty_avatarsIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(access_token);
        dest.writeString(refresh_token);
        dest.writeInt(user_id);
        dest.writeInt(expire_in);
        dest.writeString(authorize);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeInt(status);
        dest.writeString(nickname);
        dest.writeInt(id);
        dest.writeInt(kExtensionProperty_avatarsIndex);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel in) {
            return new UserEntity(in);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
