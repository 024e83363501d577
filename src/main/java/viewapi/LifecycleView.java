/*
 * Declares a pair of no-argument callbacks, onShow and onHide, for a view to receive.
 */
package viewapi;

public interface LifecycleView {

    void onShow();

    void onHide();

}
