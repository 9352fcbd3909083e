// Stand-in for the unserved ProgressManager library: a snapshot of one request body's progress.
package me.jessyan.progressmanager.body;

public class ProgressInfo {
    private final long id;
    private final long currentbytes;
    private final long contentLength;
    private final boolean finish;

    public ProgressInfo(long id, long currentbytes, long contentLength, boolean finish) {
        this.id = id;
        this.currentbytes = currentbytes;
        this.contentLength = contentLength;
        this.finish = finish;
    }

    public long getId() {
        return id;
    }

    /** Bytes written so far. */
    public long getCurrentbytes() {
        return currentbytes;
    }

    /** Size of the whole body, or -1 when unknown. */
    public long getContentLength() {
        return contentLength;
    }

    /** 0 to 100, or -1 when the size is unknown. */
    public int getPercent() {
        return contentLength > 0 ? (int) (currentbytes * 100 / contentLength) : -1;
    }

    public boolean isFinish() {
        return finish;
    }

    @Override
    public String toString() {
        return "ProgressInfo{id=" + id + ", currentbytes=" + currentbytes + ", contentLength=" + contentLength
                + ", finish=" + finish + '}';
    }
}
