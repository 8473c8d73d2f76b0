package com.calridex.android.ojeebu.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the app language ("en" or "ur") stored in the preferences to a context's resources.
 * The resources are changed in place, so the same context is returned.
 */
public class LocaleHelper {

    public static Context updateLocale(Context context) {
        return setLocale(context, PreferenceUtil.getLocale(context));
    }

    public static Context createLocaleContext(Context context, String language) {
        PreferenceUtil.setLocale(language, context);
        return setLocale(context, language);
    }

    private static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        return context;
    }
}
