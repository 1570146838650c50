package es.garterio.gif2sticker.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.garterio.gif2sticker.model.Sticker;

import java.util.List;

/**
 * Stores a pack's sticker list in one text column, as JSON. Empty slots are kept as nulls.
 */
public class StickerConverter
{
    private static final Gson gson = new Gson();

    @TypeConverter
    public static List<Sticker> toStickerList(String value)
    {
        return gson.fromJson(value, new TypeToken<List<Sticker>>() {}.getType());
    }

    @TypeConverter
    public static String fromStickerList(List<Sticker> stickers)
    {
        return gson.toJson(stickers);
    }
}
