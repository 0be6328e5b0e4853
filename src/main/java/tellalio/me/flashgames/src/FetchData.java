package tellalio.me.flashgames.src;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tellalio.me.flashgames.R;
import tellalio.me.flashgames.adapters.CategoryRecyclerViewAdapter;
import tellalio.me.flashgames.adapters.FeaturedGamesRecyclerViewAdapter;
import tellalio.me.flashgames.interfaces.interfaceCallback;
import tellalio.me.flashgames.interfaces.interfaceRetrofitAPI;

import java.util.ArrayList;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Loads data from the games API and hands it to the screen that asked for it. Answers arrive on
 * the main looper, so the views can be set from them.
 */
public class FetchData {
    private final Context context;

    public FetchData(Context context) {
        this.context = context;
    }

    public interfaceRetrofitAPI api(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(interfaceRetrofitAPI.class);
    }

    // Runs the call and hands its list to show; a failed call is logged and shows nothing
    public <T> void load(Call<ArrayList<T>> call, Consumer<ArrayList<T>> show) {
        call.enqueue(new Callback<ArrayList<T>>() {
            @Override
            public void onResponse(Call<ArrayList<T>> call, Response<ArrayList<T>> response) {
                if (response.body() != null) {
                    show.accept(response.body());
                } else {
                    Log.e("FetchData", "API answered " + response.code() + " for " + call.request().url());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<T>> call, Throwable t) {
                Log.e("FetchData", "API request failed: " + call.request().url(), t);
            }
        });
    }

    // Featured games into the home screen's horizontal list; the progress bar goes away
    public void getFeaturedGames(String baseUrl, InterstitialAdManager interstitialAdManager, boolean isPurchased, PaymentManager paymentManager) {
        load(api(baseUrl).getFeaturedGamesAPI(), games -> {
            RecyclerView list = ((Activity) context).findViewById(R.id.homeFeaturedGamesList);
            list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            list.setAdapter(new FeaturedGamesRecyclerViewAdapter(games, context, interstitialAdManager, isPurchased, paymentManager));
            ((Activity) context).findViewById(R.id.progressBar).setVisibility(View.GONE);
            ((Activity) context).findViewById(R.id.progressBarDark).setVisibility(View.GONE);
        });
    }

    // Featured tags into the home screen's tag list
    public void getFeaturedTags(String baseUrl, InterstitialAdManager interstitialAdManager, boolean isPurchased, PaymentManager paymentManager) {
        load(api(baseUrl).getFeaturedTagsAPI(), tags -> {
            RecyclerView list = ((Activity) context).findViewById(R.id.homeTagList);
            list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            list.setAdapter(new CategoryRecyclerViewAdapter(context, tags, 1, "", interstitialAdManager, isPurchased, paymentManager));
        });
    }

    // The game with this slug, or null when the API has none
    public void getGameBySlug(String baseUrl, String slug, interfaceCallback callback) {
        load(api(baseUrl).getSearchGameBySlugAPI(slug), games -> callback.onTaskCompleted(games.isEmpty() ? null : games.get(0)));
    }
}
