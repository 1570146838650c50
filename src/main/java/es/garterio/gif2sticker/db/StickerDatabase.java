package es.garterio.gif2sticker.db;

/**
 * Gives the sticker provider the app's Room database.
 */
public class StickerDatabase
{
    public final StickerRoomDatabase db;

    public StickerDatabase(StickerRoomDatabase db)
    {
        this.db = db;
    }
}
