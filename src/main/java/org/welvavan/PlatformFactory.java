/*
 * Lazily creates one PlatformBuer on the first call and returns that same instance afterwards.
 */
package org.welvavan;

public class PlatformFactory {
    private static PlatformInterface platformObj = null;

    static public PlatformInterface getPlatform() {
        if (platformObj == null) {
            platformObj = new PlatformBuer();
        }
        return platformObj;
    }
}
