package com.bradetec.PIE1023.http;

public interface AppVersionUpdate {
    /**
     * Get the server's version.
     *
     * @param result http request result.
     */
    void getVersion(String result);
}
