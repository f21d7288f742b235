package cn.lansatec.util;

import android.os.SystemClock;

/**
 * 帧率统计：每 frames 帧记录一次平均帧率
 */
public class FpsUtil {

    private final String name;
    private final int frames;
    private int count;
    private long startTime;

    public FpsUtil(String name, int frames) {
        this.name = name;
        this.frames = Math.max(frames, 1);
    }

    public void update() {
        long now = SystemClock.elapsedRealtime();
        if (count == 0) {
            startTime = now;
        }
        // The first frame only starts the clock. The rate is logged on frame frames+1, covering
        // frames intervals. For example, 30 frames over 1000 ms logs "30.0 fps".
        if (++count > frames) {
            Logs.W(name, String.format("%.1f fps", frames * 1000f / Math.max(now - startTime, 1)));
            count = 1;
            startTime = now;
        }
    }
}
