package tellalio.me.flashgames.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import tellalio.me.flashgames.GamePlayerActivity;
import tellalio.me.flashgames.R;
import tellalio.me.flashgames.interfaces.interfaceItemClickListener;
import tellalio.me.flashgames.src.Config;
import tellalio.me.flashgames.src.InterstitialAdManager;
import tellalio.me.flashgames.src.PaymentManager;
import tellalio.me.flashgames.src.RoundedTransformation;
import tellalio.me.flashgames.src.Settings;
import tellalio.me.flashgames.structures.GameStructure;

import java.util.ArrayList;

/**
 * FeaturedGamesRecyclerViewAdapter - Adapter for displaying featured games in RecyclerView
 * 
 * Features:
 * - Displays games with their images
 * - Handles click events to open game player
 * - Supports premium/exclusive games with payment integration
 * - Implements view holder pattern for performance
 * - Theme-aware styling (Metaverse/Dark mode)
 */
public class FeaturedGamesRecyclerViewAdapter extends RecyclerView.Adapter<FeaturedGamesRecyclerViewAdapter.RecyclerViewHolder> {

    private final ArrayList<GameStructure> featuredDataArrayList;
    private final Context context;
    private final InterstitialAdManager interstitialAdManager;
    private PaymentManager paymentManager;
    private boolean isPurchased;
    private Handler handler;
    private Settings settings;
    private String themeName;

    // Constructor - Initializes adapter with data and required dependencies
    public FeaturedGamesRecyclerViewAdapter(ArrayList<GameStructure> featuredDataArrayList, 
                                          Context context,
                                          InterstitialAdManager interstitialAdManager,
                                          boolean isPurchased,
                                          PaymentManager paymentManager) {
        this.featuredDataArrayList = featuredDataArrayList;
        this.context = context;
        this.interstitialAdManager = interstitialAdManager;
        this.paymentManager = paymentManager;
        this.isPurchased = isPurchased;
        this.handler = new Handler();
        
        // Initialize settings for theme preferences
        this.settings = new Settings(context);
        // The theme is read once per adapter. Only "Dark" changes colours, and a later change to
        // theme_setting needs a new adapter.
        this.themeName = settings.getString("theme_setting", "Metaverse");
    }

    // Inflates the game box layout for each item
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.featured_game_box, parent, false);
        return new RecyclerViewHolder(view);
    }

    // Binds game data to the views in each row
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // A holder is reused for other games, so the star and the click listener are reset on each
        // bind. The dark branch is fixed per adapter, so it needs no reset.
        final GameStructure gameModal = featuredDataArrayList.get(position);
        
        // Set game name
        holder.gameName.setText(gameModal.getName());

        // Apply theme-specific styling
        if ("Dark".equals(themeName)) {
            holder.itemView.setBackgroundTintList(
                    ColorStateList.valueOf(context.getResources().getColor(R.color.bgr_color_4_dark)));
            holder.gameName.setTextColor(ContextCompat.getColor(context, R.color.text_color_4_dark));
        }

        // Load game image with placeholder and rounded corners
        Picasso.get()
                .load("https://games-cdn.example/public/storage/" + gameModal.getImage())
                .placeholder(R.drawable.no_game_image)
                .error(R.drawable.no_game_image)
                .transform(new RoundedTransformation(6, 0))
                .into(holder.gameImage);

        // Handle premium star icon visibility
        if ((!isPurchased && gameModal.getPremium() == 1) && !Config.forceOffPurchaseApp) {
            // The star shows only when the user has not purchased, the game's premium flag is
            // exactly 1, and purchases are not forced off. Both branches set visibility because a
            // recycled holder may still show another game's star.
            holder.gameStar.setVisibility(View.VISIBLE);
        } else {
            holder.gameStar.setVisibility(View.GONE);
        }

        // Clicks and long clicks both open the game
        holder.setItemClickListener((view, pos, isLongClick) -> {
            // The listener is replaced on each bind and captures this gameModal. A tap therefore
            // opens the game currently bound, whatever position the holder reports.
            Intent intent = new Intent(context, GamePlayerActivity.class);
            intent.putExtra("slug", gameModal.getSlug());
            intent.putExtra("name", gameModal.getName());
            intent.putExtra("fromPage", "HOME_PAGE");
            // The whole featured list is sent as JSON, and it is rebuilt on every tap.
            intent.putExtra("lastData", new Gson().toJson(featuredDataArrayList));
            intent.putExtra("queryString", "");
            // The int literal selects the int overload. Together with the empty query and search
            // type, this marks the home list as page 1 with no search.
            intent.putExtra("currentPage", 1);
            intent.putExtra("typeSearch", "");
            
            // Check if user has access to premium content
            if (holder.gameStar.getVisibility() == View.VISIBLE && !Config.forceOffPurchaseApp) {
                // If game is premium, show payment sheet
                if (gameModal.getPremium() == 1) {
                    // The player is not started on this path. Only the payment sheet opens.
                    paymentManager.showPaymentBottomSheet("premium_package");
                } else {
                    context.startActivity(intent);
                }
            } else {
                context.startActivity(intent);
            }
        });
    }

    // Returns the total number of items in the data set
    @Override
    public int getItemCount() {
        return featuredDataArrayList.size();
    }

    // ViewHolder class that stores the views for each item
    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final TextView gameName;
        final ImageView gameImage;
        final ImageView gameStar;
        private interfaceItemClickListener itemClickListener;
        
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            
            // Initialize views
            gameName = itemView.findViewById(R.id.gameName);
            gameImage = itemView.findViewById(R.id.gameImage);
            gameStar = itemView.findViewById(R.id.gameStar);
            
            // Set click listeners
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }
        
        public void setItemClickListener(interfaceItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
        
        @Override
        public void onClick(View v) {
            // The position is passed on, but the listener bound in onBindViewHolder does not use
            // it.
            itemClickListener.onClick(v, getAdapterPosition(), false);
        }
        
        @Override
        public boolean onLongClick(View v) {
            itemClickListener.onClick(v, getAdapterPosition(), true);
            // Returning true consumes the long press, so the normal click does not also fire and
            // open the game a second time.
            return true;
        }
    }
}
