// Stand-in for the host messenger's LocaleController: strings come from the app's resources.
package org.telegram.messenger;

public class LocaleController {

    public static String getString(String key, int res) {
        // The key is ignored here, unlike the messenger's LocaleController, which first looks it
        // up in its loaded locale.
        return ApplicationLoader.applicationContext.getString(res);
    }
}
