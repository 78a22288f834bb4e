/*
 * Creates HTTP connections with fixed timeouts and no automatic redirects, reads a connection's
 * whole response body into memory, and reports whether the device has a connected active network.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class NetworkHelper extends BaseService {

    public static byte[] readAllBytes(HttpURLConnection connection) throws IOException {
        InputStream is = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            is = connection.getInputStream();
            byte[] buffer = new byte[1024];
            int count;
            // Copies the body in 1 KB chunks until read returns -1 at the end of the stream. The
            // stream is closed in finally even when reading throws, but the connection itself is
            // not disconnected.
            while ((count = is.read(buffer)) > 0) {
                baos.write(buffer, 0, count);
            }
            return baos.toByteArray();
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    public NetworkHelper(ServiceHost serviceHost) {
        super(serviceHost);
    }

    @Override
    public final boolean onInitialize() {
        return false;
    }

    @NonNull
    public final HttpURLConnection openHttpConnection(URL url) throws IOException {
        URLConnection urlConnection = url.openConnection();
        // A URL whose scheme does not produce an HttpURLConnection, such as a file URL, fails here
        // with an IOException.
        if (!(urlConnection instanceof HttpURLConnection)) {
            throw new IOException("Failed to obtain HTTP connection");
        }
        HttpURLConnection urlConnection2 = (HttpURLConnection) urlConnection;
        urlConnection2.setDefaultUseCaches(false);
        urlConnection2.setConnectTimeout(60000);
        urlConnection2.setReadTimeout(61000);
        // Redirects are not followed, so a 3xx response is returned to the caller as it is.
        urlConnection2.setInstanceFollowRedirects(false);
        urlConnection2.setDoInput(true);
        return urlConnection2;
    }

    public final boolean isNetworkAvailable() {
        checkInitialized();
        ConnectivityManager cm = (ConnectivityManager)
                appContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A SecurityException from a missing network-state permission leaves netInfo null, so the
        // method reports no network instead of throwing.
        NetworkInfo netInfo = null;
        try {
            netInfo = cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            // No network permission.
        }
        return netInfo != null && netInfo.isConnected();
    }
}
