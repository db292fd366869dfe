/*
 * Stand-in for xUtils3's org.xutils.http.RequestParams, which no registry serves:
 * the address of a request and the settings that org.xutils.x.http() follows.
 */
package org.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final String uri;
    private long cacheMaxAge;
    private boolean multipart;
    private String saveFilePath;
    private boolean autoRename;
    private final Map<String, Object> bodyParams = new LinkedHashMap<String, Object>();

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    /** Requests are never cached here; 0 keeps it so. */
    public void setCacheMaxAge(long cacheMaxAge) {
        this.cacheMaxAge = cacheMaxAge;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public boolean isMultipart() {
        return multipart;
    }

    /**
     * Only File values are accepted here, while xUtils3's RequestParams also takes other body
     * values.
     */
    public void addBodyParameter(String name, File value) {
        bodyParams.put(name, value);
    }

    public Map<String, Object> getBodyParams() {
        return bodyParams;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public boolean isAutoRename() {
        return autoRename;
    }
}
