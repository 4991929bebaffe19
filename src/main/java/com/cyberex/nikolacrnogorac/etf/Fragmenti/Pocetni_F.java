/*
 * Builds a home page of five short sections, each filled from its own Retrofit request into its
 * own list, adapter and progress bar. Every section follows the same path: a list is wrapped by an
 * adapter, the request goes to the inherited firstListData, and the adapter is attached to its
 * RecyclerView. Pulling down clears all five sections and repeats the five stored requests.
 * Tapping a section heading swaps this fragment for that category's full list.
 */
package com.cyberex.nikolacrnogorac.etf.Fragmenti;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyberex.nikolacrnogorac.etf.Adapters.GlavniListAdapter;
import com.cyberex.nikolacrnogorac.etf.Modeli.ModelLista;
import com.cyberex.nikolacrnogorac.etf.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class Pocetni_F extends Fakultet_F {

    /**
     * The same number across the groups of five fields below ties a heading, progress bar, list,
     * adapter, data list and call to one section.
     */
    TextView rezultati_click, fakultet_click, nastava_click, termini_click, ostalo_click;
    ProgressBar progressBar1, progressBar2, progressBar3, progressBar4, progressBar5;

    RecyclerView rv1, rv2, rv3, rv4, rv5;
    GlavniListAdapter adapter1, adapter2, adapter3, adapter4, adapter5;
    List<ModelLista> articles1, articles2, articles3, articles4, articles5;

    /**
     * Kept as fields so that a refresh can run the same five requests again.
     */
    Call<List<ModelLista>> call1, call2, call3, call4, call5;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pocetni_layout, container, false);

        rezultati_click = (TextView) rootView.findViewById(R.id.n1);
        fakultet_click = (TextView) rootView.findViewById(R.id.n2);
        nastava_click = (TextView) rootView.findViewById(R.id.n3);
        termini_click = (TextView) rootView.findViewById(R.id.n4);
        ostalo_click = (TextView) rootView.findViewById(R.id.n5);
        // This field is inherited; Pocetni_F declares no swipeRefreshLayout of its own.
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.pocetni_swipe);
        progressBar1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        progressBar2 = (ProgressBar) rootView.findViewById(R.id.progressBar2);
        progressBar3 = (ProgressBar) rootView.findViewById(R.id.progressBar3);
        progressBar4 = (ProgressBar) rootView.findViewById(R.id.progressBar4);
        progressBar5 = (ProgressBar) rootView.findViewById(R.id.progressBar5);

        rv1 = rootView.findViewById(R.id.rezultati_6);
        rv2 = rootView.findViewById(R.id.fakultet_6);
        rv3 = rootView.findViewById(R.id.nastava_6);
        rv4 = rootView.findViewById(R.id.termini_6);
        rv5 = rootView.findViewById(R.id.ostalo_6);

        // With nested scrolling off, the lists don't scroll on their own and the page scrolls as
        // one.
        rv1.setNestedScrollingEnabled(false);
        rv2.setNestedScrollingEnabled(false);
        rv3.setNestedScrollingEnabled(false);
        rv4.setNestedScrollingEnabled(false);
        rv5.setNestedScrollingEnabled(false);

        // Each adapter wraps the same list instance that firstListData later fills, so items added
        // to articlesN appear in adapterN once it is notified.
        articles1 = new ArrayList<>();
        adapter1 = new GlavniListAdapter(getContext(), articles1);

        articles2 = new ArrayList<>();
        adapter2 = new GlavniListAdapter(getContext(), articles2);

        articles3 = new ArrayList<>();
        adapter3 = new GlavniListAdapter(getContext(), articles3);

        articles4 = new ArrayList<>();
        adapter4 = new GlavniListAdapter(getContext(), articles4);

        articles5 = new ArrayList<>();
        adapter5 = new GlavniListAdapter(getContext(), articles5);

        // Creating a Call sends nothing; a request goes out only when the call is executed or
        // enqueued.
        call1 = api.getRezultatiAPI6();
        call2 = api.getFakultetAPI6();
        call3 = api.getNastavaAPI6();
        call4 = api.getTerminiAPI6();
        call5 = api.getOstaloAPI6();

        firstListData(call1, articles1, adapter1, progressBar1);
        firstListData(call2, articles2, adapter2, progressBar2);
        firstListData(call3, articles3, adapter3, progressBar3);
        firstListData(call4, articles4, adapter4, progressBar4);
        firstListData(call5, articles5, adapter5, progressBar5);

        rv1.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), R.attr.spanCount));
        rv1.setAdapter(adapter1);
        rv2.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), R.attr.spanCount));
        rv2.setAdapter(adapter2);
        rv3.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), R.attr.spanCount));
        rv3.setAdapter(adapter3);
        rv4.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), R.attr.spanCount));
        rv4.setAdapter(adapter4);
        rv5.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), R.attr.spanCount));
        rv5.setAdapter(adapter5);

        SrazmjeraEkrana(rv1);
        SrazmjeraEkrana(rv2);
        SrazmjeraEkrana(rv3);
        SrazmjeraEkrana(rv4);
        SrazmjeraEkrana(rv5);
        // Every adapter is cleared first, so the reloaded items replace the old ones instead of
        // being appended. The swipe spinner is then stopped at once, and each section's progress
        // bar shows in its place.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter1.clear();
                adapter2.clear();
                adapter3.clear();
                adapter4.clear();
                adapter5.clear();
                // A Retrofit Call can run only once, so reusing call1 to call5 here depends on
                // firstListData running a copy, as Search_F.firstListData2 does with clone().
                firstListData(call1, articles1, adapter1, progressBar1);
                firstListData(call2, articles2, adapter2, progressBar2);
                firstListData(call3, articles3, adapter3, progressBar3);
                firstListData(call4, articles4, adapter4, progressBar4);
                firstListData(call5, articles5, adapter5, progressBar5);
                swipeRefreshLayout.setRefreshing(false);
                progressBar1.setVisibility(View.VISIBLE);
                progressBar2.setVisibility(View.VISIBLE);
                progressBar3.setVisibility(View.VISIBLE);
                progressBar4.setVisibility(View.VISIBLE);
                progressBar5.setVisibility(View.VISIBLE);

            }
        });
        // The listeners need the heading fields, so they are wired after those are set above.
        KlikoviNaKategorije(rootView);
        return rootView;
    }

    /**
     * Each heading replaces this fragment in containerView with the full list for that category.
     * Each tap begins its own transaction, as one transaction can be committed only once.
     */
    public void KlikoviNaKategorije(View rootView){

        // getActivity() is non-null while onCreateView runs, which is where this method is called
        // from.
        mFragmentManager = getActivity().getSupportFragmentManager();
        rezultati_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // None of the five transactions calls addToBackStack, so no back-stack entry is
                // recorded for the switch.
                mFragmentManager.beginTransaction().replace(R.id.containerView, new Rezultati_F()).commit();
            }
        });
        fakultet_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentManager.beginTransaction().replace(R.id.containerView, new Fakultet_F()).commit();
            }
        });
        nastava_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentManager.beginTransaction().replace(R.id.containerView, new Nastava_F()).commit();
            }
        });
        termini_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentManager.beginTransaction().replace(R.id.containerView, new Termini_F()).commit();
            }
        });
        ostalo_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentManager.beginTransaction().replace(R.id.containerView, new Ostalo_F()).commit();
            }
        });
    }
}
