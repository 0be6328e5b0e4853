/*
 * Static app-wide settings held as mutable public fields: a default theme name, the API base URL,
 * a theme preference key and a Boolean flag.
 */
package tellalio.me.flashgames.src;

public class Config {

    public static String defaulTheme = "Default";

    public static String baseUrlAPI = "https://arcade.example/";

    public static String themeKeyName = "theme_setting";

    public static Boolean forceOffPurchaseApp = true;
}
