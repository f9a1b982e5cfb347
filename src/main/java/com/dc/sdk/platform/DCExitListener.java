package com.dc.sdk.platform;

/**
 * Called when the game should ask the player to leave.
 */
public interface DCExitListener {
    void onGameExit();
}
