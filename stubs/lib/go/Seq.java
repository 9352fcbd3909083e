// Stand-in for gomobile's unserved go.Seq runtime: loads the native "gojni" library and counts Go references of the proxies.
package go;

import java.util.HashMap;
import java.util.Map;

public class Seq {
    private static final Map<Integer, Integer> goRefCounts = new HashMap<>();

    private Seq() {
    }

    /**
     * Loads the native library on first use. Where it is not packaged (as here) this throws
     * UnsatisfiedLinkError, like the real runtime, and the bound classes fail to initialise.
     */
    public static void touch() {
        System.loadLibrary("gojni");
    }

    /** Records that a Java proxy holds the Go object refnum. */
    public static synchronized void trackGoRef(int refnum, Proxy proxy) {
        goRefCounts.merge(refnum, 1, Integer::sum);
    }

    /** Records one more reference to refnum handed to Go. */
    public static synchronized void incGoRef(int refnum, Proxy proxy) {
        goRefCounts.merge(refnum, 1, Integer::sum);
    }

    /** A Java object standing for a Go object. */
    public interface Proxy {
        int incRefnum();
    }
}
