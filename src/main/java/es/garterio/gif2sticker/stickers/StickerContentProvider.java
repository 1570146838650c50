/*
 * Serves sticker pack metadata, sticker lists and sticker image files to other apps through a
 * read-only ContentProvider. onCreate checks the authority, injects the Room database and
 * registers the URI patterns that query, getType and openAssetFile match against, so matching
 * depends on onCreate having run. Metadata comes from SQL that renames the packs columns to the
 * names the consuming app reads. Sticker lists are built in memory from one pack row and padded
 * with a placeholder file. openAssetFile serves files from the sticker directory and swaps in a
 * bundled default image when a file is missing, out of bounds or too large.
 */
package es.garterio.gif2sticker.stickers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.garterio.gif2sticker.db.StickerConverter;
import es.garterio.gif2sticker.db.StickerDatabase;
import es.garterio.gif2sticker.model.Sticker;
import es.garterio.gif2sticker.model.StickerPack;
import es.garterio.gif2sticker.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import dagger.android.AndroidInjection;

public class StickerContentProvider extends ContentProvider
{

    /**
     * Authority of this content provider; it has to start with the app's package name.
     */
    private static final String AUTHORITY = "es.garterio.gif2sticker.stickercontentprovider";
    /**
     * Root content URI; stickerAssetUri below is the prefix StickerPack uses to build its file
     * URIs.
     */
    public static final Uri baseUri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(AUTHORITY).build();
    public static final Uri stickerAssetUri = baseUri.buildUpon().appendPath("stickers_asset").build();

    /**
     * Shared by all instances; patterns are added in onCreate, before which every match returns
     * NO_MATCH.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * These are only labels for the matched URI patterns; their values just need to differ from
     * each other and from NO_MATCH.
     */
    private static final int STICKERS_CODE = 3;
    private static final int METADATA = 1;
    private static final int METADATA_CODE_FOR_SINGLE_PACK = 2;
    private static final int STICKER_ASSET_SINGLE_FILE_CODE = 4;

    /**
     * Filled by AndroidInjection in onCreate; every query path reads the Room database through it.
     */
    @Inject
    public StickerDatabase database;

    @Override
    public final boolean onCreate()
    {
        Objects.requireNonNull(getContext());
        // Fails at start-up when the authority does not begin with the package name, rather than
        // failing later when URIs are resolved.
        if (!AUTHORITY.startsWith(getContext().getPackageName()))
            throw new IllegalStateException("your authority (" + AUTHORITY + ") for the content provider should start with your package name: " + getContext().getPackageName());

        // Must run before any query, because the query paths use the injected database.
        AndroidInjection.inject(this);

        // the call to get the metadata for the sticker packs.
        uriMatcher.addURI(AUTHORITY, "metadata", METADATA);
        // the call to get the metadata for single sticker pack. * represent the identifier
        uriMatcher.addURI(AUTHORITY, "metadata/*", METADATA_CODE_FOR_SINGLE_PACK);
        // gets the list of stickers for a sticker pack, * respresent the identifier.
        uriMatcher.addURI(AUTHORITY, "stickers/*", STICKERS_CODE);
        // gets the asset (image) for a single sticker pack. The first * represents the identifier, the second * represents the name of the asset
        uriMatcher.addURI(AUTHORITY, "stickers_asset/*/*", STICKER_ASSET_SINGLE_FILE_CODE);

        return true;
    }

    @Override
    public final AssetFileDescriptor openAssetFile(@NonNull Uri uri, String mode) throws FileNotFoundException
    {
        // For asset URIs the last segment is the file name, such as 1.webp in
        // stickers_asset/abc/1.webp.
        String path = Objects.requireNonNull(uri.getLastPathSegment());

        // Only the file name decides the size limit; a name without "_animated" uses the smaller
        // one.
        boolean animated = path.contains("_animated");

        // The 9999 names are served from bundled assets whatever their parent path is, so padding
        // rows and the fallback below can use them without a real file.
        if ("9999.webp".equals(path) || "9999.png".equals(path))
        {
            Context context = getContext();
            Objects.requireNonNull(context);
            AssetManager am = context.getAssets();
            try
            {
                return am.openFd("9999.webp".equals(path) ? "stickers/default.webp" : "icons/default.png");
            }
            catch (IOException e)
            {
                throw new FileNotFoundException("File not found: " + uri.toString());
            }
        }

        // Any other name must come through the two-segment asset pattern, or the call fails with
        // UnsupportedOperationException.
        if (uriMatcher.match(uri) != STICKER_ASSET_SINGLE_FILE_CODE)
            throw new UnsupportedOperationException(uri.toString() + " cannot be open");

        File stickerImage;

        List<String> pathSegments = uri.getPathSegments();
        // The segment before the file name is the pack identifier, and also the name of the pack's
        // subdirectory.
        String stickerPackIdentifier = pathSegments.get(pathSegments.size() - 2);

        try
        {
            File dir = Utils.getStickerDirectory(getContext());
            // Segments that would leave the sticker directory fall back to the default image
            if (stickerPackIdentifier.contains("/") || "..".equals(stickerPackIdentifier) || path.contains("/") || "..".equals(path))
                throw new FileNotFoundException();
            stickerImage = new File(new File(dir, stickerPackIdentifier), path);
            // Files over the size limit are replaced by the default image
            if (stickerImage.length() > (animated ? 512000 : 102400))
                throw new FileNotFoundException();
            // A length of -1 passes the whole file, opened read-only.
            return new AssetFileDescriptor(ParcelFileDescriptor.open(stickerImage, ParcelFileDescriptor.MODE_READ_ONLY), 0, -1);
        }
        catch (FileNotFoundException exception)
        {
            // Calls this method again with a 9999 name, which the branch above serves from the
            // assets. A name ending in png gets the PNG default and any other name gets the WebP
            // one, so the call goes at most one level deep.
            return openAssetFile(baseUri.buildUpon().appendPath(path.endsWith("png") ? "9999.png" : "9999.webp").build(), mode);
        }
        catch (IOException e)
        {
            throw new FileNotFoundException("File not found: " + uri.toString());
        }
    }

    @Override
    public final Cursor query(@NonNull Uri uri, String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder)
    {
        // Returns the code registered in onCreate, or NO_MATCH, which reaches the default branch
        // and yields null.
        final int code = uriMatcher.match(uri);
        String lastPathSegment;

        switch (code)
        {
            case METADATA:
            {
                return getCursorForAllStickerPacks(uri);
            }
            case METADATA_CODE_FOR_SINGLE_PACK:
                return getCursorForSingleStickerPack(uri);
            case STICKERS_CODE:
                // For stickers/<id> the last segment is the pack identifier.
                lastPathSegment = uri.getLastPathSegment();
                StickerPack pack = getPackByIdentifier(lastPathSegment);
                // No pack has this identifier, e.g. it was deleted meanwhile: the result is empty.
                List<Sticker> stickers = pack == null ? Collections.<Sticker>emptyList() : pack.getPackedStickers();
                MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
                for (Sticker sticker : stickers)
                {
                    // Each row pairs the sticker file name with the same fixed pair of emoji; the
                    // file name is later requested through openAssetFile.
                    cursor.addRow(new Object[]{sticker.content, "\uD83D\uDE00,\uD83D\uDE03"});
                }
                // Pad the pack to three stickers with the default image
                while (pack != null && cursor.getCount() < 3)
                    cursor.addRow(new Object[]{"9999.webp", "\uD83D\uDE00,\uD83D\uDE03"});
                // Lets observers of this URI be notified through the ContentResolver.
                cursor.setNotificationUri(Objects.requireNonNull(getContext()).getContentResolver(), uri);
                return cursor;
            default:
                return null;
        }
    }

    /**
     * Loads one pack row by hand with the injected Room database, mapping each column into a
     * StickerPack by name. It returns null when no row matches.
     */
    private StickerPack getPackByIdentifier(String identifier)
    {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM packs WHERE identifier = ?", 1);
        // The identifier can be null when the URI has no last segment, so it is bound as SQL NULL;
        // that matches no row.
        if (identifier == null)
            query.bindNull(1);
        else
            query.bindString(1, identifier);
        RoomDatabase db = database.db;
        // Room rejects this blocking read while a suspending transaction is open.
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        StickerPack pack;
        // Any column missing from the packs table makes getColumnIndexOrThrow throw before a row
        // is read.
        try
        {
            int identifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "identifier");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int publisherIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publisher");
            int publisherEmailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publisherEmail");
            int publisherWebsiteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publisherWebsite");
            int privacyPolicyWebsiteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "privacyPolicyWebsite");
            int licenseAgreementWebsiteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "licenseAgreementWebsite");
            int trayImageFileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trayImageFile");
            int trayLargeImageFileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trayLargeImageFile");
            int stickersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stickers");
            int dataVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dataVersion");
            int avoidCacheIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avoidCache");
            int playStoreLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playStoreLink");
            int appStoreLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appStoreLink");
            int animatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "animated");
            // Only the first row is used; identifier is the primary key, so at most one row can
            // match.
            if (cursor.moveToFirst())
            {
                // Starts from the no-arg constructor defaults, and every stored column is then
                // overwritten. addedToWhatsApp is not a column, so it stays false.
                pack = new StickerPack();
                pack.identifier = cursor.isNull(identifierIndex) ? null : cursor.getString(identifierIndex);
                pack.name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                pack.publisher = cursor.isNull(publisherIndex) ? null : cursor.getString(publisherIndex);
                pack.publisherEmail = cursor.isNull(publisherEmailIndex) ? null : cursor.getString(publisherEmailIndex);
                pack.publisherWebsite = cursor.isNull(publisherWebsiteIndex) ? null : cursor.getString(publisherWebsiteIndex);
                pack.privacyPolicyWebsite = cursor.isNull(privacyPolicyWebsiteIndex) ? null : cursor.getString(privacyPolicyWebsiteIndex);
                pack.licenseAgreementWebsite = cursor.isNull(licenseAgreementWebsiteIndex) ? null : cursor.getString(licenseAgreementWebsiteIndex);
                pack.trayImageFile = cursor.isNull(trayImageFileIndex) ? null : cursor.getString(trayImageFileIndex);
                pack.trayLargeImageFile = cursor.isNull(trayLargeImageFileIndex) ? null : cursor.getString(trayLargeImageFileIndex);
                String stickersValue = cursor.isNull(stickersIndex) ? null : cursor.getString(stickersIndex);
                // The stickers column holds the serialized list that StickerConverter turns back
                // into Sticker objects.
                pack.stickers = StickerConverter.toStickerList(stickersValue);
                pack.dataVersion = cursor.isNull(dataVersionIndex) ? null : cursor.getString(dataVersionIndex);
                // Booleans are stored as integers, where any non-zero value means true.
                pack.avoidCache = cursor.getInt(avoidCacheIndex) != 0;
                pack.playStoreLink = cursor.isNull(playStoreLinkIndex) ? null : cursor.getString(playStoreLinkIndex);
                pack.appStoreLink = cursor.isNull(appStoreLinkIndex) ? null : cursor.getString(appStoreLinkIndex);
                pack.animated = cursor.getInt(animatedIndex) != 0;
            }
            else
            {
                pack = null;
            }
        }
        finally
        {
            // Runs even when mapping throws, so the cursor is closed and the pooled query is
            // returned.
            cursor.close();
            query.release();
        }
        return pack;
    }

    @Override
    public final String getType(@NonNull Uri uri)
    {
        final int code = uriMatcher.match(uri);
        switch (code)
        {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata";
            case METADATA_CODE_FOR_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".metadata";
            case STICKERS_CODE:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";
            case STICKER_ASSET_SINGLE_FILE_CODE:
                // Lowercased so that names like A.PNG still match the checks below.
                String path = Objects.requireNonNull(uri.getLastPathSegment()).toLowerCase();
                if (path.endsWith("png"))
                {
                    return "image/png";
                }
                else if (path.endsWith("webp"))
                {
                    return "image/webp";
                }
                // other file types fall through to the unknown URI error
            default:
                // Reached by URIs that match no pattern and by asset files that are neither png
                // nor webp.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public final Uri insert(@NonNull Uri uri, ContentValues values)
    {
        // Insert, delete and update all throw, so clients can only read.
        throw new UnsupportedOperationException();
    }

    @Override
    public final int delete(@NonNull Uri uri, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException();
    }

    @SuppressWarnings("UnusedParameters")
    private Cursor getCursorForAllStickerPacks(@NonNull Uri uri)
    {
        // The aliases rename the packs columns to the names the consuming app reads. The rows come
        // in descending identifier order, and the tray column is the small tray image only.
        String sql =
                "SELECT " +
                        "identifier AS sticker_pack_identifier, " +
                        " name AS sticker_pack_name, " +
                        " publisher AS sticker_pack_publisher, " +
                        " trayImageFile AS sticker_pack_icon, " +
                        " playStoreLink AS android_play_store_link, " +
                        " appStoreLink AS ios_app_download_link, " +

                        " publisherEmail AS sticker_pack_publisher_email, " +
                        " publisherWebsite AS sticker_pack_publisher_website, " +
                        " privacyPolicyWebsite AS sticker_pack_privacy_policy_website, " +
                        " licenseAgreementWebsite AS sticker_pack_license_agreement_website, " +

                        " dataVersion AS image_data_version, " +
                        " avoidCache AS whatsapp_will_not_cache_stickers, " +
                        " animated AS animated_sticker_pack " +
                        "FROM packs ORDER BY identifier DESC";

        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        // The cursor is returned open; closing it is left to the caller.
        Cursor cursor = database.db.query(query, null);
        cursor.move(0);
        cursor.setNotificationUri(Objects.requireNonNull(getContext()).getContentResolver(), uri);

        return cursor;
    }

    @SuppressWarnings("UnusedParameters")
    private Cursor getCursorForSingleStickerPack(@NonNull Uri uri)
    {
        // Uses the same column list as the all-packs query, limited to one identifier.
        String identifier = uri.getLastPathSegment();
        String sql =
                "SELECT " +
                        "identifier AS sticker_pack_identifier, " +
                        " name AS sticker_pack_name, " +
                        " publisher AS sticker_pack_publisher, " +
                        " trayImageFile AS sticker_pack_icon, " +
                        " playStoreLink AS android_play_store_link, " +
                        " appStoreLink AS ios_app_download_link, " +

                        " publisherEmail AS sticker_pack_publisher_email, " +
                        " publisherWebsite AS sticker_pack_publisher_website, " +
                        " privacyPolicyWebsite AS sticker_pack_privacy_policy_website, " +
                        " licenseAgreementWebsite AS sticker_pack_license_agreement_website, " +

                        " dataVersion AS image_data_version, " +
                        " avoidCache AS whatsapp_will_not_cache_stickers, " +
                        " animated AS animated_sticker_pack " +
                        "FROM packs WHERE identifier=?";

        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        // A missing identifier is bound as NULL, so the cursor comes back empty.
        if (identifier == null)
            query.bindNull(1);
        else
            query.bindString(1, identifier);
        Cursor cursor = database.db.query(query, null);
        cursor.move(0);
        cursor.setNotificationUri(Objects.requireNonNull(getContext()).getContentResolver(), uri);
        return cursor;
    }

    @Override
    public final Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder, @Nullable CancellationSignal cancellationSignal)
    {
        // Marked final with no change in behavior; the base class passes the call on to the
        // five-argument query above.
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    @Override
    public final Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable Bundle queryArgs, @Nullable CancellationSignal cancellationSignal)
    {
        // Also only passes the call to the base class, which unpacks queryArgs and reaches the
        // five-argument query, so every query takes one path.
        return super.query(uri, projection, queryArgs, cancellationSignal);
    }
}
