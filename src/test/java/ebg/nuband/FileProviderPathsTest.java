package ebg.nuband;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;

/**
 * The share screen hands its image from the external cache to other apps through the
 * FileProvider declared with authority "ebg.nuband" and the paths in res/xml/file_paths.xml.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileProviderPathsTest {

    @Test
    public void shareImageInExternalCacheGetsContentUri() {
        Context context = RuntimeEnvironment.getApplication();
        // The file must lie under a path listed in file_paths.xml; otherwise getUriForFile throws
        // IllegalArgumentException.
        File file = new File(context.getExternalCacheDir(), "share.png");
        // The authority must match the provider's declared authority, or no provider is found for
        // it.
        Uri uri = FileProvider.getUriForFile(context, "ebg.nuband", file);
        assertEquals("content", uri.getScheme());
        assertEquals("ebg.nuband", uri.getAuthority());
        assertEquals("share.png", uri.getLastPathSegment());
    }
}
