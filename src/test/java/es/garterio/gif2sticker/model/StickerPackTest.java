/*
 * Tests StickerPack under Robolectric, so that Uri and Parcel behave as on a device. The tests
 * check that new packs get distinct identifiers and that sticker and tray URIs are built under the
 * provider's stickers_asset path for the pack. They also check that empty sticker slots are
 * skipped when counting and listing, and that a pack keeps its fields through a Parcel.
 */
package es.garterio.gif2sticker.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerPackTest {
    /**
     * The URIs these tests expect start with this prefix, followed by the pack identifier and the
     * file name.
     */
    static final String ASSETS = "content://es.garterio.gif2sticker.stickercontentprovider/stickers_asset/";

    /**
     * Builds a sticker with the given file names; preview may be null to test the fallback to
     * content.
     */
    static Sticker sticker(String content, String preview) {
        Sticker sticker = new Sticker();
        sticker.content = content;
        sticker.preview = preview;
        return sticker;
    }

    @Test
    public void createEmptyGivesAFreshIdentifier() {
        StickerPack first = StickerPack.createEmpty("Cats", "me");
        StickerPack second = StickerPack.createEmpty("Cats", "me");
        assertFalse(first.identifier.isEmpty());
        assertNotEquals(first.identifier, second.identifier);
        assertEquals("Cats", first.name);
        assertEquals("me", first.publisher);
        assertTrue(first.getPackedStickers().isEmpty());
    }

    @Test
    public void urisPointAtTheProvidersStickerAssets() {
        StickerPack pack = StickerPack.createEmpty("Cats", "me");
        pack.stickers.add(sticker("1.webp", "1p.webp"));
        pack.stickers.add(sticker("2.webp", null));
        String base = ASSETS + pack.identifier + "/";
        assertEquals(Uri.parse(base + "1.webp"), pack.getStickerContentUri(0));
        assertEquals(Uri.parse(base + "1p.webp"), pack.getStickerPreviewUri(0));
        // No preview file: the preview is the sticker itself
        assertEquals(Uri.parse(base + "2.webp"), pack.getStickerPreviewUri(1));
        // Index 2 is past the two stickers added, so there is no URI; an empty file name also
        // gives null.
        assertNull(pack.getStickerContentUri(2));
        assertNull(StickerPack.getStickerUri(pack.identifier, ""));

        // No tray file yet
        assertNull(pack.getBestTrayIconUri());
        pack.trayImageFile = "tray.png";
        assertEquals(Uri.parse(base + "tray.png"), pack.getBestTrayIconUri());
        pack.trayLargeImageFile = "tray-large.png";
        assertEquals(Uri.parse(base + "tray-large.png"), pack.getBestTrayIconUri());
    }

    @Test
    public void packedStickersAndCountsSkipEmptySlots() {
        StickerPack pack = StickerPack.createEmpty("Cats", "me");
        // Pads the list with empty slots up to four, so that set(1) and set(3) are in range; the
        // later ensureCount(2) leaves the size at 4.
        pack.ensureCount(4);
        pack.stickers.set(1, sticker("1.webp", null));
        pack.stickers.set(3, sticker("3.webp", null));
        pack.ensureCount(2);
        assertEquals(4, pack.stickers.size());
        // Only the two filled slots count, and getPackedStickers keeps their order, so slot 3
        // becomes its second entry.
        assertEquals(2, pack.getStickerCount());
        assertEquals(2, pack.getPackedStickers().size());
        assertEquals("3.webp", pack.getPackedStickers().get(1).content);
        assertEquals(Arrays.asList(StickerPack.getStickerUri(pack.identifier, "1.webp"),
                StickerPack.getStickerUri(pack.identifier, "3.webp")), pack.getStickerContentUris());
        // Null for an empty slot and for indexes outside 0 to 3.
        assertNull(pack.getSticker(0));
        assertNull(pack.getSticker(-1));
        assertNull(pack.getSticker(4));
    }

    @Test
    public void survivesAParcelRoundTrip() {
        StickerPack pack = StickerPack.createEmpty("Cats", "me");
        pack.stickers.add(sticker("1.webp", "1p.webp"));
        pack.stickers.add(null);
        pack.trayImageFile = "tray.png";
        pack.avoidCache = true;
        pack.addedToWhatsApp = true;
        // Called before parceling because the test expects animated to be true on the copy.
        pack.populateAnimated();

        Parcel parcel = Parcel.obtain();
        pack.writeToParcel(parcel, 0);
        // Rewinds the parcel so that CREATOR reads from the first written byte.
        parcel.setDataPosition(0);
        StickerPack copy = StickerPack.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(pack.identifier, copy.identifier);
        assertEquals("Cats", copy.name);
        assertEquals("tray.png", copy.trayImageFile);
        assertEquals(pack.dataVersion, copy.dataVersion);
        assertEquals(pack.playStoreLink, copy.playStoreLink);
        assertEquals(2, copy.stickers.size());
        assertEquals("1p.webp", copy.stickers.get(0).preview);
        // A null slot comes back as null, so empty positions keep their place.
        assertNull(copy.stickers.get(1));
        assertTrue(copy.avoidCache);
        assertTrue(copy.animated);
        assertTrue(copy.addedToWhatsApp);
    }
}
