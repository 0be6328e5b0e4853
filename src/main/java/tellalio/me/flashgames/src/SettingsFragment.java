package tellalio.me.flashgames.src;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import tellalio.me.flashgames.R;

public class SettingsFragment extends Fragment {

    private LinearLayout linearLayout;
    private Settings settings;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout and initialize LinearLayout
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        linearLayout = view.findViewById(R.id.linearLayout);

        // Load settings
        settings = new Settings(getContext());

        // Add an item for each theme
        for (int i = 0; i < settings.themeNames.length; i++) {
            addItem(settings.themeNames[i], settings.themeImages[i]);
        }

        return view;
    }

    private void addItem(String name, int imageResId) {
        // Create new LinearLayout for each item
        LinearLayout itemLayout = new LinearLayout(getContext());
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setPadding(16, 16, 16, 16);
        itemLayout.setGravity(Gravity.CENTER);  // Centering the item in the layout

        // Create ImageView for the item
        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(250, 150);
        imageView.setLayoutParams(layoutParams);
        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), imageResId);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, 250, 150, false);
        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), scaledBitmap);
        roundedDrawable.setCornerRadius(15);  // Rounded corners radius
        imageView.setImageDrawable(roundedDrawable);

        // Create TextView for displaying text
        TextView textView = new TextView(getContext());
        textView.setText(name);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);  // Centering the text in the TextView

        // Create RadioButton for mutual exclusivity
        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // Check the radio button if this is the current theme
        String prefTheme = settings.getString(Config.themeKeyName, Config.defaulTheme);
        if (prefTheme.equals(name)) {
            radioButton.setChecked(true);
        }

        // RadioButton click logic to ensure mutual exclusivity
        radioButton.setOnClickListener(v -> {
            // Only set change flag if there's an actual change
            detectChange(name);

            // Loop through all radio buttons in the layout and uncheck them
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                LinearLayout child = (LinearLayout) linearLayout.getChildAt(i);
                RadioButton button = (RadioButton) child.getChildAt(2);  // Assumes the RadioButton is 3rd in the layout
                if (button != null) {
                    button.setChecked(false);  // Uncheck all radio buttons
                }
            }

            // Check the clicked radio button
            radioButton.setChecked(true);

            // Save the newly selected theme in preferences
            settings.put(Config.themeKeyName, name);
        });

        // Set ImageView click listener to check the radio button
        imageView.setOnClickListener(v -> {
            // Only set change flag if there's an actual change
            detectChange(name);

            // Loop through all radio buttons in the layout and uncheck them
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                LinearLayout child = (LinearLayout) linearLayout.getChildAt(i);
                RadioButton button = (RadioButton) child.getChildAt(2);  // Assumes the RadioButton is 3rd in the layout
                if (button != null) {
                    button.setChecked(false);  // Uncheck all radio buttons
                }
            }

            // Check the clicked radio button
            radioButton.setChecked(true);

            // Save the newly selected theme in preferences
            settings.put(Config.themeKeyName, name);
        });

        // Add views to the item layout
        itemLayout.addView(imageView);
        itemLayout.addView(textView);
        itemLayout.addView(radioButton);

        // Add the item layout to the main LinearLayout
        linearLayout.addView(itemLayout);
    }

    // Method to check if a theme has actually changed and set the 'settingsHasChanged' flag accordingly
    private void detectChange(String themeName) {
        // Get the previous theme setting
        String prefTheme = settings.getString(Config.themeKeyName, Config.defaulTheme);

        // Check if the new theme is different from the old theme
        if (!prefTheme.equals(themeName)) {
            // Set the settingsHasChanged flag to true only if the theme has changed
            settings.put("settingsHasChanged", true);
        }
    }
}
