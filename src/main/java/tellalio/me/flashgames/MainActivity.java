/*
 * Home screen that reads the saved theme, binds its views, keeps the window in immersive
 * fullscreen and then polls the billing client until it is ready. Once the purchase status is
 * known, or the retries run out, updateUI sets the upgrade button, the version label and the
 * themed background. fetchFeaturedGames then asks FetchData to load featured games and tags with
 * that same status. themeName must be read before initializeViews, and billingCounter is shared
 * between the polling loop and updateUI.
 */
package tellalio.me.flashgames;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import tellalio.me.flashgames.components.PremiumDialog;
import tellalio.me.flashgames.src.Config;
import tellalio.me.flashgames.src.FetchData;
import tellalio.me.flashgames.src.InterstitialAdManager;
import tellalio.me.flashgames.src.PaymentManager;
import tellalio.me.flashgames.src.Settings;

public class MainActivity extends AppCompatActivity {
    private ImageView logo;
    private Button upgradeButton, playBackButton, searchBackButton, homeMoreGamesButton;
    private View HOME_PAGE;
    ImageButton homeDiscordButton, homeYoutubeButton, homeTiktokButton;
    private ProgressBar progressBar;
    private TextView betaVersion;
    private WebView playWebView;
    private PaymentManager paymentManager;
    private Settings settings;
    private Handler handler;
    private String themeName;
    private ImageView mainBackground;
    /**
     * Counts not-ready billing checks. Nothing resets it, so once it passes 5, later checks give
     * up at once, and updateUI keeps treating billing as unavailable.
     */
    private int billingCounter = 0;
    private InterstitialAdManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        interstitialAdManager = InterstitialAdManager.getInstance(this);
        paymentManager = new PaymentManager(this);
        handler = new Handler();
        settings = new Settings(this);
        // Read here because initializeViews and updateBackground both branch on it, and the exact
        // string "Dark" selects the dark resources.
        themeName = settings.getString(Config.themeKeyName, Config.defaulTheme);

        initializeViews();
        setupFullscreenMode();
        startBillingClientCheck();
        setupButtonListeners();
    }

    private void initializeViews() {
        logo = findViewById(R.id.logo);
        HOME_PAGE = findViewById(R.id.HOME_PAGE);
        homeMoreGamesButton = findViewById(R.id.homeMoreGamesButton);
        playBackButton = findViewById(R.id.playBackButton);
        // The layout holds two progress bars with different styles, and only the one picked here
        // is shown or hidden later.
        if (themeName.equals("Dark")) {
            progressBar = findViewById(R.id.progressBarDark);
        } else {
            progressBar = findViewById(R.id.progressBar);
        }
        betaVersion = findViewById(R.id.betaVersion);
        upgradeButton = findViewById(R.id.upgradeButton);
        mainBackground = findViewById(R.id.mainBackground);
        homeDiscordButton = findViewById(R.id.homeDiscordButton);
        homeYoutubeButton = findViewById(R.id.homeYoutubeButton);
        homeTiktokButton = findViewById(R.id.homeTiktokButton);
    }

    private void setupFullscreenMode() {
        hideSystemUI();
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Showing the system bars clears the fullscreen flag, for example after a swipe,
                // so the listener hides them again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    hideSystemUI();
                }
            }
        });
    }

    private void hideSystemUI() {
        // IMMERSIVE_STICKY lets a swipe reveal the bars only briefly, without clearing these flags
        // through a normal touch.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    // Load featured games and tags from the API
    private void fetchFeaturedGames( boolean isPurchased, PaymentManager paymentManager ) {
        FetchData fetchData = new FetchData( this );
        // Tags use the same base path as games, and both calls get the same ad manager and
        // purchase flag.
        fetchData.getFeaturedGames(Config.baseUrlAPI + "api/app/", interstitialAdManager, isPurchased, paymentManager );
        fetchData.getFeaturedTags(Config.baseUrlAPI + "api/app/", interstitialAdManager, isPurchased, paymentManager );
    }

    private void setupButtonListeners() {
        homeMoreGamesButton.setOnClickListener(view -> {
            Intent intent = new Intent(this, CategoryActivity.class);
            // Opens the category screen in its starting state: empty slug and query, page 1, no
            // previous data.
            intent.putExtra( "slug", "" );
            intent.putExtra( "fromPage", "HOME_PAGE" );
            intent.putExtra( "queryString", "" );
            intent.putExtra( "currentPage", 1 );
            // The cast picks the String overload of putExtra, since a bare null would match
            // several overloads.
            intent.putExtra( "lastData", (String) null );
            startActivity(intent);
        });

        setupSocialButtons();
    }

    private void setupSocialButtons() {
        homeDiscordButton.setOnClickListener(view -> openWebLink("https://discord.gg/exampleInvite"));
        homeYoutubeButton.setOnClickListener(view -> openWebLink("https://www.youtube.com/@examplechannel"));
        homeTiktokButton.setOnClickListener(view -> openWebLink("https://www.tiktok.com/@example.channel"));
    }
    private void startBillingClientCheck() {
        progressBar.setVisibility(View.VISIBLE);

        // The handler was created on the main thread in onCreate, so posting to it moves the
        // readiness check and the UI updates onto that thread.
        paymentManager.startConnection(() -> {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (paymentManager.billingClient.isReady()) {
                        // BillingClient is ready, query the purchase status
                        paymentManager.isPurchased(new PaymentManager.PurchaseStatusCallback() {
                            @Override
                            public void onPurchaseStatusRetrieved(boolean isPurchased) {
                                updateUI(isPurchased);
                                fetchFeaturedGames( isPurchased, paymentManager );
                            }
                        });

                    } else {
                        Log.d("BillingClient", "BillingClient is not ready yet. Checking again...");

                        // Give up after a few attempts and continue without billing
                        if( billingCounter > 5 ) {
                            updateUI(false); // Update UI even if BillingClient is not ready
                            fetchFeaturedGames( false, paymentManager );
                            progressBar.setVisibility(View.GONE);
                        }
                        else {
                            // BillingClient not ready yet, check again after a delay
                            handler.postDelayed(this, 2000); // Check every 2 seconds
                        }                        
                        billingCounter++;
                    }
                }
            });
        });
    }

    private void updateUI(boolean isPurchased ) {
        // Ensure betaVersion and upgradeButton are not null
        if( betaVersion == null || upgradeButton == null ) return;

        // Config.forceOffPurchaseApp makes every user get the premium UI whatever billing reports.
        if( isPurchased || Config.forceOffPurchaseApp ) {
            // Button changes are queued on the view, while the label below is set directly.
            upgradeButton.post(() -> {
                upgradeButton.setText("SETTINGS");
                upgradeButton.setOnClickListener(view -> {
                    PremiumDialog dialog = new PremiumDialog();
                    dialog.show( getSupportFragmentManager(), "PremiumDialog");
                });
            });
            betaVersion.setText("PREMIUM");
        } 
        else {
            upgradeButton.post(() -> {
                // Only the counter tells a billing failure apart from a user who has not bought
                // premium. Because it is never reset, a later ready check can still land here
                // after earlier failures.
                if (billingCounter > 5) {
                    upgradeButton.setText("Unavailable");
                    upgradeButton.setTextSize( 6 );
                    Toast.makeText( this, "Billing service unavailable on device", Toast.LENGTH_LONG).show();
                } 
                else {
                    upgradeButton.setText("Upgrade");
                    upgradeButton.setOnClickListener(view -> paymentManager.showPaymentBottomSheet("premium_package"));
                }
            }); 
            betaVersion.setText("Alpha Version");           
        }

        // Runs after every status update, so the theme is applied on each billing check.
        updateBackground();
    }

    // To update theme based on theme name
    private void updateBackground() {
        mainBackground.setImageDrawable( settings.getThemeImageByName(themeName) );
        if( themeName.equals("Dark") ) {
            // Changing the app-wide night mode can recreate started activities when the mode
            // actually differs.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            // Dark drawables are swapped only in this branch, and the light theme relies on the
            // layout's own resources.
            logo.setImageResource(R.drawable.icon_dark_for_app);
            homeMoreGamesButton.setBackgroundResource(R.drawable.more_games_button_dark_style);
            betaVersion.setBackgroundResource(R.drawable.rounded_dark_background);

            homeDiscordButton.setImageResource(R.drawable.discord_dark);
            homeTiktokButton.setImageResource(R.drawable.tiktok_dark);
            homeYoutubeButton.setImageResource(R.drawable.youtube_dark);
        }
        else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    // Method to handle onRestart lifecycle event
    @Override
    protected void onRestart() {
        // Ensure BillingClient is ready and then query purchases
        startBillingClientCheck();
        // A return to this activity runs onRestart and then onStart, so both start a billing
        // check.
        super.onRestart();
    }

    /**
     * onStart also follows onCreate, so a first launch starts a check from both methods.
     */
    @Override
    protected void onStart() {
        // Ensure BillingClient is ready and then query purchases
        startBillingClientCheck();
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /* Web Functions */

    // Method to open a web link in an external browser for tiktok, discord, youtube
    public void openWebLink(String fullLink) {
        // startActivity throws ActivityNotFoundException if no installed app handles ACTION_VIEW
        // for this URI.
        Uri webpage = Uri.parse(fullLink);

        // Create an intent with the ACTION_VIEW action and the Uri of the web page
        Intent intentBrowser = new Intent( Intent.ACTION_VIEW, webpage );
        startActivity( intentBrowser );
    }
}
