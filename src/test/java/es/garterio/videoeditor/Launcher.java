/*
 * Runs the whole trim flow once on a real MP4 and prints each step instead of asserting. The
 * video's duration is parsed from its movie header and registered with the shadow
 * MediaMetadataRetriever. The trim screen is then driven through its lifecycle until its range is
 * set, the OK item is pressed, and the activity's result is printed. Finally the sticker
 * provider's metadata is dumped row by row.
 */
package es.garterio.videoeditor;

import static es.garterio.videoeditor.TrimVideoActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app under Robolectric on the MP4 file named by -Dvideo (and -DmaxLength, in ms):
 * mvn test -Dtest=Launcher -Dvideo=FILE [-DmaxLength=MS]. It does only the host's part and prints
 * what the trim screen shows and returns, and what the sticker provider answers.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() {
        // The path comes from the video system property; a relative path is resolved against the
        // working directory.
        File video = new File(System.getProperty("video", "")).getAbsoluteFile();
        Uri uri = Uri.fromFile(video);
        Application app = RuntimeEnvironment.getApplication();
        // The device's part: MediaMetadataRetriever learns the file's duration
        try {
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, Long.toString(durationMs(video)));
        } catch (IOException e) {
            // A file without a movie header is reported, and the run goes on with no registered
            // duration.
            System.out.println("Host: " + e.getMessage());
        }

        Intent intent = new Intent(app, TrimVideoActivity.class).putExtra("uri", uri);
        if (System.getProperty("maxLength") != null) {
            intent.putExtra("maxLength", Integer.parseInt(System.getProperty("maxLength")));
        }
        ActivityController<TrimVideoActivity> controller = Robolectric.buildActivity(TrimVideoActivity.class, intent).create();
        TrimVideoActivity activity = controller.get();
        // As on a device, an activity that finishes in onCreate is not started
        if (!activity.isFinishing()) {
            controller.start().postCreate(null).resume().visible();
            // trimEnd is -1 until the activity has set its range; waitFor steps the main looper
            // until it changes.
            waitFor(() -> activity.trimEnd != -1);
            System.out.println("Trim screen: duration \"" + activity.durationText.getText() + "\", range ["
                    + activity.trimStart + ", " + activity.trimEnd + "] ms of " + activity.player.getDuration() + " ms");
            Menu menu = activity.<Toolbar>findViewById(R.id.toolbar).getMenu();
            System.out.println("OK item \"" + menu.getItem(0).getTitle() + "\" pressed");
            // Presses the first toolbar item, which the tests treat as OK; it sets the result and
            // finishes the activity.
            menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        }
        Intent result = shadowOf(activity).getResultIntent();
        System.out.println("Result: " + (shadowOf(activity).getResultCode() == TrimVideoActivity.RESULT_OK ? "RESULT_OK" : "RESULT_CANCELED")
                + (result == null ? "" : " " + result.getExtras()));
        // Takes the activity through the rest of its lifecycle before the provider is queried.
        controller.pause().stop().destroy();

        Uri metadata = Uri.parse("content://es.garterio.gif2sticker.stickercontentprovider/metadata");
        // Queries every pack, as another app would, and prints each cell as a string.
        try (Cursor cursor = app.getContentResolver().query(metadata, null, null, null, null)) {
            System.out.println("Provider " + metadata + ": " + cursor.getCount() + " rows, columns "
                    + Arrays.toString(cursor.getColumnNames()));
            while (cursor.moveToNext()) {
                String[] row = new String[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = cursor.getString(i);
                }
                System.out.println("  " + Arrays.toString(row));
            }
        }
    }

    /** The duration in ms that the file's MP4 movie header (moov/mvhd) gives. */
    static long durationMs(File file) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // Walks sibling boxes from position to end; entering moov narrows end to that box, so
            // that only its children are searched next.
            long position = 0;
            long end = in.length();
            while (position + 8 <= end) {
                in.seek(position);
                // Each box starts with a 32-bit big-endian size, read as unsigned, and a
                // four-character type.
                long size = in.readInt() & 0xffffffffL;
                String type = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "ISO-8859-1");
                long header = 8;
                // Size 1 means that a 64-bit size follows the type, which makes the header 16
                // bytes; size 0 means that the box runs to the current end, which is the file's
                // end or the end of the enclosing moov.
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = end - position;
                }
                if (type.equals("moov")) {
                    end = position + size;
                    position += header;
                } else if (type.equals("mvhd")) {
                    // The top byte of the version-and-flags word is the version; version 1 widens
                    // the creation and modification times, skipped next, to 64 bits each.
                    boolean version1 = in.readInt() >>> 24 == 1;
                    in.skipBytes(version1 ? 16 : 8);
                    long timescale = in.readInt() & 0xffffffffL;
                    long duration = version1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    // The duration is counted in timescale units per second: for example,
                    // timescale 600 and duration 1800 give 1800 * 1000 / 600 = 3000 ms.
                    return duration * 1000 / timescale;
                } else {
                    // Any other box is skipped whole, by its size.
                    position += size;
                }
            }
        }
        // Reached when no mvhd box is found inside a moov box of the file.
        throw new IOException("no MP4 movie header in " + file);
    }
}
