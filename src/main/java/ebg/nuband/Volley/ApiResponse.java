/*
 * Callback contract for request outcomes, tagged with the caller's integer request type.
 */
package ebg.nuband.Volley;

import com.android.volley.VolleyError;

public interface ApiResponse {
    void onResponseSuccess(int requestType, String result);

    void onResponseError(int requestType, VolleyError error);
}
