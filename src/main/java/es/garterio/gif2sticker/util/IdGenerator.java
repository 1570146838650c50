package es.garterio.gif2sticker.util;

import java.util.UUID;

public class IdGenerator
{
    /**
     * A new pack identifier, unique among all packs.
     */
    public static String generate()
    {
        return UUID.randomUUID().toString();
    }
}
