/*
 * Callbacks NoteLoader fires at request start, per page, and on finishing.
 */
package ir.albelor.view.list;

public interface NoteLoadListener {
    public void onStarted();

    public void onPageLoaded();

    public void onFinished();
}
