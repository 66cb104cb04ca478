/*
 * Loads typefaces from the app's assets by name and keeps each in a process-wide map, so each font
 * file is read once.
 */
package io.lanvator.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontCache {

    private static final Map<String, Typeface> cache = new HashMap<>();

    public static Typeface getTypeface(Context context, String fontName) {
        // Holding the lock across the check and the put keeps two threads from loading the same
        // font twice.
        synchronized (cache) {
            if (!cache.containsKey(fontName)) {
                // The name Roboto, for example, loads fonts/Roboto.ttf.
                Typeface typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                        "fonts/" + fontName + ".ttf");
                cache.put(fontName, typeface);
            }
            return cache.get(fontName);
        }
    }
}
