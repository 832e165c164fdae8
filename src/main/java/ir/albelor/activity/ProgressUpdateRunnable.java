/*
 * Carries one progress percentage from the database copy task to the welcome screen's progress
 * bar, truncated to an int when run.
 */
package ir.albelor.activity;

class ProgressUpdateRunnable implements Runnable {

    final DatabaseCopyTask parent;

    final float progress;

    ProgressUpdateRunnable(final DatabaseCopyTask parent, final float progress) {
        this.parent = parent;
        this.progress = progress;
    }

    @Override
    public void run() {
        parent.activity.progressBar.setProgress((int) progress);
    }
}
