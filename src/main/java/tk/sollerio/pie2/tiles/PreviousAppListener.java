/*
 * Switches to the previous app from a pie tile, with no root check. It takes the second entry of
 * the recent task list and brings it to the front. It falls back to the home app when there is no
 * such task.
 */
package tk.sollerio.pie2.tiles;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

class PreviousAppListener implements TileClickListener {

    final PreviousAppFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link PreviousAppFactory} that instantiated this {@link PreviousAppListener}
     */
    PreviousAppListener(PreviousAppFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {

        final ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most two tasks and skips any that are unavailable. Index 0 is then taken as
        // the current task and index 1 as the one before it.
        List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(2,
                ActivityManager.RECENT_IGNORE_UNAVAILABLE);

        // Set only once a task has really been moved to the front, and read to decide on the home
        // fallback.
        boolean mAltBackTask = false;
        ActivityManager.RecentTaskInfo recentTaskInfo = null;

        if (tasks.size() > 1) {
            recentTaskInfo = tasks.get(1);
            // A task id of -1 means the task is not running and cannot be moved by id. That case,
            // like a list of zero or one task, leads to the home app.
            if (recentTaskInfo != null && recentTaskInfo.id != -1) {
                am.moveTaskToFront(recentTaskInfo.id, 0);
                mAltBackTask = true;
            }
        }

        // no previous task to switch to: go home instead
        if (!mAltBackTask) {
            PieUtils.openHomeApp(ctx);
        }

    }
}
