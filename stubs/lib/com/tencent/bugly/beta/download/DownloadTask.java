/* Stand-in for Bugly's download task (see com.tencent.bugly.Bugly). */
package com.tencent.bugly.beta.download;

public class DownloadTask {
    public static final int DOWNLOADING = 2;
    public static final int FAILED = 5;

    private int status = DOWNLOADING;

    /** The stand-in has no download server, so a task ends as failed. */
    public void failed() {
        status = FAILED;
    }

    public int getStatus() {
        return status;
    }
}
