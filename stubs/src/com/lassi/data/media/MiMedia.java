/* Stand-in for the Lassi media picker (MiMedia), which is not served here. */
package com.lassi.data.media;

import android.os.Parcel;
import android.os.Parcelable;

/** One chosen media file. */
public class MiMedia implements Parcelable {
    /**
     * Only the path is carried in this stub, unlike Lassi's MiMedia, which holds further fields.
     */
    private final String path;

    public MiMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<MiMedia> CREATOR = new Creator<MiMedia>() {
        @Override
        public MiMedia createFromParcel(Parcel in) {
            return new MiMedia(in.readString());
        }

        @Override
        public MiMedia[] newArray(int size) {
            return new MiMedia[size];
        }
    };
}
