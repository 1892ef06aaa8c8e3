/*
 * Stores session settings (language, payment status and the first-launch flag) in a private
 * SharedPreferences file named session, behind one shared instance.
 */
package app.obririo.aeropredict;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    private static SessionManager instance;
    private final Context context;
    private final SharedPreferences pref;

    private SessionManager(Context context) {
        // Always the application context, so the singleton never holds an activity.
        this.context = context;
        pref = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    // One instance per application (a new application context gets a new one)
    public static synchronized SessionManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Identity comparison: a different application context object replaces the instance.
        if (instance == null || instance.context != app) {
            instance = new SessionManager(app);
        }
        return instance;
    }

    public void setLanguage(String language) {
        // apply writes to disk in the background, and the new value can be read at once.
        pref.edit().putString("language", language).apply();
    }

    public String getLanguage() {
        // Falls back to en before any language is saved.
        return pref.getString("language", "en");
    }

    public void savePaymentStatus(String status) {
        pref.edit().putString("payment_status", status).apply();
    }

    public String getPaymentStatus() {
        // Any value other than paid, including this default, sends SplashActivity to the payment
        // screen.
        return pref.getString("payment_status", "unpaid");
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        pref.edit().putBoolean("first_time_launch", isFirstTime).apply();
    }
}
