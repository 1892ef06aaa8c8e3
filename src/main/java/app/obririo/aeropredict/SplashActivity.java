/*
 * Acts as the launch router and shows its layout only briefly: it reads both settings from
 * SessionManager, starts one screen and finishes itself.
 */
package app.obririo.aeropredict;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    /**
     * Applies the saved language, then opens PaymentActivity until the app is paid for, MainActivity after.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionManager sessionManager = SessionManager.getInstance(this);
        // Runs before setContentView, so the layout inflates with the chosen language's strings.
        LocaleManager.setNewLocale(this, sessionManager.getLanguage());
        setContentView(R.layout.activity_splash);

        if (sessionManager.getPaymentStatus().equals("paid")) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, PaymentActivity.class));
        }
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }
}
