// Stand-in for the Facebook SDK's link to its Graph API (https://graph.facebook.com), which can't be
// reached from here: a Robolectric shadow of GraphRequest that opens each request's connection to the
// Graph part of the app server stand-in (AppServer, /graph/) instead. The SDK itself sends the request
// and reads the answer. Tests of Facebook sign-in name it in @Config(shadows = ...).
package ebg.nuband.standin;

import android.net.Uri;

import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

@Implements(GraphRequest.class)
public class ShadowGraphRequest {

    @Implementation
    protected static HttpURLConnection toHttpConnection(GraphRequestBatch requests) throws IOException {
        // Only the first request goes out; the SDK sends a batch of several as one batch call.
        GraphRequest request = requests.get(0);
        Uri.Builder url = Uri.parse(AppServer.start().base + "/graph/" + request.getGraphPath()).buildUpon();
        for (String key : request.getParameters().keySet()) {
            url.appendQueryParameter(key, String.valueOf(request.getParameters().get(key)));
        }
        if (request.getAccessToken() != null) {
            url.appendQueryParameter("access_token", request.getAccessToken().getToken());
        }
        return (HttpURLConnection) new URL(url.build().toString()).openConnection();
    }
}
