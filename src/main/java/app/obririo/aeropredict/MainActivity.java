/*
 * Hosts the main screen: a toolbar, a bottom navigation bar and a fragment container that shows
 * either the home or the about fragment. Tapping a navigation item swaps the fragment and retitles
 * the toolbar. The options menu offers three languages. Each choice is stored through
 * SessionManager and then applied by setLocale, which updates the resource configuration, passes
 * the code to LocaleManager and restarts the activity. onCreate must run before the listener or
 * the menu is used, since it assigns actionBar and sessionManager.
 */
package app.obririo.aeropredict;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.obririo.aeropredict.Fragments.AboutFragment;
import app.obririo.aeropredict.Fragments.HomeFragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    /**
     * Refers to this activity itself; it is used only to obtain the shared SessionManager
     * instance.
     */
    private Context mContext = this;
    MaterialToolbar actionBar;
    BottomNavigationView navigationView;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        actionBar = findViewById(R.id.tabs);
        navigationView = findViewById(R.id.navigation);
        // selectedListener is set by a field initializer, so it already exists here even though it
        // is declared further down.
        navigationView.setOnNavigationItemSelectedListener(selectedListener);
        actionBar.setTitle(getString(R.string.title_home));
        sessionManager = SessionManager.getInstance(mContext);

        setSupportActionBar(actionBar);

        // load home fragment
        Fragment fragment = new HomeFragment();
        // The home fragment is loaded on every create, including recreation; replace removes
        // whatever fragment the container already held.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_fragment_container, fragment, "");
        transaction.commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_menu, menu);
        return true;
    }

    private BottomNavigationView.OnNavigationItemSelectedListener selectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Fragment fragment;
            FragmentTransaction transaction;

            // An unmatched item returns false, so the bottom bar does not show it as selected.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    actionBar.setTitle(getString(R.string.title_home));
                    fragment = new HomeFragment();
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.main_fragment_container, fragment, "");
                    transaction.commit();
                    return true;
                case R.id.navigation_about:
                    actionBar.setTitle(getString(R.string.title_about));
                    fragment = new AboutFragment();
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.main_fragment_container, fragment, "");
                    transaction.commit();
                    return true;
            }
            return false;
        }
    };


    public void setLocale(Activity activity, String languageCode) {
        // Built from a bare language code such as "fr", with no country part.
        Locale locale = new Locale(languageCode);
        // Changes the process-wide default locale, not only this activity's.
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale); // set your desired locale

        LocaleManager.setNewLocale(this, languageCode);
        // Pushes the new locale into this activity's resources before the restart.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        // relaunch the activity in a fresh task with its own intent

        Intent refresh = activity.getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The activity's own intent, with NEW_TASK and CLEAR_TASK added, clears the current task
        // and starts a fresh instance that reloads every string in the new locale.
        startActivity(refresh);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.local_english:
                // The code is stored before setLocale runs, because setLocale restarts the
                // activity straight away.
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
                // Any other item, such as a framework-provided one, falls through to the default
                // handling.
                Log.d("Default", "default");
                return super.onOptionsItemSelected(item);
        }
    }

}
