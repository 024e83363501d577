/*
 * Callback interface that reports a single int index to its implementer.
 */
package app.http;

public interface IndexCallback {
    void onIndex(int index);
}
