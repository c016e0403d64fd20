package pl.milerio.connection.http;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.Map;

/**
 * HTTP source of the audio player: requests carry the given user agent and the headers set here.
 */
public class HttpUserAgent implements DataSource.Factory {

    private final DefaultHttpDataSource.Factory factory;

    public HttpUserAgent(String userAgent) {
        factory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent);
    }

    public void setHeaders(Map<String, String> headers) {
        factory.setDefaultRequestProperties(headers);
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
