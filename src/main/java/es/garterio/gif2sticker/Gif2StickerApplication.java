package es.garterio.gif2sticker;

import android.app.Application;

import androidx.room.Room;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;
import es.garterio.gif2sticker.db.StickerDatabase;
import es.garterio.gif2sticker.db.StickerRoomDatabase;
import es.garterio.gif2sticker.stickers.StickerContentProvider;

public class Gif2StickerApplication extends Application implements HasAndroidInjector
{
    private StickerDatabase database;

    /**
     * Built on first use: Android creates the content providers before Application.onCreate.
     * Other apps query the sticker provider on whatever thread they call from.
     */
    public synchronized StickerDatabase getDatabase()
    {
        if (database == null)
            database = new StickerDatabase(Room.databaseBuilder(this, StickerRoomDatabase.class, "stickers.db")
                    .allowMainThreadQueries()
                    .build());
        return database;
    }

    @Override
    public AndroidInjector<Object> androidInjector()
    {
        return instance -> ((StickerContentProvider) instance).database = getDatabase();
    }
}
