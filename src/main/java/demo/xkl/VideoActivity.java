/*
 * Plays a bundled video full screen with a skip button and closes it on its own after 12 seconds.
 * onCreate stores the video name, publishes the instance in That and starts the timer. The player
 * is created only in surfaceCreated and released in surfaceDestroyed. close, reached from either
 * skip or the timer, cancels the timer, frees the player, clears That, tells the platform SDK
 * which video ended and finishes the screen.
 */
package demo.xkl;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.kr.bbjl.pg.R;

import demo.MainActivity;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VideoActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Holds the instance shown between onCreate and close; the timer path checks it for null to
     * tell whether the screen is still open.
     */
    public static VideoActivity That;
    public final String TAG = "VideoActivity";
    private MediaPlayer mPlayer;
    private SurfaceView mSurfaceView;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /**
     * Non-null only while an automatic close is pending.
     */
    private Timer mTimer;
    private String mVideoName = "";


    /**
     * Schedules close after the given delay on a new Timer thread; onCreate passes 12000, so the
     * video is cut at 12 s unless it is skipped sooner.
     */
    private void delayFinish(int millisecond) {
        mTimer = new Timer();

        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer thread and hands close to the UI thread, where a skip
                // also runs; That is checked there so nothing happens if skip closed the screen.
                mTimer = null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 视频界面可能已被关闭
                        if (VideoActivity.That == null)
                            return;

                        VideoActivity.That.close();
                    }
                });
            }
        };

        mTimer.schedule(tt, millisecond);
    }

    private void initButton() {
        Button txtSkip = (Button) this.findViewById(R.id.video_skip1);
        txtSkip.setTypeface(Typeface.createFromAsset(getAssets(), "font/layabox.ttf"));
        txtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivity.this.close();
            }
        });
    }

    private void initSurfaceView() {
        mSurfaceView = (SurfaceView) this.findViewById(R.id.video_view1);
        mSurfaceView.getHolder().addCallback(this);
    }

    /**
     * prepare is synchronous and blocks the surface callback until the player is ready; if an
     * IOException occurs it is printed and playback never starts.
     */
    private void playVideo(String url) {
        try {
            // 设置需要播放的视频
            mPlayer.setDataSource(VideoActivity.this, Uri.parse(url));
            // 播放
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both video sides are divided by the larger of the two video-to-surface ratios, so the view
     * fits inside the surface and keeps its shape. Example: a 1920x1080 video on a 1080x1920
     * portrait surface gives ratios 1.78 and 0.56, so the view becomes 1080x608.
     */
    public void changeVideoSize() {

        int videoWidth = mPlayer.getVideoWidth();
        int videoHeight = mPlayer.getVideoHeight();

        //根据视频的属性调整SurfaceView的值
        int width = 0;
        int height = 0;

        //获取设备横竖屏状态
        int orientation = getResources().getConfiguration().orientation;

        //得到较大的缩放比例 这样的话有可能利用到就只有一个维度
        float scaleRatio = 0;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            scaleRatio = Math.max(videoWidth / (float) mSurfaceWidth, videoHeight / (float) mSurfaceHeight);
        } else {

            // surfaceCreated stored the landscape sides swapped, and this branch swaps them back,
            // so the video width is still compared with the view's real width.
            scaleRatio = Math.max(videoWidth / (float) mSurfaceHeight, videoHeight / (float) mSurfaceWidth);
        }

        width = (int) Math.ceil(videoWidth / scaleRatio);
        height = (int) Math.ceil(videoHeight / scaleRatio);
        Log.d(TAG, "changeVideoSize: " + width + "/" + height);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        mSurfaceView.setLayoutParams(params);
    }

    public void close() {
        // A skipped video's timer must not close the next video screen.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // The player may already be gone if the surface was destroyed first.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();//防止内存泄露
            mPlayer = null;
        }

        VideoActivity.That = null;

        // The SDK is told whichever way the video ended, by skip or by timeout.
        MainActivity.platSdk.onVideoClose(mVideoName);

        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mVideoName = this.getIntent().getStringExtra("videoname");

        VideoActivity.That = this;

        setContentView(R.layout.activity_video);
        //初始化按钮按钮层
        initButton();
        //初始化SurfaceView
        initSurfaceView();

        delayFinish(12000);
    }

    //当视频的宽高发生改变时回调此方法
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.d(TAG, "onVideoSizeChanged: ");
        changeVideoSize();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged: ");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated: ");
        mPlayer = new MediaPlayer();
        //注册一个视频大小改变的监听器
        mPlayer.setOnVideoSizeChangedListener(this);
        //指定 SurfaceHolder
        mPlayer.setDisplay(holder);
        //获取设备横竖屏状态
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mSurfaceWidth = mSurfaceView.getWidth();
            mSurfaceHeight = mSurfaceView.getHeight();
        } else {
            mSurfaceWidth = mSurfaceView.getHeight();
            mSurfaceHeight = mSurfaceView.getWidth();
        }
        Log.d(TAG, "surfaceCreated: " + mSurfaceWidth + "/" + mSurfaceHeight);
        // The video is addressed as a raw resource by its id within this package.
        playVideo("android.resource://" + this.getPackageName() + "/" + R.raw.video);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed: ");
        // surfaceCreated builds a new player when the surface comes back, so this one is released.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
