// Stand-in for Google's sign-in screen (play-services-auth's SignInHubActivity), which needs Google
// Play services and Google's servers: builds the result the screen hands back for the user who signs
// in there, the account in the JSON form Google's library stores it in.
package ebg.nuband.standin;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInStandIn {

    public static Intent signIn(String id, String email, String displayName) throws JSONException {
        JSONObject account = new JSONObject().put("id", id).put("email", email).put("displayName", displayName)
                .put("obfuscatedIdentifier", id).put("grantedScopes", new org.json.JSONArray().put("email"))
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()));
    }
}
