// Stand-in for afinal FinalHttp (not served): the members this app calls.
package net.tsz.afinal.http;

/** Result of a request, delivered on the main thread. */
public abstract class AjaxCallBack<T> {
    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
