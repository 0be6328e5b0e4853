package tellalio.me.flashgames;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import tellalio.me.flashgames.src.Config;
import tellalio.me.flashgames.src.FetchData;

/**
 * Game player. It fetches the game by its slug and plays its file in a WebView; the back button
 * returns to the page named by fromPage.
 */
public class GamePlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameplayer);
        TextView playGameName = findViewById(R.id.playGameName);
        WebView playWebView = findViewById(R.id.playWebView);
        playWebView.getSettings().setJavaScriptEnabled(true);
        findViewById(R.id.playBackButton).setOnClickListener(view -> goBack());

        new FetchData(this).getGameBySlug(Config.baseUrlAPI + "api/app/", getIntent().getStringExtra("slug"), game -> {
            if (game == null) {
                Toast.makeText(this, "Game not found", Toast.LENGTH_LONG).show();
                return;
            }
            playGameName.setText(game.getName());
            String file = game.getAltFile() != null && !game.getAltFile().isEmpty() ? game.getAltFile() : game.getFile();
            playWebView.loadUrl("https://games-cdn.example/public/storage/" + file);
        });
    }

    private void goBack() {
        if ("SEARCH_PAGE".equals(getIntent().getStringExtra("fromPage"))) {
            // The list screen it came from is replaced by one showing the same games again
            Intent list = new Intent(this, CategoryActivity.class)
                    .putExtras(getIntent())
                    .putExtra("fromPage", "PLAY_PAGE")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The game's slug is not a tag's
            list.removeExtra("slug");
            startActivity(list);
        }
        finish();
    }
}
