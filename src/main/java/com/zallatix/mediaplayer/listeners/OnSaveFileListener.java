/*
 * Callbacks reporting save progress as a percent, an error message, or completion.
 */
package com.zallatix.mediaplayer.listeners;

public interface OnSaveFileListener {
    void onProgress(int percent);

    void onError(String msg);

    void onCompletion(String fileSt);
}
