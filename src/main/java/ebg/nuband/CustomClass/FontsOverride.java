package ebg.nuband.CustomClass;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Makes an asset font the app-wide font by putting it in place of one of Typeface's static
 * typefaces (DEFAULT, MONOSPACE, SERIF, SANS_SERIF), which views fall back to.
 */
public final class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        replaceFont(staticTypefaceFieldName, regular);
    }

    protected static void replaceFont(String staticTypefaceFieldName, final Typeface newTypeface) {
        try {
            // An unknown field name only prints the stack trace and leaves the font as it was.
            final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            // Required to write the field through reflection.
            staticField.setAccessible(true);
            // The target object is null because the field is static.
            staticField.set(null, newTypeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
