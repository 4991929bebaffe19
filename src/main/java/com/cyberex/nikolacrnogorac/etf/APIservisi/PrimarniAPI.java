/*
 * Declares the Retrofit endpoints for the news server: list requests per category, a
 * single-article lookup, an author list and two searches. The paths are relative, so the base URL
 * comes from the Retrofit instance that builds this interface. The category numbers 1 to 5 in the
 * query strings match the labels given by Vijest.KonvertorBrojaKategorijeUNaziv.
 */
package com.cyberex.nikolacrnogorac.etf.APIservisi;

import com.cyberex.nikolacrnogorac.etf.Modeli.ModelAutori;
import com.cyberex.nikolacrnogorac.etf.Modeli.ModelLista;
import com.cyberex.nikolacrnogorac.etf.Modeli.ModelVijest;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PrimarniAPI {

    /**
     * Methods ending in 6 fetch only the first six items of one category, with page fixed at 0.
     */
    @GET("api/vijesti.php?task=list&category=5&per_page=6&page=0")
    Call<List<ModelLista>> getTerminiAPI6();

    @GET("api/vijesti.php?task=list&category=2&per_page=6&page=0")
    Call<List<ModelLista>> getRezultatiAPI6();
    /**
     * Paged variants ask for fifteen items, and the argument is sent as page=n.
     */
    @GET("api/vijesti.php?task=list&category=2&per_page=15")
    Call<List<ModelLista>> getRezultatiAPI(@Query("page") int offset);

    @GET("api/vijesti.php?task=list&category=5&per_page=15")
    Call<List<ModelLista>> getTerminiAPI(@Query("page") int offset);

    @GET("api/vijesti.php?task=list&category=1&per_page=6&page=0" )
    Call<List<ModelLista>> getFakultetAPI6();
    @GET("api/vijesti.php?task=list&category=1&per_page=15")
    Call<List<ModelLista>> getFakultetAPI(@Query("page") int offset);

    @GET("api/vijesti.php?task=list&category=3&per_page=6&page=0")
    Call<List<ModelLista>> getNastavaAPI6();
    @GET("api/vijesti.php?task=list&category=3&per_page=15")
    Call<List<ModelLista>> getNastavaAPI(@Query("page") int offset);

    @GET("api/vijesti.php?task=list&category=4&per_page=6&page=0")
    Call<List<ModelLista>> getOstaloAPI6();
    @GET("api/vijesti.php?task=list&category=4&per_page=15")
    Call<List<ModelLista>> getOstaloAPI(@Query("page") int offset);

    @GET("api/autori.php?task=list")
    Call<List<ModelAutori>> getSpinner();



    /*DA SE DOHVATI VIJEST PREKO IDA*/
    @GET("api/vijesti.php?task=view")
    Call<ModelVijest> getVijestAPI(@Query("news_id") int id);

    /**
     * Searches all categories at up to 500 items per page, with both arguments sent as query
     * parameters.
     */
    @GET("api/vijesti.php?task=list&per_page=500")
    Call<List<ModelLista>> getSearch(@Query("page") int offset, @Query("search_criteria") String search);

    @GET("api/vijesti.php?task=list&per_page=500&page=0")
    Call<List<ModelLista>> getNapredniSeach(@Query("category") String category,
                                            @Query("search_criteria") String search,
                                            @Query("start_date") String dateFrom,
                                            @Query("end_date") String dateTo,
                                            @Query("author") String author);
}
