/*
 * Switches the app's language at run time by setting the default Locale and rewriting the
 * configuration of both the given context's and the application's resources.
 */
package app.obririo.aeropredict;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleManager {

    /**
     * Makes languageCode the default locale and the locale of the context's and the application's
     * resources; returns a context configured for it (e.g. for attachBaseContext).
     */
    public static Context setNewLocale(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        // The application's resources are updated too, so strings loaded through the application
        // context also follow the new language.
        updateResources(context.getApplicationContext().getResources(), locale);
        Configuration config = updateResources(context.getResources(), locale);
        return context.createConfigurationContext(config);
    }

    private static Configuration updateResources(Resources resources, Locale locale) {
        // A copy is changed, so the object returned by getConfiguration is not modified in place.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return config;
    }
}
