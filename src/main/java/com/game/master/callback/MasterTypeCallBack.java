/*
 * Generic result callback carrying an integer type tag with the value, or a cancellation.
 */
package com.game.master.callback;

public interface MasterTypeCallBack<T> {
    public void onSuccess(int type,T t);
    public void onCancel();
}
