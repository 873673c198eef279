/*
 * Callback for a file transfer: success and failure each report the status, file and URL, and
 * progress reports byte counts.
 */
package me.bradazo.tools.Http.Handlers;

import java.io.File;

public interface FileResponseHandler extends BaseResponse {
    void onSuccess(int statusCode, File file, String url);
    void onFailure(int statusCode, Throwable error, File file, String url);
    void onProgress(long bytesSent, long totalBytes);
}
