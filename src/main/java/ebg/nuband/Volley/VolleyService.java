/*
 * Sends string requests through Volley and reports each reply or failure to an IResult, tagged
 * with the caller's request type string. All instances share one static RequestQueue obtained
 * through getQueue; an instance holds only the callback and the Context used to reach that queue.
 * postDataVolley sends a form POST with a custom retry policy, while getDataVolley sends a GET
 * with Volley's default policy and logs the URL first.
 */
package ebg.nuband.Volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class VolleyService {

    /**
     * May be null; both listeners check it before calling, so with no callback the replies are
     * dropped.
     */
    IResult mResultCallback = null;
    Context mContext;

    private static RequestQueue sQueue;

    /**
     * Synchronized so that two threads arriving together cannot each create a queue.
     */
    static synchronized RequestQueue getQueue(Context context) {
        if (sQueue == null)
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        return sQueue;
    }

    public VolleyService(IResult resultCallback,Context context){
        mResultCallback = resultCallback;
        mContext = context;
    }

    /**
     * Uses one RequestQueue shared by all calls, created on first use with the application
     * context.
     */
    public void postDataVolley(final String requestType, String url, final Map<String, String> param, Map<String, String> headers){
        // Any exception while building or adding the request is caught and ignored, and then no
        // callback is made.
        try {
            RequestQueue queue = getQueue(mContext);

            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (mResultCallback != null)
                        mResultCallback.notifySuccess(requestType,response);
                }
            };


            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mResultCallback != null)
                        mResultCallback.notifyError(requestType,error);
                }
            };

            // Volley form-encodes what getParams returns as the POST body, reading the map when it
            // builds the request rather than here.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,responseListener, errorListener) {

                @Override
                protected Map<String, String> getParams() {
                    return param;
                }
            };

            queue.add(stringRequest);
            // Only POST requests get this policy, with a 0 ms initial timeout and Volley's default
            // retry count and backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }catch (Exception e){

        }
    }

    public void getDataVolley(final String requestType,String url, final Map<String, String> param, Map<String, String> headers){
        try {
            RequestQueue queue = getQueue(mContext);

            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (mResultCallback != null)
                        mResultCallback.notifySuccess(requestType,response);
                }
            };


            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mResultCallback != null)
                        mResultCallback.notifyError(requestType,error);
                }
            };
            Log.e("url",""+url);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,responseListener, errorListener) {

                @Override
                protected Map<String, String> getParams() {
                    return param;
                }
            };

            queue.add(stringRequest);

        }catch (Exception e){

        }
    }
}
