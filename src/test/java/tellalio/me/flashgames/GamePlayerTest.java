/*
 * Robolectric tests of the game player: what it plays, what it shows for an unknown slug, and
 * where its back button goes. play builds the player from an intent and runs the main looper until
 * a game's name is set or a toast appears, so each test sees the load finished.
 */
package tellalio.me.flashgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import tellalio.me.flashgames.structures.GameStructure;

public class GamePlayerTest extends AppTest {

    static GamePlayerActivity play(Intent intent) throws Exception {
        GamePlayerActivity player = Robolectric.buildActivity(GamePlayerActivity.class, intent).setup().get();
        TextView name = player.findViewById(R.id.playGameName);
        // Either condition ends the wait: a found game sets the name, and a missing one shows a
        // toast and leaves the name empty.
        waitFor(() -> name.length() > 0 || ShadowToast.getLatestToast() != null);
        return player;
    }

    static String loaded(GamePlayerActivity player) {
        // The WebView's shadow records the last URL passed to loadUrl, or null when loadUrl was
        // never called.
        return shadowOf((WebView) player.findViewById(R.id.playWebView)).getLastLoadedUrl();
    }

    @Test
    public void tappingAGameOnTheHomeScreenPlaysItAndBackReturnsHome() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView games = home.findViewById(R.id.homeFeaturedGamesList);
        waitFor(() -> games.getAdapter() != null && games.findViewHolderForAdapterPosition(0) != null);
        // Clicks the first featured game.
        games.findViewHolderForAdapterPosition(0).itemView.performClick();

        GamePlayerActivity player = play(shadowOf(home).getNextStartedActivity());
        assertEquals("Ninja Racer", ((TextView) player.findViewById(R.id.playGameName)).getText().toString());
        // The URL is the storage base followed by the game's file path.
        assertEquals("https://games-cdn.example/public/storage/ninja-racer/game.swf", loaded(player));
        player.findViewById(R.id.playBackButton).performClick();
        // From the home screen, back only finishes the player and starts nothing, so the home
        // screen beneath it shows again.
        assertTrue(player.isFinishing());
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void backToTheListShowsTheSameGamesAndPage() throws Exception {
        CategoryActivity list = CategoryTest.moreGames();
        // Page 2 of all games holds 2 games, and the second is the one opened.
        list.findViewById(R.id.searchNextPage).performClick();
        GridView grid = list.findViewById(R.id.searchGamesGridDefault);
        waitFor(() -> grid.getCount() == 2);
        // getView builds a new cell for position 1. Clicking its gameBox starts the player with
        // the list's state.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.gameBox).performClick();

        GamePlayerActivity player = play(shadowOf(list).getNextStartedActivity());
        player.findViewById(R.id.playBackButton).performClick();
        // Back started a new list here, so the player took the SEARCH_PAGE branch, sending its own
        // extras with fromPage set to PLAY_PAGE.
        Intent back = shadowOf(player).getNextStartedActivity();
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        CategoryActivity again = Robolectric.buildActivity(CategoryActivity.class, back).setup().get();
        GridView sameGrid = again.findViewById(R.id.searchGamesGridDefault);
        // There is no waitFor, because these games come from lastData rather than the API and are
        // already in the grid when setup returns.
        assertEquals(2, sameGrid.getCount());
        assertEquals(((GameStructure) grid.getItemAtPosition(1)).getName(), ((GameStructure) sameGrid.getItemAtPosition(1)).getName());
        // Still page 2, so the previous-page button shows.
        assertEquals(View.VISIBLE, again.findViewById(R.id.searchPrevPage).getVisibility());
        assertEquals(CategoryTest.label(list), CategoryTest.label(again));
    }

    @Test
    public void playsTheAltFileWhereTheGameHasOne() throws Exception {
        // space-quest has an alt file, which is played in place of its file.
        GamePlayerActivity player = play(new Intent().putExtra("slug", "space-quest").putExtra("fromPage", "HOME_PAGE"));
        assertEquals("https://games-cdn.example/public/storage/space-quest/html5/index.html", loaded(player));
    }

    @Test
    public void anUnknownGameLoadsNothing() throws Exception {
        // For a slug with no game, a toast appears and loadUrl is never called.
        GamePlayerActivity player = play(new Intent().putExtra("slug", "no-such-game").putExtra("fromPage", "HOME_PAGE"));
        assertEquals("Game not found", ShadowToast.getTextOfLatestToast());
        assertNull(loaded(player));
    }
}
