package es.garterio.gif2sticker.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import es.garterio.gif2sticker.db.StickerConverter;
import es.garterio.gif2sticker.stickers.StickerContentProvider;
import es.garterio.gif2sticker.util.IdGenerator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Entity(tableName = "packs")
public class StickerPack implements Parcelable, Cloneable
{
    /**
     * Primary key of the packs row; createEmpty fills it from IdGenerator.
     */
    @PrimaryKey
    @NonNull
    public String identifier;
    public String name;
    public String publisher;
    public String publisherEmail;
    public String publisherWebsite;
    public String privacyPolicyWebsite;
    public String licenseAgreementWebsite;
    public String trayImageFile;
    public String trayLargeImageFile;
    /**
     * Stored in one column through StickerConverter; entries may be null placeholders.
     */
    @TypeConverters(StickerConverter.class)
    public List<Sticker> stickers;
    /**
     * The no-arg constructor sets this to the creation time in milliseconds, as a decimal string.
     */
    public String dataVersion;
    public boolean avoidCache;
    public String playStoreLink;
    public String appStoreLink;
    public boolean animated;
    @Ignore
    public boolean addedToWhatsApp;

    /**
     * Reads fields in exactly the order writeToParcel writes them, ending with the three boolean
     * bytes; changing one method without the other misaligns every later field.
     */
    @Ignore
    public StickerPack(Parcel in)
    {
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        publisherEmail = in.readString();
        publisherWebsite = in.readString();
        privacyPolicyWebsite = in.readString();
        licenseAgreementWebsite = in.readString();
        trayImageFile = in.readString();
        trayLargeImageFile = in.readString();
        stickers = in.createTypedArrayList(Sticker.CREATOR);
        dataVersion = in.readString();
        avoidCache = in.readByte() != 0;
        playStoreLink = in.readString();
        appStoreLink = in.readString();
        animated = in.readByte() != 0;
        addedToWhatsApp = in.readByte() != 0;
    }

    /**
     * Every field not set here keeps the defaults from the no-arg constructor.
     */
    public static StickerPack createEmpty(String name, String publisher)
    {
        StickerPack pack = new StickerPack();
        pack.identifier = newIdentifier();
        pack.name = name;
        pack.publisher = publisher;
        return pack;
    }

    /**
     * Returns null when either part is empty; otherwise, for identifier "abc" and file "1.webp",
     * it gives the provider asset URI followed by /abc/1.webp.
     */
    public static Uri getStickerUri(String packIdentifier, String fileName)
    {
        if (TextUtils.isEmpty(packIdentifier) || TextUtils.isEmpty(fileName))
            return null;
        return StickerContentProvider.stickerAssetUri.buildUpon().appendPath(packIdentifier).appendPath(fileName).build();
    }

    public static String newIdentifier()
    {
        return IdGenerator.generate();
    }

    public StickerPack()
    {
        this.stickers = new ArrayList<>();

        this.trayImageFile = "";
        this.trayLargeImageFile = "";

        // Set the data version as the time when the sticker metadata is created
        this.dataVersion = Long.toString(new Date().getTime());
        this.playStoreLink = "https://play.google.com/store/apps/details?id=es.garterio.gif2sticker";
        this.appStoreLink = "";
        this.publisherEmail = "";
        this.publisherWebsite = "";
        this.privacyPolicyWebsite = "";
        this.licenseAgreementWebsite = "";
    }

    /**
     * Appends null slots until the list reaches maxCount; it never removes entries, so a longer
     * list is left as it is.
     */
    public void ensureCount(int maxCount)
    {
        while (this.stickers.size() < maxCount)
            this.stickers.add(null);
    }

    public Uri getBestTrayIconUri()
    {
        // Prefer the large tray image when one is set
        if (!TextUtils.isEmpty(trayLargeImageFile))
            return getTrayLargeIconUri();
        // Used when no large image is set; it returns null if trayImageFile is also empty.
        return getTrayIconUri();
    }

    /**
     * Keeps list order and drops null slots; for [a, null, b] it returns [a, b].
     */
    public List<Sticker> getPackedStickers()
    {
        List<Sticker> packedStickers = new ArrayList<>();
        for (Sticker sticker : this.stickers)
        {
            if (sticker != null)
                packedStickers.add(sticker);
        }
        return packedStickers;
    }

    public Sticker getSticker(int index)
    {
        // Out-of-range indexes give null, just as an empty slot does.
        if (index < 0 || index >= this.stickers.size())
            return null;
        return this.stickers.get(index);
    }

    public Uri getStickerContentUri(int index)
    {
        return this.getStickerUri(index, false);
    }

    public List<Uri> getStickerContentUris()
    {
        return this.getStickerUris(false);
    }

    /**
     * Counts only non-null slots, so a list padded by ensureCount to 30 with 2 stickers gives 2.
     */
    public int getStickerCount()
    {
        int counter = 0;
        for (Sticker sticker : this.stickers)
        {
            if (sticker != null)
                counter++;
        }
        return counter;
    }

    public Uri getStickerPreviewUri(int index)
    {
        return this.getStickerUri(index, true);
    }

    public List<Uri> getStickerPreviewUris()
    {
        return this.getStickerUris(true);
    }

    public Uri getStickerUri(int index, boolean preview)
    {
        Sticker sticker = this.getSticker(index);
        if (sticker == null)
            return null;
        return this.getStickerUri(sticker, preview);
    }

    public Uri getStickerUri(Sticker sticker, boolean preview)
    {
        // A null sticker, such as an empty slot, gives a null URI.
        if (sticker == null)
            return null;
        String filename = sticker.content;
        // Preview URIs fall back to the content file when the sticker has no preview name.
        if (preview && !TextUtils.isEmpty(sticker.preview))
            filename = sticker.preview;
        return getStickerUri(this.identifier, filename);
    }

    public List<Uri> getStickerUris(boolean preview)
    {
        // Walks only non-null stickers, so the result indexes can differ from slot indexes after a
        // gap.
        List<Sticker> stickers = getPackedStickers();
        List<Uri> uris = new ArrayList<>(stickers.size());
        for (Sticker sticker : stickers)
        {
            uris.add(this.getStickerUri(sticker, preview));
        }
        return uris;
    }

    public Uri getTrayIconUri()
    {
        return StickerPack.getStickerUri(this.identifier, this.trayImageFile);
    }

    public Uri getTrayLargeIconUri()
    {
        return StickerPack.getStickerUri(this.identifier, this.trayLargeImageFile);
    }

    public void populateAnimated()
    {
        // Only ever sets the flag to true; nothing here clears it.
        this.animated = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order the Parcel constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(publisherEmail);
        dest.writeString(publisherWebsite);
        dest.writeString(privacyPolicyWebsite);
        dest.writeString(licenseAgreementWebsite);
        dest.writeString(trayImageFile);
        dest.writeString(trayLargeImageFile);
        dest.writeTypedList(stickers);
        dest.writeString(dataVersion);
        dest.writeByte((byte) (avoidCache ? 1 : 0));
        dest.writeString(playStoreLink);
        dest.writeString(appStoreLink);
        dest.writeByte((byte) (animated ? 1 : 0));
        dest.writeByte((byte) (addedToWhatsApp ? 1 : 0));
    }

    /**
     * Rebuilds packs through the Parcel constructor.
     */
    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };
}
