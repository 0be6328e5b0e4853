package tellalio.me.flashgames.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import tellalio.me.flashgames.GamePlayerActivity;
import tellalio.me.flashgames.R;
import tellalio.me.flashgames.src.Config;
import tellalio.me.flashgames.src.InterstitialAdManager;
import tellalio.me.flashgames.src.PaymentManager;
import tellalio.me.flashgames.src.RoundedTransformation;
import tellalio.me.flashgames.src.Settings;
import tellalio.me.flashgames.structures.GameStructure;

import java.util.ArrayList;

/**
 * GamesGridViewAdapter - Adapter for displaying games in a grid view
 * 
 * Features:
 * - Displays games in a grid format with images
 * - Handles click events to open game player
 * - Supports premium/exclusive games with payment integration
 * - Implements view holder pattern for better performance
 * - Theme-aware styling (Metaverse/Dark mode)
 */
public class GamesGridViewAdapter extends ArrayAdapter<GameStructure> {

    private final ArrayList<GameStructure> gamesList;
    private final Context context;
    private final String queryString;
    private final Integer currentPage;
    private final String typeSearch;
    private final String tagName;
    private final InterstitialAdManager interstitialAdManager;
    private PaymentManager paymentManager;
    private boolean isPurchased;
    private Settings settings;
    private String themeName;

    /**
     * Constructor - Initializes adapter with required data and dependencies
     * @param context Context used for inflating views and starting activities
     * @param resource Resource ID for the row layout
     * @param gamesList List of games to display
     * @param currentPage Current pagination page
     * @param queryString Search query string
     * @param typeSearch Type of search being performed
     * @param tagName Tag name for category filtering
     * @param interstitialAdManager Ad manager for interstitial ads
     * @param isPurchased User's premium purchase status
     * @param paymentManager Payment manager for premium content
     */
    public GamesGridViewAdapter(Context context,
                              int resource,
                              ArrayList<GameStructure> gamesList,
                              Integer currentPage,
                              String queryString,
                              String typeSearch,
                              String tagName,
                              InterstitialAdManager interstitialAdManager,
                              boolean isPurchased,
                              PaymentManager paymentManager) {
        // The same list goes to ArrayAdapter, which takes its count from it, while getView indexes
        // gamesList directly. Both must stay the same object for positions to match.
        super(context, resource, gamesList);
        this.interstitialAdManager = interstitialAdManager;
        this.gamesList = gamesList;
        this.currentPage = currentPage;
        this.queryString = queryString;
        this.typeSearch = typeSearch;
        this.tagName = tagName;
        this.context = context;
        this.paymentManager = paymentManager;
        this.isPurchased = isPurchased;
        
        // Initialize settings for theme preferences
        this.settings = new Settings(context);
        // The theme is read once per adapter. Only "Dark" changes colours, and a later change to
        // theme_setting needs a new adapter.
        this.themeName = settings.getString("theme_setting", "Metaverse");
    }

    /**
     * ViewHolder class for efficient view recycling
     */
    static class ViewHolder {
        TextView gameName;
        TextView gameSlug;
        ImageView gameImage;
        ImageView gameStar;
        View gameBox;
    }

    /**
     * Creates and configures each item view in the grid
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        // Check if we're recycling a view or creating a new one
        if (convertView == null) {
            // Inflate the layout for each grid item
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, layout_ attributes on the item's root element are not applied
            // when inflating.
            convertView = inflater.inflate(R.layout.game_box, null, false);
            
            // Initialize view holder
            holder = new ViewHolder();
            holder.gameName = convertView.findViewById(R.id.gameName);
            holder.gameSlug = convertView.findViewById(R.id.gameSlug);
            holder.gameImage = convertView.findViewById(R.id.gameImage);
            holder.gameStar = convertView.findViewById(R.id.gameStar);
            holder.gameBox = convertView.findViewById(R.id.gameBox);
            // The holder is kept on the view so recycled views skip the findViewById lookups. It
            // is read back when the grid passes this view in again as convertView.
            convertView.setTag(holder);
        } else {
            // Get the holder from the recycled view
            holder = (ViewHolder) convertView.getTag();
        }

        // From here on, each field is set on every call, since a recycled view still shows the
        // previous game's name, slug, image and star.
        GameStructure modal = gamesList.get(position);

        // Apply dark theme styling if enabled
        if ("Dark".equals(themeName)) {
            // This styling is applied only for "Dark". The theme is fixed per adapter, so recycled
            // views never mix the two styles.
            holder.gameBox.setBackgroundTintList(
                    ColorStateList.valueOf(context.getResources().getColor(R.color.bgr_color_4_dark)));
            holder.gameName.setTextColor(
                    ContextCompat.getColor(context, R.color.text_color_4_dark));
        }

        // Load game image with placeholder and rounded corners
        Picasso.get()
                .load("https://games-cdn.example/public/storage/" + modal.getImage())
                .placeholder(R.drawable.no_game_image)
                .error(R.drawable.no_game_image)
                .transform(new RoundedTransformation(6, 0))
                .into(holder.gameImage);

        // Set game name and slug
        holder.gameName.setText(modal.getName());
        holder.gameSlug.setText(modal.getSlug());

        // Show/hide premium star icon based on game status and user's purchase
        if ((!isPurchased && modal.getPremium() == 1) && !Config.forceOffPurchaseApp) {
            // The star shows only when the user has not purchased, premium is exactly 1, and
            // purchases are not forced off. The GONE branch clears a star left on a recycled view.
            holder.gameStar.setVisibility(View.VISIBLE);
        } else {
            holder.gameStar.setVisibility(View.GONE);
        }

        // Handle click events on the game box
        holder.gameBox.setOnClickListener(v -> {
            // The listener is replaced on each getView and captures this modal and holder, so a
            // tap acts on the game the cell shows now.
            Intent gamePlayerIntent = new Intent(context, GamePlayerActivity.class);
            gamePlayerIntent.putExtra("slug", modal.getSlug());
            gamePlayerIntent.putExtra("name", modal.getName());
            gamePlayerIntent.putExtra("fromPage", "SEARCH_PAGE");
            gamePlayerIntent.putExtra("queryString", queryString);
            gamePlayerIntent.putExtra("tagName", tagName);
            // currentPage is an Integer, so the Serializable overload of putExtra is used. A null
            // page is stored as null rather than failing on unboxing.
            gamePlayerIntent.putExtra("currentPage", currentPage);
            gamePlayerIntent.putExtra("typeSearch", typeSearch);
            // The full grid list is serialized on every tap, so the extra grows with the number of
            // games loaded.
            gamePlayerIntent.putExtra("lastData", new Gson().toJson(gamesList));

            // Check if user has access to premium content
            if (holder.gameStar.getVisibility() == View.VISIBLE && !Config.forceOffPurchaseApp) {
                // If game is premium, show payment sheet
                if (modal.getPremium() == 1) {
                    // The player is not started on this path. Only the payment sheet opens.
                    paymentManager.showPaymentBottomSheet("premium_package");
                } else {
                    context.startActivity(gamePlayerIntent);
                }
            } else {
                context.startActivity(gamePlayerIntent);
            }
        });

        // This is either the reused view or the new one, now holding this position's data.
        return convertView;
    }
}
