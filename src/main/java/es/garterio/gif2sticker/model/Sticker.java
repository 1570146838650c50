package es.garterio.gif2sticker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One sticker of a pack: the file names of its image and of its preview, both inside the pack's
 * folder of the sticker directory.
 */
public class Sticker implements Parcelable
{
    public String content;
    public String preview;

    public Sticker()
    {
    }

    public Sticker(Parcel in)
    {
        content = in.readString();
        preview = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(preview);
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };
}
