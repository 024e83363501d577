// Small working replacement of xUtils3's RequestParams (not served)
package org.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.KeyValue;

public class RequestParams {

    final String uri;
    // String or File values, in the order added
    final List<KeyValue> bodyParams = new ArrayList<>();
    boolean multipart;
    int connectTimeout = 15 * 1000;
    String saveFilePath;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new KeyValue(name, value));
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new KeyValue(name, file));
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    // accepted and not used here: a request is dropped at once on cancel, answers are not paced,
    // and a download always starts afresh under the given name
    public void setCancelFast(boolean cancelFast) {
    }

    public void setLoadingUpdateMaxTimeSpan(int loadingUpdateMaxTimeSpan) {
    }

    public void setAutoResume(boolean autoResume) {
    }

    public void setAutoRename(boolean autoRename) {
    }
}
