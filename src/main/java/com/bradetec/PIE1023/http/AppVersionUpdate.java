package com.bradetec.PIE1023.http;

/**
 * Implemented by whoever receives the store's version string. There is no failure callback.
 */
public interface AppVersionUpdate {
    /**
     * Get the server's version.
     *
     * @param version the version the store names.
     */
    void getVersion(String version);
}
