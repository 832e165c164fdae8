/*
 * Callbacks QuestionLoader fires at request start, per page, and on finishing.
 */
package ir.albelor.view.list;

public interface QuestionLoadListener {
    public void onStarted();

    public void onPageLoaded();

    public void onFinished();
}
