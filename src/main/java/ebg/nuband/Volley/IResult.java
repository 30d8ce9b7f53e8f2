/*
 * Callback contract like ApiResponse, but keyed by a String request type.
 */
package ebg.nuband.Volley;

import com.android.volley.VolleyError;

public interface IResult {
    void notifySuccess(String requestType, String response);

    void notifyError(String requestType,VolleyError error);
}
