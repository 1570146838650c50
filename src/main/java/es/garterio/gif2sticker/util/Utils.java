package es.garterio.gif2sticker.util;

import android.content.Context;

import java.io.File;

public class Utils
{
    /**
     * The app's sticker files, one folder per pack identifier.
     */
    public static File getStickerDirectory(Context context)
    {
        return new File(context.getFilesDir(), "stickers");
    }
}
