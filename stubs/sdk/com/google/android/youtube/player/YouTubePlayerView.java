// Stand-in for the YouTube Android Player API's com.google.android.youtube.player.YouTubePlayerView
// (no YouTube app here). Initialising fails without a developer key; the player it gives shows the
// id of the video it was asked to load in a TextView child.
package com.google.android.youtube.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final TextView videoView;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new TextView(context);
        videoView.setGravity(Gravity.CENTER);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (TextUtils.isEmpty(developerKey)) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            return;
        }
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String videoId) {
                videoView.setText(videoId);
            }
        }, false);
    }
}
