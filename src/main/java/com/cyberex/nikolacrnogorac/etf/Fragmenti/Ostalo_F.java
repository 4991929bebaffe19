/*
 * Same paged list as Nastava_F, but its pages come from getOstaloAPI. Page 0 loads at start, the
 * next index loads on each load-more event, and page 0 loads again after a pull-to-refresh, which
 * clears the adapter first. The views, adapter and loaders are inherited from Fakultet_F.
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

public class Ostalo_F extends Fakultet_F {
    protected SwipeRefreshLayout swipeRefreshLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View RootView=inflater.inflate(R.layout.lista_layout,container,false);
       try {
           swipeRefreshLayout = (SwipeRefreshLayout) RootView.findViewById(R.id.swipe_refresh_pocetni);
       }catch(Exception e){
           e.printStackTrace();
       }

        Elementi(RootView);
        // Page 0 request, kept so the refresh handler can load it again.
        call=api.getOstaloAPI(0);
        Postavljanjeadaptera();
            firstListData(call, articles, adapter,progressBar);
            adapter.setLoadMoreListener(new GlavniListAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    rv.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs later through rv.post. The index goes up before the call, so
                            // pages 1, 2 and onward follow page 0.
                            index++;
                            loadMore(api.getOstaloAPI(index),articles,adapter);
                        }
                    });
                }
            });

                ObezbjedjivanjeListe();
                SrazmjeraEkrana(rv);


                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Old items are cleared before page 0 is fetched again. The progress bar
                        // is shown as the swipe spinner stops.
                        adapter.clear();
                        firstListData(call,articles,adapter,progressBar);
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
                return RootView;
    }
}
