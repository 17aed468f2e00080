package cn.melberix.mediaplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.util.Map;

/**
 * The media engine of the players, on android.media.MediaPlayer. Addresses are network or file
 * URLs; "file:///android_asset/..." plays a bundled asset.
 */
public class CMMediaExo extends CMMediaInterface implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener {
    private static final String TAG = "CMMediaExo";
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private boolean prepared;

    public CMMediaExo(CMVideoView view) {
        super(view);
    }

    @Override
    public void prepare() {
        release();
        PlaySource source = view.playSource;
        Object url = source == null ? null : source.getUrl();
        if (url == null) {
            handler.post(() -> view.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
            return;
        }
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        prepared = false;
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());
            player.setLooping(source.looping);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnInfoListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnSeekCompleteListener(this);
            setDataSource(player, view.getContext(), url.toString(), source.headers);
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + url, e);
            handler.post(() -> view.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        }
    }

    private static void setDataSource(MediaPlayer player, Context context, String url,
                                      Map<String, String> headers) throws Exception {
        if (url.startsWith(ASSET_PREFIX)) {
            try (AssetFileDescriptor fd = context.getAssets().openFd(url.substring(ASSET_PREFIX.length()))) {
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            }
        } else {
            player.setDataSource(context, Uri.parse(url), headers);
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null && prepared) mediaPlayer.start();
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && prepared) mediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long timeMillis) {
        if (mediaPlayer != null && prepared) mediaPlayer.seekTo((int) timeMillis);
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            prepared = false;
            player.release();
        }
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setSurface(Surface surface) {
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != mediaPlayer) return;
        prepared = true;
        handler.post(view::onPrepared);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != mediaPlayer) return;
        handler.post(view::onAutoCompletion);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp != mediaPlayer) return true;
        handler.post(() -> view.onError(what, extra));
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mp != mediaPlayer) return false;
        handler.post(() -> view.onInfo(what, extra));
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mp != mediaPlayer) return;
        handler.post(() -> view.setBufferProgress(percent));
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mp != mediaPlayer) return;
        handler.post(view::onSeekComplete);
    }
}
