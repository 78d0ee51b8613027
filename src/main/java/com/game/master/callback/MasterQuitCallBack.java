/*
 * Lets the caller react to a quit prompt, whether the user confirms or cancels.
 */
package com.game.master.callback;

public interface MasterQuitCallBack {
    public void quit();
    public void cancel();
}
