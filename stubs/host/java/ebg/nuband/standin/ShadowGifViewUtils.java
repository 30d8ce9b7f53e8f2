// Stand-in for the native GIF decoder of android-gif-drawable (libpl_droidsonroids_gif.so), which is
// built for Android devices only and cannot load on this host: under Robolectric a GifImageView
// given a resource shows it as a plain ImageView does (the GIF's first frame), instead of failing.
// Use: @Config(shadows = ShadowGifViewUtils.class).
package ebg.nuband.standin;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    /** No GifDrawable: the view falls back to ImageView's own handling of the resource. */
    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        // Always false, for any resource; the library sets a GifDrawable and returns true for a
        // GIF.
        return false;
    }
}
