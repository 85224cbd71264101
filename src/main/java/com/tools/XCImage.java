/*
 * Parcelable image record carrying a frame's pixel bytes with its size, stride, pixel stride,
 * type, id, serial string, label and timestamp across binder calls, as returned by
 * getLastDecodeImage. writeToParcel and the Parcel constructor must list the fields in the same
 * order and with the same types. A mismatch makes every field after it read wrong.
 */
package com.tools;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XCImage implements Parcelable {

    public String getSn() {
        return sn;
    }

    public String sn;
    public String label;

    public int getId() {
        return id;
    }

    public int id;
    public int width;
    public int height;
    public int stride;
    public Date timeStamp;
    public byte[] data;

    public int type;

    public int pixelStride;

    /**
     * Stamps the current time and leaves label null and type and pixelStride 0. The array
     * reference is stored as given.
     */
    public XCImage(byte[] image, int w, int h, int stride, int id, String sn) {
        this.width = w;
        this.height = h;
        this.stride = stride;
        this.sn = sn;
        this.id = id;
        timeStamp = new Date();
        data = image;
    }

    /**
     * Builds sn_time_id_width_height_stride with a millisecond timestamp. For sn "S1", id 3,
     * 640x480 and stride 640 it yields "S1_", then 17 digits, then "_3_640_480_640".
     */
    public String getFormatName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return sn + "_" + sdf.format(timeStamp) + "_" + id + "_" + width + "_" + height + "_" + stride;
    }

    public XCImage(Parcel in) {
        try {
            // Read order mirrors writeToParcel exactly; the timestamp arrives as epoch
            // milliseconds.
            sn = in.readString();
            label = in.readString();
            id = in.readInt();
            width = in.readInt();
            height = in.readInt();
            stride = in.readInt();
            timeStamp = new Date(in.readLong());
            type = in.readInt();
            pixelStride = in.readInt();

            // pixel buffer of the written length, or null when none was written
            data = in.createByteArray();
        } catch (Exception e) {
            // Any read failure becomes an unchecked exception that stops createFromParcel.
            throw new RuntimeException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(sn);
        parcel.writeString(label);
        parcel.writeInt(id);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeInt(stride);
        parcel.writeLong(timeStamp.getTime());
        parcel.writeInt(type);
        parcel.writeInt(pixelStride);
        // Written last, matching createByteArray at the end of the Parcel constructor.
        parcel.writeByteArray(data);
    }

    public static final Creator<XCImage> CREATOR = new Creator<XCImage>() {
        @Override
        public XCImage createFromParcel(Parcel in) {
            return new XCImage(in);
        }

        @Override
        public XCImage[] newArray(int size) {
            return new XCImage[size];
        }
    };

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getStride() {
        return this.stride;
    }

    public Date getTimeStamp() {
        return this.timeStamp;
    }

    public byte[] getData() {
        return this.data;
    }

}
