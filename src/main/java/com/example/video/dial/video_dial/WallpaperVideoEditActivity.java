/*
 * Lets the user pick a time window and a crop rectangle on a video, preview the export and then
 * return a result to the caller. Startup runs onCreate, then initialize, then readIntentExtras,
 * which hands the Uri and path to the presenter. The presenter reports back through the
 * VideoEditView methods: setVideoPath supplies the path that onVideoReady, initPlayer and
 * initVideo later use. ClipContainer callbacks move the player and restart a 20 ms progress loop
 * that runs on the main-looper handler. Confirm passes the crop and window to the presenter's
 * export, onExportClicked opens the preview, and a RESULT_OK from the preview becomes this
 * screen's own result code.
 */
package com.example.video.dial.video_dial;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Size;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentActivity;

import com.example.video.dial.video_dial.presenter.VideoEditPresenter;
import com.example.video.dial.video_dial.video.ClipContainer;
import com.example.video.dial.video_dial.video.ThumbExoPlayerView;
import com.example.video.dial.video_dial.video.VideoClipRectView;
import com.lzy.imagepicker.video.ISurfaceChangedListener;
import com.lzy.imagepicker.video.MediaUtilsKt;
import com.lzy.imagepicker.video.VideoConfig;
import com.lzy.imagepicker.video.VideoPlayer;
import com.lzy.imagepicker.video.VideoPlayerOfMediaPlayer;
import com.lzy.imagepicker.video.PlaybackController;
import com.lzy.imagepicker.view.ExportProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import contract.VideoEditView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class WallpaperVideoEditActivity extends FragmentActivity implements View.OnClickListener, ClipContainer.ClipListener, VideoEditView, ISurfaceChangedListener {
    private static final String TAG = "WallpaperVideoEditActivity";

    /**
     * clipStart and clipEnd hold the selected window in milliseconds, and clampClipRange keeps
     * them inside 0..duration.
     */
    private String videoPath = "";
    private long clipStart = 0L;
    private long clipEnd = 0L;
    private long duration;

    private int segmentCount = 0; // 缩略图数量
    private int segmentLength = 1000; // 帧间隔（毫秒）
    /**
     * Each user seek sets this to 500 ms after the current wall-clock time, and every progress
     * tick passes it to clipContainer.setProgress.
     */
    private long lastSeekTime = 0L;
    // 视频宽高比
    private float aspectRatio = 1F;
    /**
     * aspectRatio and videoFrame (the video's frame in pixels, as the player shows it) are set only by
     * onSurfaceSizeChanged and are read only when the export is started.
     */
    private Size videoFrame = new Size(0, 0);

    /**
     * Created on first use in showProgressDialog, and only once the translated message has
     * arrived.
     */
    private ExportProgressDialog progressDialog = null;

    SurfaceView surfaceView;
    /**
     * player is created in initPlayer and playbackController in loadThumbnails, so both stay null
     * until onVideoReady has run.
     */
    private VideoPlayer player;
    private PlaybackController playbackController;
    VideoClipRectView clipRectView;

    ClipContainer clipContainer;
    ThumbExoPlayerView thumbPlayer;

    private VideoEditPresenter presenter = new VideoEditPresenter(new WeakReference<>(this));
    private boolean recordMode;


    // 每条消息（VideoConfig.VideoConfigCompanion.getMsgUpdate()）刷新一次播放进度
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Every message runs updateProgress. The what code VideoConfig.VideoConfigCompanion.getMsgUpdate() matters only to removeMessages,
        // which keeps at most one tick pending.
        @Override
        public void handleMessage(@NonNull Message msg) {
            updateProgress();
        }
    };

    @Override
    public void onClipChanged(int index, long startMs, long endMs, boolean fromUser) {
        clipStart = startMs;
        clipEnd = endMs;

        // Clamping runs before the seek, so the player never gets a start below 0 or an end past
        // duration.
        clampClipRange();
        // The pending tick is dropped first. A programmatic change therefore leaves the progress
        // loop stopped, while a user change restarts it 20 ms later.
        handler.removeMessages(VideoConfig.VideoConfigCompanion.getMsgUpdate());
        if (fromUser) {
            handler.sendEmptyMessageDelayed(VideoConfig.VideoConfigCompanion.getMsgUpdate(), 20L);
        }
        if (!fromUser) {
            pausePlayer();
        }
        seekTo(clipStart);
        if (fromUser) {
            lastSeekTime = System.currentTimeMillis() + 500L;
            startPlayback();
            // The controller receives the window after clamping, not the raw values from the
            // callback.
            playbackController.setWindow(clipStart, clipEnd);
        }
    }

    /**
     * This is the only path into the result preview.
     */
    @Override
    public void onExportClicked() {
        openResultActivity();
    }

    /**
     * 无操作
     */
    @Override
    public void onNoOp() {
    }

    /**
     * The crop rectangle's pixel size travels as the width and height extras, and the answer comes
     * back in onActivityResult under REQUEST_CODE.
     */
    private void openResultActivity() {
        Intent intent = new Intent(this, WallpaperVideoResultActivity.class);
        int width = clipRectView.getRectSize().getWidth();
        int height = clipRectView.getRectSize().getHeight();
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        startActivityForResult(intent, WallpaperVideoResultActivity.REQUEST_CODE);
    }

    // 按给定宽高重新设置裁剪框，并记录宽高比和视频短边尺寸
    @Override
    public void onSurfaceSizeChanged(int margin, int rectSize, float videoRatio, int videoSize) {
        // margin becomes the layout width and rectSize the height, and the rectangle is centred in
        // its parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin, rectSize);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.aspectRatio = videoRatio;
        MediaPlayer shown = ((VideoPlayerOfMediaPlayer) player).getMediaPlayer();
        this.videoFrame = new Size(shown.getVideoWidth(), shown.getVideoHeight());
        clipRectView.resetSize(layoutParams);
    }

    /**
     * 初始化视频裁剪
     */
    private void initVideo() {
        // clipEnd is capped at VideoConfig.VideoConfigCompanion.getMaxSelection(). A shorter video is selected whole, and a longer one starts
        // with the window 0..VideoConfig.VideoConfigCompanion.getMaxSelection().
        this.duration = MediaUtilsKt.getVideoDuration(this, videoPath);
        // 计算裁剪区间并规范（VideoConfig.VideoConfigCompanion.getMaxSelection() 为最大裁剪长度）
        if (duration > VideoConfig.VideoConfigCompanion.getMaxSelection()) {
            clipEnd = VideoConfig.VideoConfigCompanion.getMaxSelection();
        } else {
            clipEnd = duration;
        }

        if (duration > VideoConfig.VideoConfigCompanion.getMaxSelection()) { // 视频长度超过最大裁剪长度
            segmentLength = VideoConfig.VideoConfigCompanion.getMaxFrameIntervalMs();//帧间隔时间（毫秒）
            // A video longer than VideoConfig.VideoConfigCompanion.getMaxSelection() but shorter than twice it halves the interval, which
            // gives denser thumbnails. For example, an interval of 2000 becomes 1000, and a 45000
            // ms video then gets ceil(45000/1000) = 45 thumbnails.
            if (duration < (VideoConfig.VideoConfigCompanion.getMaxSelection() * 2L)) {
                segmentLength /= 2;
            }
            segmentCount = (int) Math.ceil(duration * 1F / segmentLength);
        } else { // 未超过最大裁剪长度
            // A shorter video is split into exactly VideoConfig.VideoConfigCompanion.getDefaultFrameCount() segments, and the integer division
            // truncates: 10000 ms over 6 segments gives 1666 ms each.
            segmentLength = (int) (duration / VideoConfig.VideoConfigCompanion.getDefaultFrameCount());  // 帧时间
            segmentCount = VideoConfig.VideoConfigCompanion.getDefaultFrameCount(); // 默认缩略图数量
        }
        // The count is set before loadThumbnails, which captures segmentCount frames spaced
        // segmentLength apart.
        clipContainer.setSegmentCount(segmentCount);
        if (player.isPlaying()) {
            startPlayer();
        }
        loadThumbnails();
        // Segment positions need the container's measured size, so they are built on the first
        // layout pass. The listener removes itself so it runs only once, and it also starts the
        // progress loop.
        clipContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clipContainer.initSegments(duration, clipContainer.getSegments().size());
                updateProgress();
                clipContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // The listener is registered last, so clip and seek callbacks arrive only after player and
        // playbackController exist.
        clipContainer.setClipListener(this);
    }

    /**
     * pausePlayer and seekTo accept a null player, while startPlayer, startPlayback and
     * getCurrentPosition call player directly.
     */
    private void pausePlayer() {
        if (player != null) player.pausePlayer();
    }

    private void startPlayer() {
        player.startPlayer();
    }

    private void seekTo(long startMs) {
        if (player != null) player.seekToPosition(startMs);
    }

    /**
     * 加载缩略图
     */
    private void loadThumbnails() {
        // The player is given the path before the controller wraps it and m() is called.
        player.setupPlayer(this, videoPath);
        playbackController = new PlaybackController(player);
        playbackController.playFromStart();
        thumbPlayer.startPlayAndCapture(
                videoPath, // 视频路径
                segmentLength, // 间隔时间
                segmentCount,// 缩略图数量
                new Function2<String, Integer, Boolean>() {
                    @Override
                    public Boolean invoke(final String path, final Integer index) {
                        // Each captured thumbnail is posted to the main-looper handler before
                        // clipContainer is touched. onPause clears these posts together with the
                        // progress ticks.
                        handler.post(() -> {
                            ClipContainer curContainer = clipContainer;
                            if (curContainer != null) {
                                // 更新缩略图
                                curContainer.updateThumbnail(index, path);
                            }
                        });
                        // The callback's Boolean result is always null.
                        return null;
                    }
                });
    }

    private void startPlayback() {
        player.startPlayer();
    }

    // 更新进度
    private void updateProgress() {
        long pos = getCurrentPosition();
        // Once playback passes clipEnd, the player is sent to clipStart and this tick skips
        // setProgress.
        if (pos > clipEnd) {
            seekTo(clipStart);
        } else {
            clipContainer.setProgress(pos, lastSeekTime);
        }
        handler.removeMessages(VideoConfig.VideoConfigCompanion.getMsgUpdate());
        // The loop requeues itself every 20 ms until onPause, onSeek or onClipChanged removes the
        // tick.
        handler.sendEmptyMessageDelayed(VideoConfig.VideoConfigCompanion.getMsgUpdate(), 20L);
    }

    // 限制裁剪范围（VideoConfig.VideoConfigCompanion.getMinSelection() 为最小裁剪长度）
    private void clampClipRange() {
        if (clipEnd > duration) clipEnd = duration;
        if (clipStart < 0) clipStart = 0;

        // Widening runs only while clipEnd is below duration. The end grows to clipStart +
        // VideoConfig.VideoConfigCompanion.getMinSelection(), capped at duration, and if that cap still leaves the window short, the start
        // moves back. Example with VideoConfig.VideoConfigCompanion.getMinSelection() at 3000 and duration 10000: 8000..9000 becomes
        // 8000..10000, then 7000..10000.
        if (clipStart + VideoConfig.VideoConfigCompanion.getMinSelection() > clipEnd && clipEnd < duration) {
            clipEnd = Math.min(clipStart + VideoConfig.VideoConfigCompanion.getMinSelection(), duration);

            if (clipStart + VideoConfig.VideoConfigCompanion.getMinSelection() > clipEnd && clipStart > 0) {
                clipStart = Math.max(0L, clipEnd - VideoConfig.VideoConfigCompanion.getMinSelection());
            }
        }
    }

    /**
     * 初始化数据
     */
    private void readIntentExtras() {
        Uri uri = getIntent().getParcelableExtra("uri");
        String path = getIntent().getStringExtra("path");
        // recordMode later selects the result codes and is passed negated to the player through
        // t().
        recordMode = getIntent().getBooleanExtra("record", false);
        if (uri == null || path == null) {
            finish();
            return;
        }
        presenter.init(this, uri, path);
    }

    // 获取裁剪时间长度
    private int getClipLengthSeconds() {
        // Integer division truncates, so a 9999 ms window reports 9 seconds and a start of 1500 ms
        // reports 1.
        return (int) ((clipEnd - clipStart) / 1000L);
    }

    // 获取裁剪开始时间
    private int getClipStartSeconds() {
        return (int) (clipStart / 1000L);
    }

    private int getCurrentPosition() {
        return player.getPlayerCurrentPosition();
    }

    private void initPlayer() {
        VideoPlayerOfMediaPlayer mediaPlayer = new VideoPlayerOfMediaPlayer(surfaceView, this);
        player = mediaPlayer;
        mediaPlayer.setFromPhoto(!recordMode);
        // Any exception from b() is swallowed, and the screen carries on with the player as built.
        try {
            player.initPlayer();
        } catch (Exception ignored) {
        }
    }

    private void showToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the preview ends this screen. Leaving the preview without a result
        // returns here for further editing.
        if (requestCode == WallpaperVideoResultActivity.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Record mode answers with code 1006 and record=true. Otherwise code 1003 carries
                // an empty item list and the clip's temp path.
                if (recordMode) {
                    Intent intent = new Intent();
                    intent.putExtra("record", true);
                    setResult(1006, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("extra_is_images", false);
                    intent.putExtra("extra_result_items", new ArrayList<>());
                    intent.putExtra("extra_clip_path", WallpaperDialManager.getClipVideoTempPath());
                    setResult(1003, intent);
                    finish();
                }
            }
        }
    }


    /**
     * Back presses are ignored, so the screen closes only through cancel or a confirmed preview.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.clip_confirm) {
            // The export receives the crop rectangle's top point and size, the stored ratio and
            // video frame, the size the video is shown at, and the window in whole seconds.
            presenter.exportVideo(videoPath, clipRectView.getTopPointer(), clipRectView.getRectSize(), aspectRatio, videoFrame,
                    new Size(clipRectView.getWidth(), clipRectView.getHeight()), getClipLengthSeconds(), getClipStartSeconds());
            // 开始裁剪
        } else if (id == R.id.cancel) {
            // 取消
            if (recordMode) {
                // Cancel mirrors the success codes: 1006 with record=false in record mode,
                // otherwise 1007 with an empty intent.
                Intent intent = new Intent();
                intent.putExtra("record", false);
                setResult(1006, intent);
                finish();
            } else {
                setResult(1007, new Intent());
                finish();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_video_edit);

        surfaceView = findViewById(R.id.video_view);
        clipContainer = findViewById(R.id.clip_container);
        thumbPlayer = findViewById(R.id.thumb_player);
        clipRectView = findViewById(R.id.clip_rect);

        final TextView cancelView = findViewById(R.id.cancel);
        final TextView titleView = findViewById(R.id.edit_title);
        // The labels are filled only once the translation map is delivered, and they are left
        // untouched when no plugin instance exists.
        runWithStrings(new Function1<Map<String, String>, Unit>() {
            @Override
            public Unit invoke(Map<String, String> strings) {
                cancelView.setText(strings.get("idoKey507"));
                titleView.setText(strings.get("idoKey710"));
                return null;
            }
        });

        // initialize starts the presenter, and the click handlers are bound after it.
        initialize();
        bindClickListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();
        // Clearing every message and post stops the progress loop and drops any queued thumbnail
        // updates.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This restarts the loop that onPause stopped. Before onVideoReady the player is null, so
        // nothing is queued.
        if (player != null && !player.isPlaying()) {
            handler.sendEmptyMessageDelayed(VideoConfig.VideoConfigCompanion.getMsgUpdate(), 20L);
        }
    }

    /**
     * Follows the same pattern as onClipChanged but without clamping or the controller call. A
     * programmatic seek pauses playback and stops the loop, while a user seek resumes playback and
     * restarts it.
     */
    @Override
    public void onSeek(long positionMs, boolean fromUser) {
        if (!fromUser) {
            pausePlayer();
        }
        seekTo(positionMs);
        if (fromUser) {
            lastSeekTime = System.currentTimeMillis() + 500L;
            startPlayback();
        }
        handler.removeMessages(VideoConfig.VideoConfigCompanion.getMsgUpdate());
        if (fromUser) {
            handler.sendEmptyMessageDelayed(VideoConfig.VideoConfigCompanion.getMsgUpdate(), 20L);
        }
    }

    @Override
    public void showProgressDialog() {
        // The first call builds the dialog inside the translation callback, so nothing appears
        // until the map arrives or if the plugin is absent. Later calls reuse the same dialog.
        if (progressDialog == null) {
            runWithStrings(new Function1<Map<String, String>, Unit>() {
                @Override
                public Unit invoke(Map<String, String> strings) {
                    String message = strings.get("idoKey1390");
                    progressDialog = new ExportProgressDialog(WallpaperVideoEditActivity.this, message, false);
                    progressDialog.show();
                    return null;
                }
            });
        } else {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Does nothing if the dialog was never created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    @Override
    public void onVideoReady() {
        // The player must exist before initVideo, which calls player.isPlaying() and
        // loadThumbnails.
        initPlayer();
        initVideo();
    }

    public void initialize() {
        hideSystemUi();
        readIntentExtras();
    }

    /**
     * The callback is skipped silently when no VideoDialPlugin instance exists.
     */
    private void runWithStrings(Function1<Map<String, String>, Unit> callback) {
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

    protected void bindClickListeners() {
        findViewById(R.id.clip_confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

}
