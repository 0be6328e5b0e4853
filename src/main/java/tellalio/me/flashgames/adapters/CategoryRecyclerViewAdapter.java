package tellalio.me.flashgames.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import tellalio.me.flashgames.CategoryActivity;
import tellalio.me.flashgames.R;
import tellalio.me.flashgames.src.InterstitialAdManager;
import tellalio.me.flashgames.src.PaymentManager;
import tellalio.me.flashgames.src.Settings;
import tellalio.me.flashgames.structures.CategoryStructure;

import java.util.ArrayList;

/**
 * CategoryRecyclerViewAdapter - Adapter for displaying category list in RecyclerView
 *
 * Features:
 * - Handles click events to open category details
 * - Supports both premium and non-premium user access
 * - Passes the current page and search query on to the category screen
 * - Interstitial ad display integration
 * - Theme-aware styling (Metaverse/Dark mode)
 */
public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<CategoryRecyclerViewAdapter.ViewHolder> {

    private final Context context;
    private final LayoutInflater mInflater;
    private final ArrayList<CategoryStructure> tagData;
    private final Integer currentPage;
    private final String queryString;
    private final InterstitialAdManager interstitialAdManager;
    private final boolean isPurchased;
    private final PaymentManager paymentManager;
    private ItemClickListener mClickListener;
    private Settings settings;
    private String themeName;

    // Constructor - Initializes adapter with required parameters
    public CategoryRecyclerViewAdapter(Context context,
                                     ArrayList<CategoryStructure> data,
                                     Integer currentPage,
                                     String queryString,
                                     InterstitialAdManager interstitialAdManager,
                                     boolean isPurchased,
                                     PaymentManager paymentManager) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.tagData = data;
        this.currentPage = currentPage;
        this.queryString = queryString;
        this.interstitialAdManager = interstitialAdManager;
        this.isPurchased = isPurchased;
        this.paymentManager = paymentManager;

        // Initialize settings for theme preferences
        this.settings = new Settings(context);
        // The theme is read once here, so a change to theme_setting only shows after the adapter
        // is rebuilt. Any value other than "Dark" keeps the layout's own colours.
        this.themeName = settings.getString("theme_setting", "Metaverse");
    }

    // Inflates the row layout from XML when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.category_list, parent, false);
        return new ViewHolder(view);
    }

    // Binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CategoryStructure modal = tagData.get(position);
        
        holder.tagName.setText(modal.getName());
        holder.tagSlug.setText(modal.getSlug());

        // Only the dark theme recolours rows. Because themeName is fixed for the adapter's
        // lifetime, every row takes the same branch, so recycled rows never carry another theme's
        // colours.
        if ("Dark".equals(themeName)) {
            holder.tagName.setTextColor(context.getResources().getColor(R.color.text_color_4_dark));
            holder.itemView.setBackgroundTintList(
                    ColorStateList.valueOf(context.getResources().getColor(R.color.bgr_color_4_dark)));
        }
    }

    // Total number of rows
    @Override
    public int getItemCount() {
        // The caller's list is held by reference, so changes to it must be followed by the
        // matching notify call.
        return tagData.size();
    }

    // Stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tagName;
        TextView tagSlug;

        ViewHolder(View itemView) {
            super(itemView);
            tagName = itemView.findViewById(R.id.tagName);
            tagSlug = itemView.findViewById(R.id.tagSlug);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Handle item click if listener is set
            if (mClickListener != null) {
                // The listener is only notified. The category screen below still opens whether or
                // not a listener is set.
                mClickListener.onItemClick(view, getAdapterPosition());
            }

            // Get the category data for clicked item
            CategoryStructure modal = tagData.get(getAdapterPosition());

            // Create intent for category activity
            Intent intent = createIntent(modal);

            // Start the activity, showing an interstitial ad first for non-premium users
            handleAdAndStartActivity(intent);
        }

        // Create intent for category activity
        private Intent createIntent(CategoryStructure modal) {
            Intent intent = new Intent(context, CategoryActivity.class);
            intent.putExtra("slug", modal.getSlug());
            intent.putExtra("tagName", modal.getName());
            intent.putExtra("fromPage", "SEARCH_PAGE");
            intent.putExtra("queryString", queryString);
            // currentPage is an Integer, so Java picks the Serializable overload of putExtra, not
            // the int one. A null page is stored as null instead of failing on unboxing.
            intent.putExtra("currentPage", currentPage);
            // The whole list is serialized with Gson on every click, so this extra grows with the
            // number of categories shown.
            intent.putExtra("lastData", new Gson().toJson(tagData));
            
            return intent;
        }

        // Handle ad display and activity start
        private void handleAdAndStartActivity(Intent intent) {
            // isPurchased was fixed at construction. A purchase made while this list is shown does
            // not skip the ad until the adapter is recreated.
            if (isPurchased) {
                // User has purchased premium, start activity directly
                context.startActivity(intent);
            } else {
                // Show interstitial ad for non-premium users
                interstitialAdManager.showAd((Activity) context, () -> {
                    // The screen opens only if the ad manager invokes this callback.
                    context.startActivity(intent);
                });
            }
        }
    }

    // Gets the data at given position
    CategoryStructure getItem(int id) {
        // There is no bounds check here, so an id outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return tagData.get(id);
    }

    // Sets the click listener for this adapter
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // This interface allows clicks to be caught and handled by other classes
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
