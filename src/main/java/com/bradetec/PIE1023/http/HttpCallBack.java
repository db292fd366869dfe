package com.bradetec.PIE1023.http;

public interface HttpCallBack {
    /**
     * Get a string result from server.
     *
     * */
    void getbackresult(int resultcode ,String result,String url);
}
