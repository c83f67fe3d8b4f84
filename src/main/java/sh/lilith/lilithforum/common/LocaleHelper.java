/*
 * Switches both the JVM default locale and the given context's resources to one language and
 * country, so later lookups through those resources use it.
 */
package sh.lilith.lilithforum.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** Sets the locale the forum's screens show. */
public class LocaleHelper {
    public static void setLocale(Context context, String language, String country) {
        Locale locale = new Locale(language, country);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // A copy of the configuration is changed and then applied with updateConfiguration,
        // together with the current display metrics.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
