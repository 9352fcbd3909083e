// Stand-in for the unserved ProgressManager library: receives upload progress of a watched URL.
package me.jessyan.progressmanager;

import me.jessyan.progressmanager.body.ProgressInfo;

public interface ProgressListener {
    /** Called on the main thread as bytes are written, and once more when the body is complete. */
    void onProgress(ProgressInfo progressInfo);

    /** Called on the main thread when the request with this id fails. */
    void onError(long id, Exception e);
}
