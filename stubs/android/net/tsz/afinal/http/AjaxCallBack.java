// Stand-in for the afinal library's AjaxCallBack: the steps of a request, called on the main thread.
package net.tsz.afinal.http;

/**
 * Lacks afinal's onStart, called before a request begins.
 */
public abstract class AjaxCallBack<T> {

    /** Bytes received so far (current) of count. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status, or 0 when no answer came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
