package com.cyberex.nikolacrnogorac.etf.Retrofit2;

import com.cyberex.nikolacrnogorac.etf.APIservisi.PrimarniAPI;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the one PrimarniAPI. The system property etf.api points it at another server than the
 * faculty's site, such as the stand-in in stubs/.
 */
public class RetrofitPoziv {
    private static PrimarniAPI api;

    public static PrimarniAPI getApi() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(System.getProperty("etf.api", "http://www.faculty.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(PrimarniAPI.class);
        }
        return api;
    }
}
