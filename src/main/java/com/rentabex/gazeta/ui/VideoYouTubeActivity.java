/*
 * Plays one YouTube video, whose id comes from the "video_id" extra, in a YouTubePlayerView
 * initialized with the app's API key. A progress overlay stays up until the player reports success
 * or failure. On success the video is loaded unless the player was restored. On failure, a
 * recoverable error opens the library's dialog and any other error shows a toast. Coming back from
 * that dialog shows the overlay and initializes again.
 */
package com.rentabex.gazeta.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.rentabex.gazeta.R;
import com.rentabex.gazeta.utils.ViewUtil;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class VideoYouTubeActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {
    private static final int RECOVERY_REQUEST = 0x01; // use this as request code

    private YouTubePlayerView youTubeView;
    private ViewGroup progressBar;
    private String videoId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_youtube);
        //Custom actionbar
        setupActionBar();

        progressBar = findViewById(R.id.progressBar);
        ViewUtil.visible(progressBar);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoId = extras.getString("video_id");
        }

        youTubeView = findViewById(R.id.youtube_view);
        youTubeView.initialize(getString(R.string.google_api_key), this);
    }

    /**
     * Gives the toolbar a back arrow that finishes the activity; if the layout has no toolbar,
     * nothing is set.
     */
    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white));
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {
        ViewUtil.gone(progressBar);
        // A restored player already carries its state, so loadVideo runs only on a fresh
        // initialization; a null videoId from a missing extra is passed as is.
        if (!wasRestored) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        ViewUtil.gone(progressBar);
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            String errorMessage = String.format("Player error: %s", errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for this request retries, not only success.
        if (requestCode == RECOVERY_REQUEST) {
            ViewUtil.visible(progressBar);
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(getString(R.string.google_api_key), this);
        }
    }

    /**
     * The view itself acts as the player provider used for the retry.
     */
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

}
