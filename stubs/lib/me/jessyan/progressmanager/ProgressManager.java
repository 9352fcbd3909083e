// Stand-in for the unserved ProgressManager library: an OkHttp interceptor reporting request-body upload progress per URL.
package me.jessyan.progressmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import me.jessyan.progressmanager.body.ProgressInfo;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public final class ProgressManager {
    /** Least time between two progress reports of one body. */
    private static final long REPORT_INTERVAL_MS = 150;
    private static final ProgressManager INSTANCE = new ProgressManager();

    /**
     * Only upload listeners are kept here; unlike the ProgressManager library, which also reports
     * download progress through addResponseListener, this stub has no response listeners and
     * leaves response bodies unwatched.
     */
    private final Map<String, List<ProgressListener>> requestListeners = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicLong nextId = new AtomicLong(1);
    private final Interceptor interceptor = this::intercept;

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    /** Adds the progress interceptor to the builder, which is returned. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addNetworkInterceptor(interceptor);
    }

    /** Watches uploads to url (compared without its query string) through every client made with(). */
    public synchronized void addRequestListener(String url, ProgressListener listener) {
        List<ProgressListener> list = requestListeners.get(url);
        if (list == null) {
            list = new ArrayList<>();
            requestListeners.put(url, list);
        }
        list.add(listener);
    }

    private synchronized List<ProgressListener> listenersFor(String url) {
        int query = url.indexOf('?');
        String bare = query < 0 ? url : url.substring(0, query);
        List<ProgressListener> found = new ArrayList<>();
        if (requestListeners.containsKey(url)) {
            found.addAll(requestListeners.get(url));
        }
        if (!bare.equals(url) && requestListeners.containsKey(bare)) {
            found.addAll(requestListeners.get(bare));
        }
        return found;
    }

    private Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        List<ProgressListener> listeners = listenersFor(request.url().toString());
        if (listeners.isEmpty() || request.body() == null) {
            return chain.proceed(request);
        }
        long id = nextId.getAndIncrement();
        Request watched = request.newBuilder()
                .method(request.method(), new CountingBody(request.body(), listeners, id))
                .build();
        try {
            return chain.proceed(watched);
        } catch (IOException | RuntimeException e) {
            main.post(() -> {
                for (ProgressListener listener : listeners) {
                    listener.onError(id, e);
                }
            });
            throw e;
        }
    }

    private final class CountingBody extends RequestBody {
        private final RequestBody delegate;
        private final List<ProgressListener> listeners;
        private final long id;

        CountingBody(RequestBody delegate, List<ProgressListener> listeners, long id) {
            this.delegate = delegate;
            this.listeners = listeners;
            this.id = id;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long length = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private long lastReport;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = SystemClock.elapsedRealtime();
                    boolean done = length >= 0 && written >= length;
                    if (done || now - lastReport >= REPORT_INTERVAL_MS) {
                        lastReport = now;
                        report(new ProgressInfo(id, written, length, done));
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }

        private void report(ProgressInfo info) {
            main.post(() -> {
                for (ProgressListener listener : listeners) {
                    listener.onProgress(info);
                }
            });
        }
    }
}
