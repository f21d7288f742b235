package cn.lansatec.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 语音提示，同一时间只播放一段；检测线程也会调用，所以方法是同步的
 */
public class VoiceUtil {

    private static MediaPlayer mediaPlayer;

    public static synchronized void playVoice(Context context, int rawRes) {
        // Any earlier clip is stopped and released first, even when context is null.
        stopVoice();
        if (context == null) {
            return;
        }
        // create can return null, so start is guarded.
        mediaPlayer = MediaPlayer.create(context, rawRes);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public static synchronized void stopVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
