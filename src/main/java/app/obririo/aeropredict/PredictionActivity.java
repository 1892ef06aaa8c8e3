/*
 * Shows a rising multiplier that stops at a random time. Tapping btnNext records a start time,
 * picks a stop time and posts a runnable on a main-thread Handler. The runnable redraws
 * multiplierTextView about every 100 ms until the elapsed time reaches the stop time. The value
 * depends only on elapsed time, so it climbs in a straight line from 1.00x. A banner ad goes into
 * adContainer in onCreate, and onDestroy removes pending posts and destroys the ad.
 */
package app.obririo.aeropredict;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.concurrent.ThreadLocalRandom;

public class PredictionActivity extends AppCompatActivity {
    private Button btnNext;
    private TextView countdownTextView, multiplierTextView;
    private AdView mAdView;
    private static final String AD_UNIT_ID = "PREDICTION_BANNER_AD_UNIT_ID";
    // Banner ads
    private long startTimeMillis, maxTimeMillis;
    /**
     * Created in onCreate with the main thread's looper, so the runnable runs on the UI thread,
     * where TextView updates are allowed.
     */
    private Handler handler;
    /**
     * Reads startTimeMillis and maxTimeMillis on every run, so a new startMultiplier call changes
     * where the count restarts and when it stops.
     */
    private Runnable updateTimeRunnable, updateMultiplierRunnable = new Runnable() {
        @Override
        public void run() {
            long currentTimeMillis = SystemClock.elapsedRealtime();
            long elapsedTimeMillis = currentTimeMillis - startTimeMillis;
            double multiplier = calculateMultiplier(elapsedTimeMillis);
            updateMultiplierText(multiplier);
            // The check comes after drawing, so the last value shown is at or just past the limit.
            // With a limit of 2,000 ms, the final draw shows about 1.20x and then no repost
            // follows.
            if (elapsedTimeMillis < maxTimeMillis) {
                handler.postDelayed(this, 100); // Update every 100 milliseconds
            }
        }
    };

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prediction);
        btnNext = findViewById(R.id.btnNext);
        countdownTextView = findViewById(R.id.countdownTextView);
        multiplierTextView = findViewById(R.id.multiplierTextView);


        // Initialize the Google Mobile Ads SDK
        OnInitializationCompleteListener showBanner = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Create an ad
                mAdView = new AdView(PredictionActivity.this);
                mAdView.setAdUnitId(AD_UNIT_ID);
                mAdView.setAdSize(AdSize.BANNER);

                // Get a reference to the LinearLayout in your activity's layout
                LinearLayout adContainer = findViewById(R.id.adContainer);

                // Add the AdView to the LinearLayout
                adContainer.addView(mAdView);

                // Create an ad request
                AdRequest adRequest = new AdRequest.Builder().build();

                // Start loading the ad in the background
                mAdView.loadAd(adRequest);
            }
        };
        // SDK 19 calls a listener only on a process's first initialize: the banner is built at once
        MobileAds.initialize(this);
        // The listener body never uses its argument, and this call assigns mAdView before
        // onDestroy can use it.
        showBanner.onInitializationComplete(null);

        handler = new Handler();

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMultiplier();
            }
        });
    }

    /**
     * elapsedRealtime is monotonic and keeps counting through deep sleep, so wall-clock changes do
     * not affect the elapsed time.
     */
    private void startMultiplier() {
        startTimeMillis = SystemClock.elapsedRealtime();
        maxTimeMillis = getMaxTimeMillis();
        handler.post(updateMultiplierRunnable);
    }

    /**
     * For example, 25,000 ms elapsed gives 1.00 + 2.5 = 3.50.
     */
    private double calculateMultiplier(long elapsedTimeMillis) {
        // Starts at 1.00 and grows by 0.1 every second
        double multiplier = 1.00 + ((double) elapsedTimeMillis / 10000);
        return multiplier;
    }

    private void updateMultiplierText(double multiplier) {
        // Formats to two decimals in the default locale; after the menu switches to French the
        // separator becomes a comma, as in "3,50x".
        @SuppressLint("DefaultLocale") String multiplierText = String.format("%.2fx", multiplier);
        multiplierTextView.setText(multiplierText);
    }

    private long getMaxTimeMillis() {
        // Generate a random number between 2 seconds (2,000 milliseconds) and about 10 minutes (600,001 milliseconds)
        long randomTimeMillis = ThreadLocalRandom.current().nextLong(2000, 600002);
        return randomTimeMillis;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending repost so the runnable cannot update views after the activity is
        // destroyed.
        handler.removeCallbacks(updateMultiplierRunnable);
        mAdView.destroy();
    }

}
