/*
 * Shows another category as a paged list with pull-to-refresh, wired the same way as Rezultati_F
 * but with getTerminiAPI. Page 0 loads first, and later pages are appended as the adapter asks for
 * more.
 */
package com.cyberex.nikolacrnogorac.etf.Fragmenti;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyberex.nikolacrnogorac.etf.Adapters.GlavniListAdapter;
import com.cyberex.nikolacrnogorac.etf.R;

public class Termini_F extends Fakultet_F {
    /**
     * This field hides any inherited swipeRefreshLayout; only code in this class sees the view
     * found below.
     */
    protected SwipeRefreshLayout swipeRefreshLayout;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lista_layout, container, false);
        // If the view is not a SwipeRefreshLayout, the cast throws; the exception is printed and
        // the field is left unset.
        try{
            swipeRefreshLayout=(SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_pocetni);
        }catch (Exception e) {
            e.printStackTrace();
        }
        Elementi(rootView);
        call= api.getTerminiAPI(0);
        Postavljanjeadaptera();
        firstListData(call, articles, adapter, progressBar);
        adapter.setLoadMoreListener(new GlavniListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more bumps index before building the request, so pages 1, 2, 3 and so
                // on follow the initial page 0.
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        index = index + 1;
                        loadMore(api.getTerminiAPI(index), articles, adapter);
                    }
                });
            }
        });
        ObezbjedjivanjeListe();
        SrazmjeraEkrana(rv);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the adapter before the reload keeps page 0 from being appended a second
                // time.
                adapter.clear();
                firstListData(call, articles, adapter, progressBar);
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        return rootView;
    }
}
