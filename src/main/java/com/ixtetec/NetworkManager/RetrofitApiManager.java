package com.ixtetec.NetworkManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the event server. The server's address is the setting "event.server"
 * (a system property), this machine by default.
 */
public class RetrofitApiManager {
    public static final String SERVER_SETTING = "event.server";
    private static final String DEFAULT_SERVER = "http://localhost:8080/";

    public static Retrofit getClient() {
        return build("api/");
    }

    public static Retrofit getExportClient() {
        return build("export/");
    }

    private static Retrofit build(String path) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_SETTING, DEFAULT_SERVER) + path)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
