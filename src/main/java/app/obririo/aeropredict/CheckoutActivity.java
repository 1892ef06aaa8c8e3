/*
 * Opens the gateway's hosted checkout in a WebView. It asks the backend to start a payment for the
 * email passed in the intent and this device's id, then reads the access code from the JSON
 * answer. It loads the checkout address with that code appended. Read and parse failures show an
 * error toast, and an unsuccessful HTTP status goes to PaymentActivity's error display.
 */
package app.obririo.aeropredict;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import es.dmoral.toasty.Toasty;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckoutActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        webView = findViewById(R.id.webview);
        // The checkout page needs JavaScript to run.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, pages and their links load inside this WebView rather than in
        // a browser app.
        webView.setWebViewClient(new WebViewClient());

        // Start the payment on the backend, then show the gateway's checkout page for its access code
        String email = getIntent().getStringExtra("email");
        String device_id = Tools.getDeviceInfo(this).serial;
        // The call runs asynchronously; RetrofitClient posts these callbacks to the main thread,
        // so they can touch the WebView and show toasts.
        RetrofitClient.getInstance().getApi().initializePayment(email, device_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once; an IO failure here lands in the catch,
                        // as does a missing accessCode key below.
                        String jsonResponse = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonResponse);
                        String accessCode = jsonObject.getString("accessCode");
                        // The code is appended directly, so the base address must end with a
                        // slash.
                        webView.loadUrl(System.getProperty("norbedor.checkout.url", "https://checkout.norbedor.com/") + accessCode);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        Toasty.error(CheckoutActivity.this, "Failed to initialize payment", Toast.LENGTH_LONG).show();
                    }
                } else {
                    PaymentActivity.showInitializeError(CheckoutActivity.this, response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no HTTP answer arrived at all, for example when the network is
                // down.
                Toasty.error(CheckoutActivity.this, "Failed to initialize payment", Toast.LENGTH_LONG).show();
            }
        });
    }
}
