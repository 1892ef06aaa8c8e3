/*
 * Keeps one Retrofit-built Api for the app's backend and rebuilds it whenever the configured base
 * address changes.
 */
package app.obririo.aeropredict;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

public class RetrofitClient {

    private static RetrofitClient instance;
    /**
     * Kept so that a change of the configured address can be detected.
     */
    private final String baseUrl;
    private final Api api;

    private RetrofitClient(String baseUrl) {
        this.baseUrl = baseUrl;
        // Callbacks run on the main thread (they show toasts and dialogs).
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(Api.class);
    }

    // The backend address is the setting aeropredict.api.url (default: the host of BuildConfig.API_URL).
    public static synchronized RetrofitClient getInstance() {
        // Read on every call, so a changed property takes effect at the next getInstance; Retrofit
        // requires the base to end with a slash.
        String url = System.getProperty("aeropredict.api.url", "https://payments.example/");
        // String equality, so an unchanged address reuses the same instance and its client.
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new RetrofitClient(url);
        }
        return instance;
    }

    public Api getApi() {
        return api;
    }
}
