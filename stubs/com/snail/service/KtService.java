// Stand-in for the script engine: the device's engine can't be had, so a script is only tracked.
package com.snail.service;

/** Keeps the script it is handed and whether it is playing, paused or stopped. */
public class KtService {

    public static final int STATE_STOPPED = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    private String mScript;

    private int mState = STATE_STOPPED;

    public synchronized void play(String script) {
        mScript = script;
        mState = STATE_PLAYING;
    }

    /** Pauses a playing script; otherwise nothing changes. */
    public synchronized void pause() {
        if (mState == STATE_PLAYING) {
            mState = STATE_PAUSED;
        }
    }

    public synchronized void stop() {
        mScript = null;
        mState = STATE_STOPPED;
    }

    public synchronized int getState() {
        return mState;
    }
}
