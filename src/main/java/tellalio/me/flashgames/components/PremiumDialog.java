/*
 * A dialog with two tabs, whose pages come from getItem and whose titles come from TITLES, matched
 * by position. On dismissal it reads the settingsHasChanged flag from Settings. It clears the flag
 * and recreates the hosting activity only when the flag was true, so something has to set that
 * flag for a change to show.
 */
package tellalio.me.flashgames.components;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import tellalio.me.flashgames.R;
import tellalio.me.flashgames.src.PlayYourGameFragment;
import tellalio.me.flashgames.src.Settings;
import tellalio.me.flashgames.src.SettingsFragment;

/**
 * Settings dialog: the "Play your game" and "Settings" tabs. Closing it after the theme was changed
 * recreates the activity, which then shows the new theme.
 */
public class PremiumDialog extends DialogFragment {
    /**
     * getCount uses this array's length. A third title would still get the settings page, because
     * getItem returns it for every position other than 0.
     */
    private static final String[] TITLES = { "Play your game", "Settings" };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_premium, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // The child fragment manager is used because the pages live inside this dialog's own view.
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab is resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new PlayYourGameFragment() : new SettingsFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        // The tab labels come from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        view.findViewById(R.id.closeButton).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        Settings settings = new Settings(requireContext());
        // The flag is cleared before recreate, so a later dismiss does not recreate again. A
        // missing value defaults to false and causes no recreation.
        if (settings.getBoolean("settingsHasChanged", false)) {
            settings.put("settingsHasChanged", false);
            requireActivity().recreate();
        }
    }
}
