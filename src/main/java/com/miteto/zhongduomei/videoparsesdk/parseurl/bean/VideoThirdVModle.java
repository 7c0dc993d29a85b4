/*
 * Parcelable pair of two strings, U and C, written and read in one fixed order.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 二次解析的一项: C 为要请求的地址, U 为地址模板
 */
public class VideoThirdVModle implements Parcelable {
    public static final Creator<VideoThirdVModle> CREATOR = new Creator<VideoThirdVModle>() {
        @Override
        public VideoThirdVModle createFromParcel(Parcel parcel) {
            // createFromParcel must read U and then C, the order writeToParcel writes them; a
            // mismatch on either side would swap the two values.
            VideoThirdVModle modle = new VideoThirdVModle();
            modle.U = parcel.readString();
            modle.C = parcel.readString();
            return modle;
        }

        @Override
        public VideoThirdVModle[] newArray(int size) {
            return new VideoThirdVModle[size];
        }
    };
    private String U;
    private String C;

    public String getU() {
        return U;
    }

    public String getC() {
        return C;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(U);
        parcel.writeString(C);
    }
}
