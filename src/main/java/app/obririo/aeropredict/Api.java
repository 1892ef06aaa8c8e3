/*
 * Declares the two backend calls as a Retrofit interface that RetrofitClient implements against
 * its base URL; each call posts its arguments as form fields and returns the raw body for the
 * caller to parse.
 */
package app.obririo.aeropredict;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's payment backend.
 */
public interface Api {

    /**
     * Relative path, resolved against RetrofitClient's base URL.
     */
    @FormUrlEncoded
    @POST("api/initialize_payment.php")
    Call<ResponseBody> initializePayment(@Field("email") String email, @Field("device_id") String device_id);

    @FormUrlEncoded
    @POST("api/confirm_payment.php")
    Call<ResponseBody> confirmPayment(@Field("payment_for") String payment_for, @Field("serial") String serial, @Field("code") String code);
}
