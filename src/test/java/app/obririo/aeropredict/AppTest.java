/*
 * Robolectric tests that drive the app's screens end to end through Activities, dialogs and
 * toasts, with a fresh StandIn started before each test and stopped after it. Helpers chain the
 * screens: launch saves a payment status and follows the splash to its next screen, next builds
 * whatever an Activity last started, enter fills and confirms a text dialog, and until polls for
 * work done on other threads.
 */
package app.obririo.aeropredict;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import app.obririo.aeropredict.Fragments.*;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    StandIn standIn;
    SessionManager session;

    /**
     * The session singleton is fetched from the Robolectric application, so tests can set and read
     * the payment status and language directly.
     */
    @Before public void setUp() { standIn = StandIn.start(); session = SessionManager.getInstance(RuntimeEnvironment.getApplication()); }
    @After public void tearDown() { standIn.stop(); }

    /**
     * Polls up to 300 times, each time advancing the paused main looper 50 ms and sleeping 50 ms
     * of real time, so about 15 s of both. The final assertTrue turns a timeout into a test
     * failure.
     */
    static void until(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 300 && !c.getAsBoolean(); i++) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50); }
        assertTrue(c.getAsBoolean());
    }

    /**
     * Idling first lets pending start requests go through. The recorded Intent is consumed, and
     * its target is built through setup with that Intent, so the extras arrive.
     */
    static Activity next(Activity a) throws Exception {
        shadowOf(getMainLooper()).idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    /**
     * The status is saved before the splash runs because the splash picks its next screen from it:
     * unpaid leads to PaymentActivity, paid to MainActivity.
     */
    Activity launch(String status) throws Exception {
        session.savePaymentStatus(status);
        return next(Robolectric.setupActivity(SplashActivity.class));
    }

    static CharSequence title(Activity a) { return ((Toolbar) a.findViewById(R.id.tabs)).getTitle(); }

    /**
     * Assumes the button opens an AlertDialog whose custom view is the EditText itself; the text
     * is set and the positive button pressed.
     */
    static void enter(Activity a, int button, String text) {
        a.findViewById(button).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(text);
        ok(d);
    }

    static void ok(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Dialogs may appear only after a network answer, so the title is polled rather than read
     * once.
     */
    static AlertDialog dialog(String title) throws Exception {
        until(() -> title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Setting the language between launches shows that a relaunch picks up the saved language: the
     * paid launch's title is Accueil.
     */
    @Test public void startOpensPaymentUntilPaidInSavedLanguage() throws Exception {
        assertTrue(launch("unpaid") instanceof PaymentActivity);
        session.setLanguage("fr");
        Activity a = launch("paid");
        assertTrue(a instanceof MainActivity);
        assertEquals("Accueil", title(a));
    }

    /**
     * Selects About and then Home, checking after each that both the fragment in the container and
     * the toolbar title switched.
     */
    @Test public void bottomNavigationSwapsHomeAndAbout() throws Exception {
        MainActivity m = (MainActivity) launch("paid");
        BottomNavigationView nav = m.findViewById(R.id.navigation);
        for (int id : new int[] {R.id.navigation_about, R.id.navigation_home}) {
            nav.setSelectedItemId(id);
            shadowOf(getMainLooper()).idle();
            Object f = m.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
            assertEquals(id == R.id.navigation_home ? HomeFragment.class : AboutFragment.class, f.getClass());
            assertEquals(id == R.id.navigation_home ? "Home" : "About", title(m));
        }
    }

    /**
     * The French menu item restarts the screen, so next builds the started Activity, whose title
     * must already be French.
     */
    @Test public void frenchMenuSavesAndRelaunchesInFrench() throws Exception {
        Activity m = launch("paid");
        assertTrue(shadowOf(m).clickMenuItem(R.id.local_french));
        assertEquals("fr", session.getLanguage());
        assertEquals("Accueil", title(next(m)));
    }

    /**
     * After Next, the multiplier reads 1.00x at once and 1.10x once 1.05 s of looper time have
     * passed.
     */
    @Test public void homeCardOpensPredictionWhoseNextCountsUp() throws Exception {
        Activity m = launch("paid");
        m.findViewById(R.id.cardB).performClick();
        Activity p = next(m);
        TextView x = p.findViewById(R.id.multiplierTextView);
        p.findViewById(R.id.btnNext).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("1.00x", x.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1050));
        assertEquals("1.10x", x.getText().toString());
        // One stop point a run, from 2 s to 10 min: five runs all stop before 40 s about once in 10^6
        boolean running = false;
        // A run is still going if its text changes in the 200 ms after the 40 s mark. Up to five
        // fresh runs are tried, stopping at the first one that moves.
        for (int i = 0; i < 5 && !running; i++) {
            p.findViewById(R.id.btnNext).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(40));
            String at40 = x.getText().toString();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            running = !at40.equals(x.getText().toString());
        }
        assertTrue(running);
    }

    @Test public void aboutShowsVersionAndMailsSupport() throws Exception {
        MainActivity m = (MainActivity) launch("paid");
        ((BottomNavigationView) m.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_about);
        shadowOf(getMainLooper()).idle();
        assertEquals("Version " + BuildConfig.VERSION_NAME, ((TextView) m.findViewById(R.id.main_fragment_container).findViewWithTag("version")).getText().toString());
        m.findViewById(R.id.btnContactSupport).performClick();
        // Robolectric records the mail Intent instead of opening an app, so its action and mailto
        // data can be checked.
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("mailto:" + BuildConfig.APP_EMAIL, i.getDataString());
    }

    @Test public void payNowNeedsValidEmailAndCheckoutLoadsIssuedPage() throws Exception {
        Activity p = launch("unpaid");
        // Each refused address must also leave no started Activity, which is checked before the
        // next try.
        for (String bad : new String[] {"", "a@b"}) {
            enter(p, R.id.btnPayNow, bad);
            assertEquals("Invalid Email Address", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(p).getNextStartedActivity());
        }
        enter(p, R.id.btnPayNow, "a@b.co");
        Activity c = next(p);
        assertEquals("a@b.co", c.getIntent().getStringExtra("email"));
        ShadowWebView w = shadowOf((android.webkit.WebView) c.findViewById(R.id.webview));
        // The page URL is loaded after a backend round trip, so it is polled. The page is then
        // fetched over a real connection and must name the email.
        until(() -> w.getLastLoadedUrl() != null);
        String url = w.getLastLoadedUrl();
        assertTrue(url.startsWith(System.getProperty("norbedor.checkout.url")));
        assertTrue(new String(new URL(url).openStream().readAllBytes()).contains("for a@b.co"));
    }

    @Test public void checkoutReportsBackendErrors() throws Exception {
        // The same screen shows the backend's own message for bad input, and a generic failure
        // once the backend is stopped.
        Robolectric.buildActivity(CheckoutActivity.class, new Intent().putExtra("email", "bad")).setup();
        until(() -> "Invalid input data".equals(ShadowToast.getTextOfLatestToast()));
        standIn.stop();
        Robolectric.buildActivity(CheckoutActivity.class, new Intent().putExtra("email", "a@b.co")).setup();
        until(() -> "Failed to initialize payment".equals(ShadowToast.getTextOfLatestToast()));
    }

    String accessCode() throws Exception {
        // Runs the initialize call synchronously on the test thread and reads accessCode from the
        // JSON body.
        return new JSONObject(RetrofitClient.getInstance().getApi().initializePayment("a@b.co", "d").execute().body().string()).getString("accessCode");
    }

    @Test public void activateWithDeclinedChargeIsNotConfirmed() throws Exception {
        Activity p = launch("unpaid");
        // The status is marked paid before activation, so the test can see a declined charge set
        // it back to unpaid.
        session.savePaymentStatus("paid");
        // ChargeKt.charge is a Kotlin top-level function called from Java; its result for a fresh
        // access code is typed in as the transaction code.
        enter(p, R.id.tvGoToActivate, ChargeKt.charge(accessCode()));
        ok(dialog("Payment Not Confirmed"));
        assertFalse(confirming());
        assertEquals("unpaid", session.getPaymentStatus());
        assertTrue(next(p) instanceof PaymentActivity);
    }

    /**
     * True while any shown AlertDialog titled with the waiting message is still on screen.
     */
    static boolean confirming() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d instanceof AlertDialog
                && "Confirming payment please wait...".equals(shadowOf((AlertDialog) d).getTitle()));
    }

    @Test public void activateReportsFailedConfirmation() throws Exception {
        Activity p = launch("unpaid");
        String missing = System.getProperty("aeropredict.api.url") + "missing/";
        for (Runnable fault : new Runnable[] {() -> System.setProperty("aeropredict.api.url", missing), standIn::stop}) {
            fault.run(); // first the backend answers 404, then there is no backend
            // The toast count is recorded first, so until waits both for a new toast and for the
            // waiting dialog to close before the message is checked.
            int shown = ShadowToast.shownToastCount();
            enter(p, R.id.tvGoToActivate, "T1");
            until(() -> ShadowToast.shownToastCount() > shown && !confirming());
            assertEquals("Failed to confirm payment", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test public void activateWithSuccessfulChargeSavesPaid() throws Exception {
        Activity p = launch("unpaid");
        // askNext("success") is called before the charge is made, unlike in the declined case; the
        // test then expects the success dialog and a paid status.
        standIn.askNext("success");
        enter(p, R.id.tvGoToActivate, ChargeKt.charge(accessCode()));
        ok(dialog("Good Job!"));
        assertEquals("paid", session.getPaymentStatus());
        assertTrue(next(p) instanceof MainActivity);
    }

    @Test public void activateActivityShowsItsLayout() {
        TextView v = (TextView) shadowOf(Robolectric.setupActivity(ActivateActivity.class)).getContentView();
        assertEquals("Enter transaction code", v.getText().toString());
    }

    @Test public void bannerAdsOnPaymentAndPrediction() throws Exception {
        for (Activity a : new Activity[] {launch("unpaid"), Robolectric.setupActivity(PredictionActivity.class)}) {
            ViewGroup ads = a.findViewById(R.id.adContainer);
            // The banner may be added after setup, so the test polls for exactly one AdView child.
            until(() -> ads.getChildCount() == 1 && ads.getChildAt(0) instanceof AdView);
        }
    }
}
