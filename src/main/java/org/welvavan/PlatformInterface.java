package org.welvavan;

import org.json.JSONObject;

/**
 * What the Lua bridge calls on the platform that PlatformFactory builds.
 */
public interface PlatformInterface {
    String doFunction(JSONObject message);

    void initSDK();

    void destroy();
}
