package com.obmenia;

import java.util.Properties;

/**
 * The SDK's settings, read once from the assets file buer_config.properties.
 */
public class SDKParams {
    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }
}
