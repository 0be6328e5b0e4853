/*
 * Shows one page of games in a grid with a horizontal tag list above it, and picks the games from
 * typeSearch: "tag" asks for a tag's games, "name" for a name search, and anything else for all
 * games. onCreate reads the page, query and tag from the intent, wires the search box and paging
 * buttons, and then waits for the billing connection before anything is shown. typeSearch,
 * queryString, tagName and currentPage are shared state. The listeners change them before
 * loadGames sends a request, and showGames reads them again when the answer arrives to set the
 * label and buttons.
 */
package tellalio.me.flashgames;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import tellalio.me.flashgames.adapters.CategoryRecyclerViewAdapter;
import tellalio.me.flashgames.adapters.GamesGridViewAdapter;
import tellalio.me.flashgames.interfaces.interfaceRetrofitAPI;
import tellalio.me.flashgames.src.Config;
import tellalio.me.flashgames.src.FetchData;
import tellalio.me.flashgames.src.InterstitialAdManager;
import tellalio.me.flashgames.src.PaymentManager;
import tellalio.me.flashgames.structures.CategoryStructure;
import tellalio.me.flashgames.structures.GameStructure;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Games list, 50 games a page: all playable games, the games of a tag (typeSearch "tag",
 * queryString holding the tag's slug) or the games whose name holds queryString (typeSearch
 * "name"), with the tag list above them.
 */
public class CategoryActivity extends AppCompatActivity {
    /**
     * showGames compares each page's size with this. A page of 50 keeps both next-page buttons
     * shown, and a page of 2, such as the tests' second page, hides them.
     */
    private static final int PAGE_SIZE = 50;

    private EditText searchBox;
    private TextView searchLabel;
    private RecyclerView searchTagList;
    private GridView searchGamesGridDefault;
    private Button searchPrevPage, searchNextPage, searchAltNextPage;
    private FetchData fetchData;
    private interfaceRetrofitAPI api;
    private PaymentManager paymentManager;
    private boolean isPurchased;
    /**
     * queryString is the tag's slug for a tag search and the typed text for a name search. tagName
     * is used only as the label of a tag search.
     */
    private String typeSearch, queryString, tagName;
    /**
     * This is a 1-based page number sent with each games request. The paging buttons change it
     * before the request is sent, not when the answer comes.
     */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        searchBox = findViewById(R.id.searchBox);
        searchLabel = findViewById(R.id.searchLabel);
        searchTagList = findViewById(R.id.searchTagList);
        searchGamesGridDefault = findViewById(R.id.searchGamesGridDefault);
        searchPrevPage = findViewById(R.id.searchPrevPage);
        searchNextPage = findViewById(R.id.searchNextPage);
        searchAltNextPage = findViewById(R.id.searchAltNextPage);
        fetchData = new FetchData(this);
        // One API object serves every request of this screen. FetchData delivers its answers on
        // the main looper, so showGames and showTags can set views directly.
        api = fetchData.api(Config.baseUrlAPI + "api/app/");
        paymentManager = new PaymentManager(this);

        Intent intent = getIntent();
        String slug = intent.getStringExtra("slug");
        // The page is read as an Integer object, so a missing extra gives null and the list starts
        // at page 1.
        Integer page = (Integer) intent.getSerializableExtra("currentPage");
        currentPage = page == null ? 1 : page;
        queryString = intent.getStringExtra("queryString");
        tagName = intent.getStringExtra("tagName");
        typeSearch = intent.getStringExtra("typeSearch");
        // A non-empty slug overrides the intent's typeSearch and queryString and makes this a tag
        // search for that slug. GamePlayerActivity removes its game's slug before sending its
        // extras back here, so that slug is never taken for a tag.
        if (slug != null && !slug.isEmpty()) {
            typeSearch = "tag";
            queryString = slug;
        }

        setupListeners();
        // showPage is called only from this callback, so the first adapters are built with the
        // purchase state. A client that is not ready shows the page as not purchased.
        paymentManager.startConnection(() -> {
            if (paymentManager.billingClient.isReady()) {
                paymentManager.isPurchased(purchased -> showPage(purchased, intent));
            } else {
                showPage(false, intent);
            }
        });
    }

    private void setupListeners() {
        // Any editor action restarts from page 1. A blank box trims to "" and sets typeSearch to
        // "", so loadGames asks for all games and the label reads "All games". For example, "
        // sPACE " becomes queryString "sPACE" with typeSearch "name".
        searchBox.setOnEditorActionListener((view, actionId, event) -> {
            queryString = searchBox.getText().toString().trim();
            typeSearch = queryString.isEmpty() ? "" : "name";
            currentPage = 1;
            loadGames();
            return true;
        });
        searchPrevPage.setOnClickListener(view -> {
            currentPage--;
            loadGames();
        });
        // searchAltNextPage is the second next-page button, below the grid
        View.OnClickListener nextPage = view -> {
            currentPage++;
            loadGames();
        };
        searchNextPage.setOnClickListener(nextPage);
        searchAltNextPage.setOnClickListener(nextPage);
        // CLEAR_TOP with SINGLE_TOP returns to a MainActivity already in the task. It finishes the
        // activities above it and reuses that instance instead of creating a new one.
        findViewById(R.id.searchBackButton).setOnClickListener(view -> startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)));
    }

    /**
     * The tag list and the games are loaded independently, and either may arrive first.
     */
    private void showPage(boolean purchased, Intent intent) {
        isPurchased = purchased;
        String lastData = intent.getStringExtra("lastData");
        // Back from the player, lastData holds the games shown before; after a tag click, the tag
        // list it was in
        boolean backFromPlayer = "PLAY_PAGE".equals(intent.getStringExtra("fromPage"));
        // lastData is JSON. It is read as a tag list only when not coming back from the player.
        // Coming back from the player, the tags are fetched again and lastData is read as games
        // instead.
        if (lastData != null && !backFromPlayer) {
            showTags(new Gson().fromJson(lastData, new TypeToken<ArrayList<CategoryStructure>>() {}.getType()));
        } else {
            fetchData.load(api.getCategorisAPI(), this::showTags);
        }
        if (backFromPlayer) {
            // Only a name search puts its text back into the box. A tag's slug is not shown there.
            if ("name".equals(typeSearch)) {
                searchBox.setText(queryString);
            }
            // The games come from lastData without any request, so the grid shows the games the
            // player was opened from, at the currentPage the intent carried back.
            showGames(new Gson().fromJson(lastData, new TypeToken<ArrayList<GameStructure>>() {}.getType()));
        } else {
            loadGames();
        }
    }

    /**
     * The request is chosen from typeSearch and currentPage. A failed call or an answer without a
     * body only gets logged by FetchData, so the previous grid stays as it was.
     */
    private void loadGames() {
        Call<ArrayList<GameStructure>> call;
        if ("tag".equals(typeSearch)) {
            call = api.getSearchGamesByTagAPI(queryString, currentPage);
        } else if ("name".equals(typeSearch)) {
            call = api.getSearchGamesAPI(queryString, currentPage);
        } else {
            call = api.getAllGamesAPI(currentPage);
        }
        fetchData.load(call, this::showGames);
    }

    private void showGames(ArrayList<GameStructure> games) {
        searchLabel.setText("tag".equals(typeSearch) ? tagName : "name".equals(typeSearch) ? queryString : "All games");
        // The adapter gets the page and search state together with the games. The return from the
        // player restores that same page, label and type from the extras it sends back.
        searchGamesGridDefault.setAdapter(new GamesGridViewAdapter(this, R.layout.game_box, games, currentPage,
                queryString, typeSearch, tagName, InterstitialAdManager.getInstance(this), isPurchased, paymentManager));
        searchPrevPage.setVisibility(currentPage > 1 ? View.VISIBLE : View.GONE);
        // A short page is the last one
        int next = games.size() < PAGE_SIZE ? View.GONE : View.VISIBLE;
        searchNextPage.setVisibility(next);
        searchAltNextPage.setVisibility(next);
    }

    // A tag picked here opens that tag's games from their first page
    private void showTags(ArrayList<CategoryStructure> tags) {
        searchTagList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The tag adapter gets the same ad manager, purchase state and payment manager as the
        // games grid, with 1 as its page and this screen's queryString.
        searchTagList.setAdapter(new CategoryRecyclerViewAdapter(this, tags, 1, queryString,
                InterstitialAdManager.getInstance(this), isPurchased, paymentManager));
    }
}
