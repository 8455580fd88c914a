// Stand-in for the YouTube Android Player API's com.google.android.youtube.player.YouTubeBaseActivity
// (no YouTube app here): the base activity of a screen holding a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
