package es.garterio.gif2sticker.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import es.garterio.gif2sticker.model.StickerPack;

/**
 * The app's database: table packs, one row per sticker pack. The sticker provider reads it with
 * its own SQL.
 */
@Database(entities = {StickerPack.class}, version = 1, exportSchema = false)
public abstract class StickerRoomDatabase extends RoomDatabase
{
}
