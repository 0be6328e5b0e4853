/*
 * Robolectric tests of the settings dialog that the home screen's SETTINGS button opens: its two
 * tabs, and picking a theme on the second tab. pickTheme selects a theme row, checks that only its
 * radio button is on and closes the dialog; the theme tests then check the home screen and the
 * night mode.
 */
package tellalio.me.flashgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingsDialogTest extends AppTest {

    static DialogFragment openSettings(MainActivity home) throws Exception {
        TextView upgradeButton = home.findViewById(R.id.upgradeButton);
        // The button's text and click action are posted together, so waiting for SETTINGS means a
        // click now opens this dialog.
        waitFor(() -> upgradeButton.getText().toString().equals("SETTINGS"));
        upgradeButton.performClick();
        // Lets the fragment transaction run; until then findFragmentByTag gives null.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("PremiumDialog");
    }

    @Test
    public void settingsOpensTheDialogWithItsTwoTabs() throws Exception {
        DialogFragment dialog = openSettings(Robolectric.buildActivity(MainActivity.class).setup().get());
        TabLayout tabs = dialog.requireView().findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Play your game", tabs.getTabAt(0).getText().toString());
        assertEquals("Settings", tabs.getTabAt(1).getText().toString());
    }

    // Picks the theme at this place in the settings tab: its image, name and radio button
    static void pickTheme(DialogFragment dialog, int index, String name) {
        ((TabLayout) dialog.requireView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Lets the settings page be laid out before its theme rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout themes = dialog.requireView().findViewById(R.id.linearLayout);
        LinearLayout theme = (LinearLayout) themes.getChildAt(index);
        assertEquals(name, ((TextView) theme.getChildAt(1)).getText().toString());
        // Clicks the image, child 0, not the radio button; the loop then expects only the row at
        // index to be checked, e.g. index 2 for Dark.
        theme.getChildAt(0).performClick();
        for (int i = 0; i < themes.getChildCount(); i++) {
            assertEquals(i == index, ((RadioButton) ((LinearLayout) themes.getChildAt(i)).getChildAt(2)).isChecked());
        }
        dialog.requireView().findViewById(R.id.closeButton).performClick();
    }

    @Test
    public void pickingDarkAndClosingTurnsTheHomeScreenDark() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        pickTheme(openSettings(controller.get()), 2, "Dark");

        waitFor(() -> shadowOf(((ImageView) controller.get().findViewById(R.id.logo)).getDrawable())
                .getCreatedFromResId() == R.drawable.icon_dark_for_app);
        // The default night mode is static in AppCompatDelegate, so it is read directly rather
        // than from the activity.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void pickingTheCurrentThemeAndClosingRecreatesNothing() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        pickTheme(openSettings(home), 0, "Default");
        shadowOf(Looper.getMainLooper()).idle();
        // The controller still holding the same instance means the activity was not recreated for
        // Default, index 0.
        assertSame(home, controller.get());
    }
}
