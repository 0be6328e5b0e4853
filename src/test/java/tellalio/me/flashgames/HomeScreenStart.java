package tellalio.me.flashgames;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

// The start, not a test (mvn test leaves it out; the README runs it): launches MainActivity as a user
// starts the app, against the games API stand-in, lets the data arrive and prints the home screen.
public class HomeScreenStart extends AppTest {

    static String texts(RecyclerView list, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.append(i == 0 ? "" : ", ").append(((TextView) holder.itemView.findViewById(id)).getText());
        }
        return texts.toString();
    }

    @Test
    public void start() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView games = home.findViewById(R.id.homeFeaturedGamesList);
        RecyclerView tags = home.findViewById(R.id.homeTagList);
        waitFor(() -> games.getAdapter() != null && tags.getAdapter() != null);
        System.out.println("Label: " + ((TextView) home.findViewById(R.id.betaVersion)).getText()
                + "\nButton: " + ((TextView) home.findViewById(R.id.upgradeButton)).getText()
                + "\nFeatured games: " + texts(games, R.id.gameName)
                + "\nTags: " + texts(tags, R.id.tagName));
    }
}
