/*
 * Shows the activation screen layout when created; it holds no state or further logic.
 */
package app.obririo.aeropredict;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ActivateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);
    }
}
