/*
 * Tests the sticker content provider through the application's ContentResolver, the way another
 * app would reach it. Rows are written straight into the packs table of the app's Room database
 * with raw column names, and sticker files are written into the sticker directory. The tests then
 * read metadata, sticker lists, files and MIME types back through content URIs. The database
 * connection is closed after each test.
 */
package es.garterio.gif2sticker.stickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import es.garterio.gif2sticker.Gif2StickerApplication;
import es.garterio.gif2sticker.db.StickerConverter;
import es.garterio.gif2sticker.model.Sticker;
import es.garterio.gif2sticker.util.Utils;

import java.io.File;
import java.io.InputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerContentProviderTest {
    static final String AUTHORITY = "es.garterio.gif2sticker.stickercontentprovider";
    static final Uri BASE = Uri.parse("content://" + AUTHORITY);

    Gif2StickerApplication app;
    ContentResolver resolver;

    @Before
    public void setUp() {
        // The application that Robolectric created for this test; its database is built on the
        // first getDatabase call.
        app = (Gif2StickerApplication) RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
    }

    @After
    public void closeDatabase() {
        app.getDatabase().db.close();
    }

    /**
     * Inserts one pack row, storing the stickers as the JSON that StickerConverter writes; a null
     * argument becomes a null slot in that JSON.
     */
    void insertPack(String identifier, String name, Sticker... stickers) {
        ContentValues values = new ContentValues();
        values.put("identifier", identifier);
        values.put("name", name);
        values.put("publisher", "me");
        values.put("trayImageFile", "tray.png");
        values.put("stickers", StickerConverter.fromStickerList(Arrays.asList(stickers)));
        values.put("avoidCache", 0);
        // animated is stored as 1, which the metadata test expects back in animated_sticker_pack.
        values.put("animated", 1);
        app.getDatabase().db.getOpenHelper().getWritableDatabase().insert("packs", SQLiteDatabase.CONFLICT_FAIL, values);
    }

    static Sticker sticker(String content) {
        Sticker sticker = new Sticker();
        sticker.content = content;
        return sticker;
    }

    /**
     * Writes a zero-filled file of the given size into the named folder under the sticker
     * directory, creating the folders first; dir may be .. to put the file beside that directory.
     */
    File writeSticker(String dir, String name, int size) throws IOException {
        File file = new File(new File(Utils.getStickerDirectory(app), dir), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    static Uri asset(String identifier, String file) {
        return BASE.buildUpon().appendPath("stickers_asset").appendPath(identifier).appendPath(file).build();
    }

    /** The size of what the provider serves for the file. */
    int open(String identifier, String file) throws IOException {
        // Opens the file read-only through the resolver and counts the bytes delivered, so that a
        // fallback image can be recognized by its size.
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(asset(identifier, file), "r");
             InputStream in = fd.createInputStream()) {
            return in.readAllBytes().length;
        }
    }

    @Test
    public void servesPackMetadata() {
        // The test expects b as the first row of the unfiltered query.
        insertPack("a", "First");
        insertPack("b", "Second");
        try (Cursor all = resolver.query(BASE.buildUpon().appendPath("metadata").build(), null, null, null, null)) {
            assertEquals(2, all.getCount());
            all.moveToFirst();
            assertEquals("b", all.getString(all.getColumnIndexOrThrow("sticker_pack_identifier")));
            assertEquals("Second", all.getString(all.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("tray.png", all.getString(all.getColumnIndexOrThrow("sticker_pack_icon")));
            assertEquals(1, all.getInt(all.getColumnIndexOrThrow("animated_sticker_pack")));
        }
        // Appending an identifier narrows the metadata to that one pack.
        try (Cursor one = resolver.query(BASE.buildUpon().appendPath("metadata").appendPath("a").build(), null, null, null, null)) {
            assertEquals(1, one.getCount());
            one.moveToFirst();
            assertEquals("First", one.getString(one.getColumnIndexOrThrow("sticker_pack_name")));
        }
        // An unknown identifier gives an empty cursor, not null.
        try (Cursor none = resolver.query(BASE.buildUpon().appendPath("metadata").appendPath("zz").build(), null, null, null, null)) {
            assertEquals(0, none.getCount());
        }
    }

    @Test
    public void servesStickerListPaddedToThree() {
        // The null middle slot is skipped, and the list is padded with 9999.webp rows up to three,
        // each with the same emoji text.
        insertPack("a", "First", sticker("1.webp"), null, sticker("2.webp"));
        try (Cursor cursor = resolver.query(BASE.buildUpon().appendPath("stickers").appendPath("a").build(), null, null, null, null)) {
            assertArrayEquals(new String[]{"sticker_file_name", "sticker_emoji"}, cursor.getColumnNames());
            StringBuilder rows = new StringBuilder();
            while (cursor.moveToNext()) {
                rows.append(cursor.getString(0)).append(' ').append(cursor.getString(1)).append('\n');
            }
            assertEquals("1.webp \uD83D\uDE00,\uD83D\uDE03\n2.webp \uD83D\uDE00,\uD83D\uDE03\n9999.webp \uD83D\uDE00,\uD83D\uDE03\n", rows.toString());
        }
        // A pack deleted meanwhile, or never stored, has no stickers
        try (Cursor none = resolver.query(BASE.buildUpon().appendPath("stickers").appendPath("zz").build(), null, null, null, null)) {
            assertEquals(0, none.getCount());
        }
    }

    @Test
    public void servesStickerFiles() throws IOException {
        writeSticker("a", "1.webp", 1234);
        assertEquals(1234, open("a", "1.webp"));
    }

    @Test
    public void servesTheDefaultImageForMissingOversizedOrEscapingFiles() throws IOException {
        // No file with these names is written, so these sizes are those of the default webp and
        // png images that the provider falls back to.
        int webp = open("a", "9999.webp");
        int png = open("a", "9999.png");
        assertEquals(544, webp);
        assertEquals(347, png);
        assertEquals(webp, open("a", "missing.webp"));
        // tray.png in folder a is never written in this test, so the png default comes back.
        assertEquals(png, open("a", "tray.png"));

        // The size limits the test expects: for these names 102400 bytes are served and 102401 are
        // not, while for the two _animated names the cut lies between 512000 and 512001.
        writeSticker("a", "big.webp", 102401);
        assertEquals(webp, open("a", "big.webp"));
        writeSticker("a", "limit.webp", 102400);
        assertEquals(102400, open("a", "limit.webp"));
        writeSticker("a", "big_animated.webp", 512000);
        assertEquals(512000, open("a", "big_animated.webp"));
        writeSticker("a", "huge_animated.webp", 512001);
        assertEquals(webp, open("a", "huge_animated.webp"));

        // stickers/../secret.webp exists, but lies outside the sticker directory
        writeSticker("..", "secret.webp", 10);
        assertEquals(webp, open("..", "secret.webp"));
    }

    @Test
    public void answersTypesAndRefusesWritesAndUnknownUris() {
        // Types go by the file extension, which the test expects to match regardless of case;
        // other extensions such as gif are refused.
        assertEquals("image/png", resolver.getType(asset("a", "TRAY.PNG")));
        assertEquals("image/webp", resolver.getType(asset("a", "1.webp")));
        // Cursor URIs get vnd.android.cursor dir or item types: dir for all packs and for a pack's
        // stickers, item for one pack's metadata.
        assertEquals("vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata", resolver.getType(BASE.buildUpon().appendPath("metadata").build()));
        assertEquals("vnd.android.cursor.item/vnd." + AUTHORITY + ".metadata", resolver.getType(BASE.buildUpon().appendPath("metadata").appendPath("a").build()));
        assertEquals("vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers", resolver.getType(BASE.buildUpon().appendPath("stickers").appendPath("a").build()));
        assertThrows(IllegalArgumentException.class, () -> resolver.getType(asset("a", "1.gif")));
        assertThrows(IllegalArgumentException.class, () -> resolver.getType(BASE.buildUpon().appendPath("other").build()));

        Uri metadata = BASE.buildUpon().appendPath("metadata").build();
        // An unknown path gives null from query but IllegalArgumentException from getType.
        assertNull(resolver.query(BASE.buildUpon().appendPath("other").build(), null, null, null, null));
        // Opening a metadata URI as a file throws, and so does each of insert, update and delete.
        assertThrows(UnsupportedOperationException.class, () -> resolver.openAssetFileDescriptor(metadata, "r"));
        assertThrows(UnsupportedOperationException.class, () -> resolver.insert(metadata, new ContentValues()));
        assertThrows(UnsupportedOperationException.class, () -> resolver.update(metadata, new ContentValues(), null, null));
        assertThrows(UnsupportedOperationException.class, () -> resolver.delete(metadata, null, null));
    }
}
