/*
 * Reports whether an update check finished with a true or false result.
 */
package com.game.master.callback;

public interface MasterUpdateCallback {
    public void checkFinish(boolean result);
}
