/*
 * Plays the exported clip from WallpaperDialManager's temp path on a loop so the user can confirm
 * it. The edit screen opens it for a result with REQUEST_CODE. Confirm sets RESULT_OK and
 * finishes, the back button finishes without setting a result, and the hardware back key is
 * ignored. The lifecycle methods pause and resume the VideoView and suspend it on destroy.
 */
package com.example.video.dial.video_dial;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WallpaperVideoResultActivity extends FragmentActivity implements View.OnClickListener {
    private VideoView videoView;
    /**
     * The edit screen matches this code in its onActivityResult.
     */
    public final static int REQUEST_CODE = 505;

    /**
     * The title is set only if a VideoDialPlugin instance exists and delivers its map.
     */
    private void loadStrings(Function1<Map<String, String>, Unit> callback) {
        VideoDialPlugin instance = VideoDialPlugin.Companion.getInstance();
        if (instance != null) {
            instance.getTranslateText(callback);
        }
    }


    private void hideSystemUi() {
        WindowInsetsControllerCompat insets = ViewCompat.getWindowInsetsController(getWindow().getDecorView());
        if (insets != null) {
            insets.setAppearanceLightStatusBars(false);
        }
    }

    private void pauseVideo() {
        videoView.pause();
    }

    private void suspendVideo() {
        videoView.suspend();
    }

    protected void playVideo() {
        int width = getIntent().getIntExtra("width", 0);
        int height = getIntent().getIntExtra("height", 0);
        videoView.setVideoPath(WallpaperDialManager.getClipVideoTempPath());
        // Restarting on completion keeps the preview looping until the screen pauses or is
        // destroyed.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
        videoView.start();
    }

    protected void bindClickListeners() {
        findViewById(R.id.result_back).setOnClickListener(this);
        findViewById(R.id.result_confirm).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.result_back) {
            finish();
        } else if (id == R.id.result_confirm) {
            // The edit screen turns RESULT_OK into its own result, while result_back leaves the
            // default cancelled result.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_video_result);
        initViews();
        bindClickListeners();
        playVideo();
    }

    @Override
    protected void onDestroy() {
        // suspend releases the VideoView's playback resources before the activity is torn down.
        suspendVideo();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This pairs with the pause in onPause.
        videoView.start();
    }

    public void initViews() {
        hideSystemUi();
        videoView = findViewById(R.id.video_view);
        final TextView titleView = findViewById(R.id.result_title);
        loadStrings(new Function1<Map<String, String>, Unit>() {
            @Override
            public Unit invoke(Map<String, String> strings) {
                titleView.setText(strings.get("idoKey710"));
                return null;
            }
        });
    }
}
