/*
 * Lists Nastava posts page by page through getNastavaAPI, using the list setup inherited from
 * Fakultet_F. Page 0 loads first, and each load-more event requests the next index and appends it.
 * A pull-to-refresh clears the adapter and loads the first page again.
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

public class Nastava_F extends Fakultet_F {
    protected SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.lista_layout,container,false);
      try {
          swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_pocetni);
      }catch (Exception e){
          e.printStackTrace();
      }
        Elementi(rootView);
        // Kept in the inherited call field so the refresh handler can use it again for page 0.
        call=api.getNastavaAPI(0);
        Postavljanjeadaptera();
        firstListData(call, articles, adapter,progressBar);
        adapter.setLoadMoreListener(new GlavniListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Deferred with rv.post instead of running inside the adapter's callback. The
                // index is raised first, so later requests go to pages 1, 2 and onward.
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        index++;
                        loadMore(api.getNastavaAPI(index),articles,adapter);
                    }
                });
            }
        });
        ObezbjedjivanjeListe();
        SrazmjeraEkrana(rv);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.clear();
                firstListData(call,articles,adapter,progressBar);
                // The swipe spinner stops at once, and the progress bar is shown in its place
                // while the reload runs.
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        return rootView;
    }
}
