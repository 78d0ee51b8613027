/*
 * Delivers a single integer trigger value when an operation finishes.
 */
package com.game.master.callback;

public interface MasterTriggerCallBack {
    public void onFinish(int trigger);
}
