package app.ui.helpers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/** Repeating tasks on the main thread, keyed by an id; a task stops when its activity finishes. */
public class TimerManager {

    public interface OnTimerFiredListener {
        void onTimerFired();
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<Runnable> tasks = new SparseArray<>();

    public TimerManager(Activity activity) {
        this.activity = activity;
    }

    public void scheduleTask(final int id, long delayMs, final long periodMs, final OnTimerFiredListener listener) {
        // Scheduling an id again replaces its earlier task.
        cancelTask(id);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // A finishing activity ends the chain and frees the id.
                if (activity.isFinishing()) {
                    tasks.remove(id);
                    return;
                }
                // Reposted before the listener runs, so the listener can call cancelTask(id) to
                // stop its own chain.
                handler.postDelayed(this, periodMs);
                listener.onTimerFired();
            }
        };
        tasks.put(id, task);
        handler.postDelayed(task, delayMs);
    }

    public void cancelTask(int id) {
        Runnable task = tasks.get(id);
        if (task != null) {
            handler.removeCallbacks(task);
            tasks.remove(id);
        }
    }
}
