/*
 * Wraps Volley string requests for POST and GET, adding each to an application-wide queue and
 * passing the outcome to an ApiResponse callback with the caller's integer requestType, so one
 * callback can tell replies apart. The two Sync methods add the request straight away.
 * postDataVolley and getDataVolley first check connectivity, may show a progress dialog built from
 * the constructor's message, and close it in either listener before calling back. When there is no
 * connection, they pass url, requestType and param to Utility.showTimeOutDialog and send nothing.
 * All four methods return at once, and results arrive later through the listeners.
 */
package ebg.nuband.Volley;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ebg.nuband.AppConfig;
import ebg.nuband.Utility.Utility;

import java.util.Map;

/**
 * Each instance holds one callback, one context and one dialog message, and every call made on
 * that instance shares the progressDialog field.
 */
public class VolleyServiceCall {

    private String TAG = "BackgroundAsync";
    /**
     * May be null. Each listener checks it first, so the request still runs and only its result is
     * dropped.
     */
    ApiResponse mResultCallback = null;
    Context mContext;
    private ProgressDialog progressDialog = null;
    /**
     * When this is null, postDataVolley and getDataVolley show no dialog. The Sync methods never
     * read it.
     */
    private String dialogMessage;

    public VolleyServiceCall(ApiResponse resultCallback, Context context, String message) {
        mResultCallback = resultCallback;
        mContext = context;
        dialogMessage = message;

    }

    /**
     * Sends a POST with param as the form body and returns at once. It makes no connectivity
     * check, shows no dialog and sets no retry policy, so Volley's default timeout applies. Any
     * exception while building or adding the request is printed and swallowed, and the callback
     * then never fires.
     */
    public void postDataVolleySync(final int requestType, String url, final Map<String, String> param, final Map<String, String> headers) {
        try {
            // One application-wide queue is shared by all calls.
            RequestQueue queue = VolleyService.getQueue(mContext);
            Log.e("Request URL :", "" + url);
            // Volley delivers responses on the main thread by default, so the callback can update
            // UI directly.
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(TAG, "Response in ASYNC :" + response);
                    if (mResultCallback != null)
                        mResultCallback.onResponseSuccess(requestType, response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error in ASYNC :", error.getMessage(), error);
                    if (mResultCallback != null)
                        mResultCallback.onResponseError(requestType, error);
                }
            };

            // Volley calls getParams to build the POST body, and this override returns the
            // caller's map as it is.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("parameter", "" + String.valueOf(param));
                    return param;
                }
            };
            queue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as postDataVolleySync but with GET, and neither the response nor the error is
     * logged.
     */
    public void getDataVolleySync(final int requestType, String url, final Map<String, String> param, final Map<String, String> headers) {
        try {
            RequestQueue queue = VolleyService.getQueue(mContext);
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (mResultCallback != null)
                        mResultCallback.onResponseSuccess(requestType, response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mResultCallback != null)
                        mResultCallback.onResponseError(requestType, error);
                }
            };

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, responseListener, errorListener) {
                @Override
                protected Map<String, String> getParams() {
                    Log.e("parameter", "" + String.valueOf(param));
                    return param;
                }
            };
            queue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks connectivity before it creates any dialog or request, so an offline call does no
     * network work.
     */
    public void postDataVolley(final int requestType, String url, final Map<String, String> param, final Map<String, String> headers) {
        if (AppConfig.isConnectivityAvailable(mContext)) {

            if (dialogMessage != null) {
                progressDialog = Utility.getProgressDialog(mContext, dialogMessage);
                // The cast requires mContext to be an Activity whenever a dialog is created. A
                // failed cast here sits outside the try and reaches the caller. The isFinishing
                // check keeps the dialog off an Activity that is closing.
                if (progressDialog != null && !progressDialog.isShowing() && !((Activity) mContext).isFinishing()) {
                    progressDialog.show();
                }
            }

            try {
                Log.e("Request URL :", "" + url);
                RequestQueue queue = VolleyService.getQueue(mContext);

                Response.Listener<String> responseListener = new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "Response in ASYNC :" + response);
                        // Errors while closing the dialog are ignored, and the field is cleared in
                        // finally, so the callback below still runs and the next call on this
                        // instance starts without a stale dialog.
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                        } finally {
                            progressDialog = null;
                        }
                        if (mResultCallback != null)
                            mResultCallback.onResponseSuccess(requestType, response);
                    }
                };

                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Error in ASYNC :", error.getMessage(), error);

                        error.printStackTrace();
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                        } finally {
                            progressDialog = null;
                        }
                        if (mResultCallback != null)
                            mResultCallback.onResponseError(requestType, error);
                    }
                };
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
                    @Override
                    protected Map<String, String> getParams() {
                        Log.e("parameter", "" + String.valueOf(param));
                        return param;
                    }

                };
                // Sets an initial timeout of 400000 ms and allows one retry. Volley adds the
                // timeout times the multiplier on each retry, so the retry waits 400000 + 400000 ×
                // 1.0 = 800000 ms.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(400000,
                        1,
                        1.0f));
                queue.add(stringRequest);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // When offline, nothing is sent and no progress dialog appears. The callback, url,
            // requestType and param go to Utility.showTimeOutDialog instead.
            Utility.showTimeOutDialog(mContext, mResultCallback, "Connectivity", "Please check the internet connectivity.", "OK", "Try Again", null, 1, url, requestType, true, param);
        }
    }

    /**
     * Same flow as postDataVolley but with GET. It sets no retry policy, so Volley's default
     * timeout applies, and it does not log the URL, the response or the error.
     */
    public void getDataVolley(final int requestType, String url, final Map<String, String> param, final Map<String, String> headers) {
        if (AppConfig.isConnectivityAvailable(mContext)) {
            if (dialogMessage != null) {
                progressDialog = Utility.getProgressDialog(mContext, dialogMessage);
                if (progressDialog != null && !progressDialog.isShowing() && !((Activity) mContext).isFinishing()) {
                    progressDialog.show();
                }
            }

            try {
                RequestQueue queue = VolleyService.getQueue(mContext);
                Response.Listener<String> responseListener = new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                        } finally {
                            progressDialog = null;
                        }
                        if (mResultCallback != null)
                            mResultCallback.onResponseSuccess(requestType, response);
                    }
                };
                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                        } finally {
                            progressDialog = null;
                        }
                        if (mResultCallback != null)
                            mResultCallback.onResponseError(requestType, error);
                    }
                };
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, responseListener, errorListener) {
                    @Override
                    protected Map<String, String> getParams() {
                        Log.e("parameter", "" + String.valueOf(param));
                        return param;
                    }

                };
                queue.add(stringRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Utility.showTimeOutDialog(mContext, mResultCallback, "Connectivity", "Please check the internet connectivity.", "OK", "Try Again", null, 1, url, requestType, true, param);
        }
    }


}
