/*
 * Callbacks DoctorLoader fires at request start, per page, and on finishing.
 */
package ir.albelor.view.list;

public interface DoctorLoadListener {
    public void onStarted();

    public void onPageLoaded();

    public void onFinished();
}
