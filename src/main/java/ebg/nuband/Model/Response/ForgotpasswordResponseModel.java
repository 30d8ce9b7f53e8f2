package ebg.nuband.Model.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the forgot password reply. The message comes under "error" whether or not the
 * call succeeded.
 */
public class ForgotpasswordResponseModel {

    /**
     * Gson leaves this at 0 when the reply has no "success" key.
     */
    @SerializedName("success")
    private int success;

    @SerializedName("error")
    private String error;

    public int getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
