/*
 * Robolectric tests of the games list screen. Each starts from the home screen as a user would and
 * builds the list from the intent the home screen started. moreGames and label are also used by
 * GamePlayerTest. Every check on fetched data first goes through waitFor, because answers reach
 * the views only while the main looper runs.
 */
package tellalio.me.flashgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.ShadowInterstitialAd;
import tellalio.me.flashgames.structures.GameStructure;

public class CategoryTest extends AppTest {

    // The list that the home screen's "more games" button opens, once its games are in
    static CategoryActivity moreGames() throws Exception {
        // setup runs create, start and resume, so the home screen's requests are sent here.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.homeMoreGamesButton).performClick();
        // The list is built from the exact intent the button started, so that intent's extras
        // decide what it shows.
        CategoryActivity list = Robolectric.buildActivity(CategoryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        GridView grid = list.findViewById(R.id.searchGamesGridDefault);
        // This waits on the grid only, so the tag list may still be loading when moreGames
        // returns.
        waitFor(() -> grid.getCount() > 0);
        return list;
    }

    static String label(CategoryActivity list) {
        return ((TextView) list.findViewById(R.id.searchLabel)).getText().toString();
    }

    @Test
    public void moreGamesListsAllPlayableGamesOverTwoPages() throws Exception {
        CategoryActivity list = moreGames();
        GridView grid = list.findViewById(R.id.searchGamesGridDefault);
        RecyclerView tags = list.findViewById(R.id.searchTagList);
        waitFor(() -> tags.getAdapter() != null);
        // A full first page keeps the next-page buttons, and page 1 hides the previous-page one.
        assertEquals(50, grid.getCount());
        assertEquals(6, tags.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.searchPrevPage).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.searchAltNextPage).getVisibility());

        list.findViewById(R.id.searchAltNextPage).performClick();
        // The second page holds 2 games, fewer than 50, so both next-page buttons are hidden and
        // the previous-page one shows.
        waitFor(() -> grid.getCount() == 2);
        assertEquals(View.VISIBLE, list.findViewById(R.id.searchPrevPage).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.searchNextPage).getVisibility());

        list.findViewById(R.id.searchPrevPage).performClick();
        // Back on page 1, the previous-page button is hidden again.
        waitFor(() -> grid.getCount() == 50);
        assertEquals(View.GONE, list.findViewById(R.id.searchPrevPage).getVisibility());
    }

    @Test
    public void tappingATagListsItsGamesWithItsName() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tags = home.findViewById(R.id.homeTagList);
        // the third featured tag, Adventure
        waitFor(() -> tags.getAdapter() != null && tags.findViewHolderForAdapterPosition(2) != null);
        tags.findViewHolderForAdapterPosition(2).itemView.performClick();

        // The label must read the tag's name, so the intent the tag started carries it as tagName.
        CategoryActivity list = Robolectric.buildActivity(CategoryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        GridView grid = list.findViewById(R.id.searchGamesGridDefault);
        waitFor(() -> grid.getCount() > 0);
        assertEquals("Adventure", label(list));
        // the playable, published Runner and Quest games
        assertEquals(15, grid.getCount());
        // Each game shown must belong to the tapped tag.
        for (int i = 0; i < grid.getCount(); i++) {
            String name = ((GameStructure) grid.getItemAtPosition(i)).getName();
            assertTrue(name, name.endsWith("Runner") || name.endsWith("Quest"));
        }
    }

    @Test
    public void aTagOnARecreatedHomeScreenShowsTheAdThereAndOpensItsListWhenTheAdFailsToShow() throws Exception {
        // rotation replaces the first home screen; the ad manager outlives it
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        RecyclerView tags = home.findViewById(R.id.homeTagList);
        waitFor(() -> tags.getAdapter() != null && tags.findViewHolderForAdapterPosition(2) != null);
        // The next show of the ad fails. The tag's list must still open after that failure.
        ShadowInterstitialAd.failNextShow = true;
        tags.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The ad is shown over the recreated activity, not the one that rotation replaced.
        assertSame(home, ShadowInterstitialAd.shownOver);
        assertNotNull("the tag's list opens", shadowOf(home).getNextStartedActivity());

        // a new ad was loaded for the next tag
        ShadowInterstitialAd.shownOver = null;
        tags.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertSame(home, ShadowInterstitialAd.shownOver);
    }

    @Test
    public void searchListsTheGamesWhoseNameHoldsTheQueryAndAnEmptyOneAllGames() throws Exception {
        CategoryActivity list = moreGames();
        GridView grid = list.findViewById(R.id.searchGamesGridDefault);
        EditText searchBox = list.findViewById(R.id.searchBox);
        searchBox.setText("sPACE");
        // onEditorAction runs the box's listener. "sPACE" matches names starting "Space ", so the
        // match ignores case, while the label keeps the text as typed.
        searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> grid.getCount() == 7);
        assertEquals("sPACE", label(list));
        for (int i = 0; i < grid.getCount(); i++) {
            assertTrue(((GameStructure) grid.getItemAtPosition(i)).getName().startsWith("Space "));
        }

        // An empty query sets typeSearch to "" and brings back page 1 of all games.
        searchBox.setText("");
        searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> grid.getCount() == 50);
        assertEquals("All games", label(list));
    }
}
