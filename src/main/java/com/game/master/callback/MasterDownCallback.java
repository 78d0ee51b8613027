/*
 * Reports a download's outcome: the saved file path on success, or a bare failure.
 */
package com.game.master.callback;

public interface MasterDownCallback {
    public void onSuccess(String filePath);
    public void onFaile();
}
