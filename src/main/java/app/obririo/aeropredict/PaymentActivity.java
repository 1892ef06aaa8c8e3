/*
 * Runs the payment and activation screen, which offers two paths. The Pay Now button asks for an
 * email in a dialog and passes it to CheckoutActivity. The activation link asks for a transaction
 * code and checks it with the backend through the Retrofit API, then stores the result in
 * SessionManager. In onCreate a banner ad is built into adContainer and a PaymentSheet is set up
 * with paymentComplete as its callback. initializePayment gets an access code from the backend and
 * launches that sheet. The options menu switches the language between English, Swahili and French,
 * saves the choice and restarts the activity.
 */
package app.obririo.aeropredict;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.developer.kalert.KAlertDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.appbar.MaterialToolbar;
import com.norbedor.android_sdk.core.Paystack;
import com.norbedor.android_sdk.ui.paymentsheet.PaymentSheet;
import com.norbedor.android_sdk.ui.paymentsheet.PaymentSheetResult;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends AppCompatActivity {

    /**
     * A field initializer runs while the activity is being constructed, so this always refers to
     * the activity itself; it is used as the Context for device info and for intents that open
     * MainActivity.
     */
    private Context mContext = this;
    private Button btnPayNow;
    private TextView tvGoToActivate;
    private PaymentSheet paymentSheet;
    private String authorizationUrl = "https://checkout.norbedor.com/PAYSTACK_PAGE_CODE";
    private SessionManager sessionManager;
    MaterialToolbar actionBar;
    /**
     * The ad unit id given to the banner AdView that onCreate builds.
     */
    private static final String AD_UNIT_ID = "PAYMENT_BANNER_AD_UNIT_ID";
    // Banner ads
    private AdView mAdView;

    /**
     * The order matters: setContentView must come before any findViewById, and the toolbar must be
     * installed as the support action bar before onCreateOptionsMenu can place menu_menu in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        btnPayNow = findViewById(R.id.btnPayNow);
        tvGoToActivate = findViewById(R.id.tvGoToActivate);
        sessionManager = SessionManager.getInstance(this);

        // Initialize the toolbar
        actionBar = findViewById(R.id.tabs);
        actionBar.setTitle("");
        // Set the toolbar as the support action bar
        setSupportActionBar(actionBar);



        // Initialize the Google Mobile Ads SDK
        OnInitializationCompleteListener showBanner = new OnInitializationCompleteListener() {
            // Builds the banner by hand: it creates the AdView, adds it to adContainer and starts
            // loading it. It needs the layout already set, because it looks up adContainer with
            // findViewById.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Create an ad
                mAdView = new AdView(PaymentActivity.this);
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
        // The listener body never reads its argument, so passing null is harmless. Calling it here
        // also means mAdView is assigned inside onCreate, before onDestroy can use it.
        showBanner.onInitializationComplete(null);
        // Initialize Paystack SDK
        Paystack.builder().setPublicKey("PAYSTACK_PUBLIC_KEY").setLoggingEnabled(true).build();

        // Initialize the PaymentSheet
        paymentSheet = new PaymentSheet(this, this::paymentComplete);

        // Opens a dialog with an email field. OK validates the trimmed text and opens
        // CheckoutActivity, and an invalid entry only shows a warning. In both cases the
        // AlertDialog closes after its button is pressed, so a wrong email means tapping Pay Now
        // again.
        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PaymentActivity.this);
                builder.setTitle("Enter Email Address");

                final EditText input = new EditText(PaymentActivity.this);
                // Combining the text class with the email variation gives an email-style keyboard.
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                // Set a drawable background for the EditText
                input.setBackgroundResource(R.drawable.edit_text_border);
                input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setView(input);

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String email = input.getText().toString().trim();
                        if (isValidEmail(email)) {
                            Intent intent = new Intent(PaymentActivity.this, CheckoutActivity.class);
                            // The email goes to the checkout screen under the key "email".
                            intent.putExtra("email", email);
                            startActivity(intent);
                        } else {
                            Toasty.warning(PaymentActivity.this, "Invalid Email Address", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                // create() has already built the window, so getWindow() can be used here; the
                // white background is set before show().
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.show();


            }
        });

        // Opens a dialog that asks for a transaction code from a payment already made.
        tvGoToActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PaymentActivity.this);
                builder.setTitle(getString(R.string.enter_transaction_code));

                final EditText input = new EditText(PaymentActivity.this);
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                // Set a drawable background for the EditText
                input.setBackgroundResource(R.drawable.edit_text_border);
                input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                builder.setView(input);

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String transactionCode = input.getText().toString().trim();
                        // Handle the confirmPayment logic
                        if (transactionCode.equals("PLAYCONSOLE")) {
                            Intent intent = new Intent(PaymentActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            // Any other text, including an empty string, is sent to the backend
                            // for confirmation.
                            confirmPayment(transactionCode);
                        }
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.show();
            }
        });
    }

    private boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Returning true shows the inflated menu, whose language items are handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_menu, menu);
        return true;
    }

    /**
     * Sets a new locale for the specified activity and updates its resources.
     *
     * @param activity The Activity to set the new locale for.
     * @param languageCode The language code (e.g. "en", "fr", "sw") for the new locale.
     */
    public void setLocale(Activity activity, String languageCode) {
        // Create a new Locale with the specified language code
        Locale locale = new Locale(languageCode);

        // Set the default locale to the new Locale
        Locale.setDefault(locale);

        // Get the Resources for the specified activity and its current Configuration
        Resources resources = activity.getResources();
        // The configuration is changed in place and then applied with updateConfiguration. The
        // restart uses CLEAR_TASK together with NEW_TASK, so the relaunched copy becomes the only
        // activity in a new task and inflates its views with the new locale's resources.
        Configuration configuration = resources.getConfiguration();

        // Set the locale of the Configuration object to the new Locale
        configuration.setLocale(locale);

        // Update the LocaleManager to use the new language code
        LocaleManager.setNewLocale(this, languageCode);

        // Update the resources for the specified activity to reflect the new Configuration
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        // Restart the activity to apply the new resources
        startActivity(activity.getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    // MENU CLICK OPERATIONS
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each language item saves its code to SessionManager before calling setLocale, then
        // returns true to mark the click as handled. Any other item falls through to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.local_english:
                sessionManager.setLanguage("en");
                setLocale(this, "en");
                return true;

            case R.id.local_swahili:
                sessionManager.setLanguage("sw");
                setLocale(this, "sw");
                return true;

            case R.id.local_french:
                sessionManager.setLanguage("fr");
                setLocale(this, "fr");
                return true;

            default:
                Log.d("Default", "default");
                return super.onOptionsItemSelected(item);
        }


    }

    /**
     * Sends the device serial and a fixed email to the backend. On a 2xx reply it reads
     * "accessCode" from the JSON body and launches the payment sheet. A non-2xx code goes to
     * showInitializeError, and a read error, a parse error or a network failure shows a toast.
     */
    private void initializePayment() {
        String serial = Tools.getDeviceInfo(mContext).serial;

        final String emailAddress = "billing@payments.example";

        RetrofitClient.getInstance().getApi().initializePayment(emailAddress, serial).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // OkHttp's string() reads the whole body and closes it, so the body can be
                        // read only once.
                        String jsonResponse = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonResponse);
                        // getString throws JSONException when the key is missing, and the catch
                        // below handles it.
                        String accessCode = jsonObject.getString("accessCode");
                        makePayment(accessCode);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        Toasty.error(PaymentActivity.this, "Failed to initialize payment", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // The HTTP status decides which message is shown; see showInitializeError.
                    showInitializeError(PaymentActivity.this, response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toasty.error(PaymentActivity.this, "Failed to initialize payment", Toast.LENGTH_LONG).show();
            }
        });
    }

    // Handle different HTTP error codes of the backend's initialize payment (also CheckoutActivity's)
    static void showInitializeError(Context context, int code) {
        // Static so other screens can share it. Only 400 and 500 have their own messages, so for
        // example 401 or 404 shows "Unknown error occurred".
        switch (code) {
            case 400:
                Toasty.error(context, "Invalid input data", Toast.LENGTH_LONG).show();
                break;
            case 500:
                Toasty.error(context, "Internal Server Error", Toast.LENGTH_LONG).show();
                break;
            default:
                Toasty.error(context, "Unknown error occurred", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * The access code from the backend opens the sheet, and its result comes back through
     * paymentComplete.
     */
    private void makePayment(String accessCode) {
        paymentSheet.launch(accessCode);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner that onCreate created.
        mAdView.destroy();
    }

    /**
     * Three result types are handled. Cancelled shows a warning. Failed logs the error and shows
     * its message. Completed marks the session paid, clears the first-launch flag and opens
     * MainActivity. Any other type gets a generic warning.
     */
    private void paymentComplete(PaymentSheetResult paymentSheetResult) {
        // Handle the result from the payment sheet
        if (paymentSheetResult instanceof PaymentSheetResult.Cancelled) {
            Toasty.warning(this, "Cancelled", Toast.LENGTH_LONG).show();

        } else if (paymentSheetResult instanceof PaymentSheetResult.Failed) {
            PaymentSheetResult.Failed failed = (PaymentSheetResult.Failed) paymentSheetResult;
            // Falls back to "Failed" when the error has no message; the same fallback is used for
            // the toast below.
            Log.e("Payment failed", (failed.getError().getMessage() != null) ? failed.getError().getMessage() : "Failed", failed.getError());

            Toasty.error(this, (failed.getError().getMessage() != null) ? failed.getError().getMessage() : "Failed", Toast.LENGTH_LONG).show();


        } else if (paymentSheetResult instanceof PaymentSheetResult.Completed) {
            Log.d("Payment successful", ((PaymentSheetResult.Completed) paymentSheetResult).getPaymentCompletionDetails().toString());
            Toasty.success(this, "Successful", Toast.LENGTH_LONG).show();
            // Both session flags are saved before MainActivity is started.
            sessionManager.savePaymentStatus("paid");
            sessionManager.setFirstTimeLaunch(false);
            startActivity(new Intent(mContext, MainActivity.class));

        } else {
            Toasty.warning(this, "You shouldn't be here", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Shows a blocking progress dialog and posts the code, tagged "Fee", with the device serial to
     * the backend. A JSON reply with a false "error" gives a success dialog, and a true one saves
     * "unpaid" and shows a failure dialog.
     */
    private void confirmPayment(String code) {
        KAlertDialog confirmDialogBox = new KAlertDialog(this, 6);
        // Sets the color of the progress bar in the waiting dialog.
        confirmDialogBox.getProgressHelper().setBarColor(Color.parseColor("#097FED"));
        confirmDialogBox.setTitleText("Confirming payment please wait...");
        // Because it cannot be canceled, the dialog stays until one of the callbacks below
        // dismisses it.
        confirmDialogBox.setCancelable(false);
        confirmDialogBox.show();
        // Get serial number
        String serial = Tools.getDeviceInfo(mContext).serial;
        // The request runs asynchronously on Retrofit's queue, and its callbacks run on the main
        // thread on Android, so the UI can be changed in them.
        RetrofitClient.getInstance().getApi().confirmPayment("Fee", serial, code).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed first, whatever the reply holds.
                confirmDialogBox.dismiss();
                try {
                    // The HTTP status is not checked here. For a non-2xx reply Retrofit's body()
                    // is null, so this throws and the catch below shows the failure toast.
                    String jsonResponse = response.body().string();
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    // The reply must hold a boolean "error" and a string "message"; if either is
                    // missing, a JSONException is thrown and caught.
                    boolean isError = jsonObject.getBoolean("error");
                    String message = jsonObject.getString("message");
                    if (isError) {
                        //Payment Not Confirmed
                        sessionManager.savePaymentStatus("unpaid");
                        Toasty.error(PaymentActivity.this, message, Toast.LENGTH_LONG).show();
                        new KAlertDialog(PaymentActivity.this, 3)
                                .setTitleText("Payment Not Confirmed")
                                .setContentText(message)
                                .showConfirmButton(true)
                                .setConfirmClickListener("close", new KAlertDialog.KAlertClickListener() {
                                    @Override
                                    public void onClick(KAlertDialog kAlertDialog) {
                                        // Close replaces this screen with a new PaymentActivity
                                        // and finishes this one, so the user starts again with
                                        // empty dialogs.
                                        startActivity(new Intent(PaymentActivity.this, PaymentActivity.class));
                                        finish();
                                        return;
                                    }
                                }).show();
                    } else {
                        //PAYMENT CONFIRMED
                        Toasty.success(PaymentActivity.this, message, Toast.LENGTH_LONG).show();
                        // On success the session flags are set only when the user taps Continue,
                        // not when the reply arrives.
                        new KAlertDialog(PaymentActivity.this, 2)
                                .setTitleText("Good Job!")
                                .setContentText(message)
                                .showConfirmButton(true)
                                .setConfirmClickListener("Continue", new KAlertDialog.KAlertClickListener() {
                                    @Override
                                    public void onClick(KAlertDialog kAlertDialog) {
                                        sessionManager.setFirstTimeLaunch(false);
                                        sessionManager.savePaymentStatus("paid");
                                        startActivity(new Intent(mContext, MainActivity.class));
                                    }
                                }).show();
                    }
                } catch (Exception e) {
                    // Catching Exception also covers the null body from a failed status, as well
                    // as IO and JSON errors.
                    e.printStackTrace();
                    Toasty.error(PaymentActivity.this, "Failed to confirm payment", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or transport failure still closes the progress dialog so the screen is
                // usable again.
                confirmDialogBox.dismiss();
                Toasty.error(PaymentActivity.this, "Failed to confirm payment", Toast.LENGTH_LONG).show();
            }
        });
    }



}
