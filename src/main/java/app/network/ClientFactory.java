/*
 * Each call returns a new OkHttpClient with default settings; no instance is shared or cached.
 */
package app.network;

import okhttp3.OkHttpClient;

/**
 * Builds the HTTP client that CwmApi hands to Retrofit: a plain one.
 */
public class ClientFactory {

    public static OkHttpClient create() {
        return new OkHttpClient();
    }
}
