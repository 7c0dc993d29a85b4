/*
 * Value holder that Android can pass between components as a Parcel. writeToParcel writes ten
 * string fields in a fixed order and then the array V, and the Parcel constructor reads them back
 * in that same order. A new field must go in the same position in both methods, or later values
 * land in the wrong fields. toString prints every field for logging.
 */
package com.miteto.zhongduomei.videoparsesdk.parseurl.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.miteto.zhongduomei.videoparsesdk.model.BaseModel;

import java.util.Arrays;

public class VideoThirdModle extends BaseModel implements Parcelable {
    /**
     * Android's Parcelable contract looks up this public static field named CREATOR to rebuild
     * instances from a Parcel.
     */
    public static final Creator<VideoThirdModle> CREATOR = new VideoThirdModleCreator();
    private String TYPE;
    private String C;
    private String formatCodeList;
    private String formatList;
    private String source;
    private String te;
    private String thumb;
    private String title;
    private String ts;
    private String url;
    private VideoThirdVModle[] V;

    public VideoThirdModle() {
    }

    /**
     * Parcel reads are positional, not keyed: each readString takes the next value written, so
     * this order must match writeToParcel exactly.
     */
    protected VideoThirdModle(Parcel parcel) {
        this.source = parcel.readString();
        this.url = parcel.readString();
        this.title = parcel.readString();
        this.formatList = parcel.readString();
        this.formatCodeList = parcel.readString();
        this.thumb = parcel.readString();
        this.ts = parcel.readString();
        this.te = parcel.readString();
        this.TYPE = parcel.readString();
        this.C = parcel.readString();
        // The array is written last, so it is read last. The element class loader is passed so
        // each element can be recreated; the Parcelable[] it gives is copied into a VideoThirdVModle[].
        Parcelable[] v = parcel.readParcelableArray(VideoThirdVModle.class.getClassLoader());
        // Arrays.copyOf with the array class gives a properly typed array, and an element of
        // another class would throw ArrayStoreException. A null array read back stays null.
        this.V = v == null ? null : Arrays.copyOf(v, v.length, VideoThirdVModle[].class);
    }

    /**
     * Zero means the written data holds no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getC() {
        return this.C;
    }

    public String getFormatCodeList() {
        return this.formatCodeList;
    }

    public String getFormatList() {
        return this.formatList;
    }

    public String getSource() {
        return this.source;
    }

    public String getTYPE() {
        return this.TYPE;
    }

    public String getTe() {
        return this.te;
    }

    public String getThumb() {
        return this.thumb;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTs() {
        return this.ts;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Returns the internal array, not a copy.
     */
    public VideoThirdVModle[] getV() {
        return this.V;
    }

    public void setC(String c) {
        this.C = c;
    }

    public void setFormatCodeList(String formatCodeList) {
        this.formatCodeList = formatCodeList;
    }

    public void setFormatList(String formatList) {
        this.formatList = formatList;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTYPE(String type) {
        this.TYPE = type;
    }

    public void setTe(String te) {
        this.te = te;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setV(VideoThirdVModle[] v) {
        this.V = v;
    }

    public String toString() {
        // Arrays.toString prints "null" when V is null, so this never throws on an unset array.
        return "VideoThirdModle{V=" + Arrays.toString(this.V) + ", source='" + this.source + '\'' + ", url='" + this.url + '\'' + ", title='" + this.title + '\'' + ", formatList='" + this.formatList + '\'' + ", formatCodeList='" + this.formatCodeList + '\'' + ", thumb='" + this.thumb + '\'' + ", ts='" + this.ts + '\'' + ", te='" + this.te + '\'' + ", TYPE='" + this.TYPE + '\'' + ", C='" + this.C + '\'' + '}';
    }

    /**
     * The flags argument is not used; the write order here is the read order in the Parcel
     * constructor.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.source);
        parcel.writeString(this.url);
        parcel.writeString(this.title);
        parcel.writeString(this.formatList);
        parcel.writeString(this.formatCodeList);
        parcel.writeString(this.thumb);
        parcel.writeString(this.ts);
        parcel.writeString(this.te);
        parcel.writeString(this.TYPE);
        parcel.writeString(this.C);
        // A null V is written so that readParcelableArray returns null, and each element is
        // written with its class so the reader can recreate it.
        parcel.writeParcelableArray(this.V, 0);
    }
}
