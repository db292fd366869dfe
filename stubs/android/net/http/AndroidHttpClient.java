/*
 * Stand-in for android.net.http.AndroidHttpClient, which current Android no longer carries:
 * hands the requests on to Apache httpclient.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public final class AndroidHttpClient {

    private final CloseableHttpClient client;

    private AndroidHttpClient(String userAgent) {
        client = HttpClients.custom().setUserAgent(userAgent).build();
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void close() throws IOException {
        client.close();
    }
}
