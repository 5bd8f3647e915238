// Stand-in for the script engine's native callback bridge: the choice the engine waits for.
package com.snail.callback;

import java.util.concurrent.Semaphore;

/** radioInfo is set by the engine while it waits for a choice; null when nothing waits. */
public class NativeCallback {

    public static RadioInfo radioInfo;

    public static class RadioInfo {

        private final Semaphore mSema = new Semaphore(0);

        private volatile int mIndex = -1;

        public void setIndex(int index) {
            mIndex = index;
        }

        /** Wakes the waiting engine. */
        public void notifySema() {
            mSema.release();
        }
    }
}
