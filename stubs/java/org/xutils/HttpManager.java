// Small working replacement of xUtils3's HttpManager (not served)
package org.xutils;

import org.xutils.common.Callback;
import org.xutils.http.HttpTask;
import org.xutils.http.RequestParams;

public final class HttpManager {

    HttpManager() {
    }

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return HttpTask.start("GET", params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return HttpTask.start("POST", params, callback);
    }
}
