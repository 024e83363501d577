// Small working replacement of xUtils3's HTTP request task (not served): HttpURLConnection on a background thread
package org.xutils.http;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

@SuppressWarnings("unchecked")
public final class HttpTask<T> implements Callback.Cancelable, Runnable {

    /**
     * Requests run on an unbounded cached pool of daemon threads, unlike xUtils3, which queues
     * HTTP requests on its own priority executor with a limited number of threads.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "xUtils-http");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final CookieManager cookies = new CookieManager(DbCookieStore.INSTANCE, null);

    private final String method;
    private final RequestParams params;
    private final Callback.CommonCallback<T> callback;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    private boolean finished; // main thread only

    private HttpTask(String method, RequestParams params, Callback.CommonCallback<T> callback) {
        this.method = method;
        this.params = params;
        this.callback = callback;
    }

    public static <T> Callback.Cancelable start(String method, RequestParams params, Callback.CommonCallback<T> callback) {
        HttpTask<T> task = new HttpTask<>(method, params, callback);
        if (callback instanceof Callback.ProgressCallback) {
            ((Callback.ProgressCallback<T>) callback).onWaiting();
        }
        executor.execute(task);
        return task;
    }

    @Override
    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
        deliver(null, null);
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        Object result = null;
        Throwable error = null;
        try {
            if (callback instanceof Callback.ProgressCallback) {
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        ((Callback.ProgressCallback<T>) callback).onStarted();
                    }
                });
            }
            result = request();
        } catch (Throwable e) {
            error = e;
        }
        if (!cancelled) {
            deliver(result, error);
        }
    }

    // on the main thread: exactly one of success / error / cancelled, then finished
    private void deliver(final Object result, final Throwable error) {
        x.task().post(new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    return;
                }
                finished = true;
                if (cancelled) {
                    callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                } else if (error != null) {
                    callback.onError(error, false);
                } else {
                    try {
                        callback.onSuccess((T) result);
                    } catch (Throwable e) {
                        callback.onError(e, true);
                    }
                }
                callback.onFinished();
            }
        });
    }

    private Object request() throws IOException {
        String url = params.uri;
        boolean get = "GET".equals(method);
        if (get && !params.bodyParams.isEmpty()) {
            // GET sends the text parameters in the query string; files are dropped
            url += (url.contains("?") ? "&" : "?") + formEncoded();
        }
        URI uri = URI.create(url);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        connection = c;
        try {
            c.setRequestMethod(method);
            c.setConnectTimeout(params.connectTimeout);
            c.setReadTimeout(15 * 1000);
            for (Map.Entry<String, List<String>> header : cookies.get(uri, new HashMap<String, List<String>>()).entrySet()) {
                if (!header.getValue().isEmpty()) {
                    c.setRequestProperty(header.getKey(), joined(header.getValue()));
                }
            }
            if (!get) {
                writeBody(c);
            }
            int code = c.getResponseCode();
            cookies.put(uri, c.getHeaderFields());
            // Any status of 300 or more fails here with a plain IOException, unlike xUtils3, which
            // throws its HttpException holding the status code.
            if (code >= 300) {
                throw new IOException("HTTP " + code + " " + c.getResponseMessage() + " for " + params.uri);
            }
            Type type = resultType(callback.getClass());
            InputStream in = c.getInputStream();
            try {
                if (type == File.class) {
                    return download(in, c.getContentLength());
                }
                String body = new String(readAll(in), StandardCharsets.UTF_8);
                // Every result type other than String and File is parsed from the body with Gson,
                // unlike xUtils3, whose loaders cover a fixed set of types and need a response
                // parser for other classes.
                return type == String.class ? body : new Gson().fromJson(body, type);
            } finally {
                in.close();
            }
        } finally {
            c.disconnect();
        }
    }

    private String formEncoded() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (KeyValue kv : params.bodyParams) {
            if (kv.value instanceof String) {
                sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(kv.key, "UTF-8"))
                        .append('=').append(URLEncoder.encode((String) kv.value, "UTF-8"));
            }
        }
        return sb.toString();
    }

    // multipart/form-data when asked for or when there are files, else a url-encoded form
    private void writeBody(HttpURLConnection c) throws IOException {
        boolean hasFile = false;
        for (KeyValue kv : params.bodyParams) {
            hasFile |= kv.value instanceof File;
        }
        c.setDoOutput(true);
        if (!params.multipart && !hasFile) {
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = c.getOutputStream();
            out.write(formEncoded().getBytes(StandardCharsets.UTF_8));
            out.close();
            return;
        }
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = c.getOutputStream();
        for (KeyValue kv : params.bodyParams) {
            StringBuilder head = new StringBuilder("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(kv.key).append('"');
            if (kv.value instanceof File) {
                head.append("; filename=\"").append(((File) kv.value).getName())
                        .append("\"\r\nContent-Type: application/octet-stream");
            }
            out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
            if (kv.value instanceof File) {
                InputStream in = new FileInputStream((File) kv.value);
                try {
                    out.write(readAll(in));
                } finally {
                    in.close();
                }
            } else if (kv.value != null) {
                out.write(kv.value.toString().getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    // streams the body into setSaveFilePath (through a temporary file)
    private File download(InputStream in, final long total) throws IOException {
        File target = new File(params.saveFilePath);
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        File tmp = new File(target.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buffer = new byte[8192];
            long current = 0;
            long lastReport = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                // Download progress goes out at most once every 300 ms, a fixed span that
                // setLoadingUpdateMaxTimeSpan does not change, unlike xUtils3, which takes the
                // span from that setting.
                if (callback instanceof Callback.ProgressCallback && now - lastReport >= 300) {
                    lastReport = now;
                    final long loaded = current;
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            ((Callback.ProgressCallback<T>) callback).onLoading(total, loaded, true);
                        }
                    });
                }
            }
        } finally {
            out.close();
        }
        if ((target.exists() && !target.delete()) || !tmp.renameTo(target)) {
            throw new IOException("cannot write " + target);
        }
        return target;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static String joined(List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            sb.append(sb.length() > 0 ? "; " : "").append(value);
        }
        return sb.toString();
    }

    // the type argument the callback class gives CommonCallback (String when none is given)
    private static Type resultType(Class<?> cls) {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            Type[] supers = new Type[c.getGenericInterfaces().length + 1];
            supers[0] = c.getGenericSuperclass();
            System.arraycopy(c.getGenericInterfaces(), 0, supers, 1, supers.length - 1);
            for (Type t : supers) {
                if (!(t instanceof ParameterizedType)) {
                    continue;
                }
                ParameterizedType p = (ParameterizedType) t;
                Class<?> raw = (Class<?>) p.getRawType();
                Type[] args = p.getActualTypeArguments();
                for (int i = 0; i < args.length; i++) {
                    Type arg = args[i];
                    while (arg instanceof TypeVariable && bound.containsKey(arg)) {
                        arg = bound.get(arg);
                    }
                    bound.put(raw.getTypeParameters()[i], arg);
                }
                if (raw.isInterface() && Callback.CommonCallback.class.isAssignableFrom(raw)) {
                    Type result = bound.get(raw.getTypeParameters()[0]);
                    return result instanceof TypeVariable || result == Object.class ? String.class : result;
                }
            }
        }
        return String.class;
    }
}
