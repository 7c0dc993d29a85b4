/*
 * Parcelable creator that rebuilds a VideoThirdModle through its Parcel constructor and allocates
 * arrays of the requested size.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoThirdModleCreator implements Parcelable.Creator<VideoThirdModle> {

    @Override
    public VideoThirdModle createFromParcel(Parcel parcel) {
        return new VideoThirdModle(parcel);
    }

    @Override
    public VideoThirdModle[] newArray(int size) {
        return new VideoThirdModle[size];
    }
}
