/*
 * Lazily created singleton whose public final fields hold fixed key names and the language codes
 * "ar" and "he". getInstance builds the instance on its first call and returns that same object on
 * every later call.
 */
package vitamins.samsung.activity.keys;

import vitamins.samsung.activity.app.AppData;

public class ApiKeys {

    private static ApiKeys instance;
    AppData appState = AppData.getInstance();

    private ApiKeys() { }

    public static ApiKeys getInstance() {
        if (instance == null) {
            instance = new ApiKeys();
        }
        return instance;
    }

    public final String arabicCode = "ar";

    public final String hebrewCode = "he";

    //국가
    public final String nationCode = "nationcode";

    public final String channelTypeKo = "channeltype_KO";

    public final String tagName = "tagname";

    public final String menuNameI18n = "menuname_i18n";

}
