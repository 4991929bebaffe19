/*
 * Shows the category-1 news list in a RecyclerView: page 0 loads when the view is created, and
 * further pages of fifteen load when the adapter asks for more. onCreateView finds the views,
 * builds the list and adapter, starts the first request, wires the load-more and pull-to-refresh
 * listeners, then attaches the adapter and a size-based divider. The articles list is shared by
 * the adapter and both network callbacks, which append to it and then notify the adapter. index
 * holds the last page requested, and tapping a row opens Vijest for that article's id.
 */
package com.cyberex.nikolacrnogorac.etf.Fragmenti;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyberex.nikolacrnogorac.etf.APIservisi.PrimarniAPI;
import com.cyberex.nikolacrnogorac.etf.Adapters.GlavniListAdapter;
import com.cyberex.nikolacrnogorac.etf.Dekorator.VerticalLineDecorator;
import com.cyberex.nikolacrnogorac.etf.Modeli.ModelLista;
import com.cyberex.nikolacrnogorac.etf.R;
import com.cyberex.nikolacrnogorac.etf.Retrofit2.RetrofitPoziv;
import com.cyberex.nikolacrnogorac.etf.Vijest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fakultet_F extends Fragment {
    FragmentManager mFragmentManager;
    /**
     * One API instance per fragment, taken from RetrofitPoziv when the fragment object is
     * constructed.
     */
    protected PrimarniAPI api = RetrofitPoziv.getApi();
    /**
     * Page-0 request kept as a template: firstListData enqueues a clone of it, so the first load
     * and every pull-to-refresh can reuse it.
     */
    protected Call<List<ModelLista>> call;
    protected RecyclerView rv;
    /**
     * Backing list handed to the adapter; the callbacks append to this same instance, so it must
     * not be replaced after Postavljanjeadaptera.
     */
    protected List<ModelLista> articles;
    protected GlavniListAdapter adapter;
    protected ProgressBar progressBar;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected TextView listaKategorija;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
    /**
     * firstListData sets this to 0 and each onLoadMore increments it before requesting, so
     * successive scrolls ask for page=1, then page=2, and so on.
     */
    int index = 0;
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lista_layout, container, false);
        try {
            swipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_refresh_pocetni);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Views must be found first, because ObezbjedjivanjeListe and SrazmjeraEkrana use rv and
        // the callbacks use progressBar and listaKategorija.
        Elementi(rootView);

        call = api.getFakultetAPI(0);
        // Creates articles and adapter before the first request and the load-more listener, since
        // both use them.
        Postavljanjeadaptera();
        firstListData(call, articles, adapter, progressBar);
        adapter.setLoadMoreListener(new GlavniListAdapter.OnLoadMoreListener() {
            public void onLoadMore() {
                // The runnable goes onto the list's message queue, so the counter update and the
                // request happen after the adapter's callback returns.
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        index++;
                        loadMore(api.getFakultetAPI(index), articles, adapter);
                    }
                });
            }
        });
        ObezbjedjivanjeListe();
        SrazmjeraEkrana(rv);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh items
                        adapter.clear();
                        firstListData(call, articles, adapter, progressBar);
                        // The swipe spinner stops at once, and the progress bar shown next stays
                        // until firstListData's callback hides it.
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
        );
        return  rootView;
    }
    /**
     * After the normal detach, reflection sets the support Fragment's private
     * mChildFragmentManager field to null; a missing field or denied access is rethrown as a
     * RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        // Resets the child fragment manager after detaching
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Creates a fresh empty list and an adapter bound to it; callbacks already running keep the
     * list instance they were given.
     */
    protected  void Postavljanjeadaptera(){
        articles = new ArrayList<>();
        adapter = new GlavniListAdapter(getContext(),articles);

    }
    protected  void ObezbjedjivanjeListe(){
                // Tells RecyclerView that adapter changes do not alter the list's own size, so it
                // can skip re-measuring itself.
                rv.setHasFixedSize(true);
        rv.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), R.attr.spanCount));
        rv.setAdapter(adapter);
    }

    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context, int spanCount) {
            super(context);
        }

        /**
         * A layout pass that throws IndexOutOfBoundsException is logged and skipped, so the
         * fragment does not crash.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
            }
        }
    }
    /**
     * The "id" extra is read back by Vijest as a string and parsed to an int; position must be a
     * valid index into articles.
     */
    public static void Vracanje(final List<ModelLista> articles, int position, Context context) {
        Intent myIntent = new Intent(context, Vijest.class);
        myIntent.putExtra("id", articles.get(position).getId());
        context.startActivity(myIntent);
    }
    public void Elementi(View rootView){
        rv = (RecyclerView)rootView.findViewById(R.id.listaVijestiPocetna);
        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
        // Tints the spinner's indeterminate drawable blue by multiplying its colours.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.MULTIPLY);
        listaKategorija = (TextView) rootView.findViewById(R.id.lista_kategorija);
    }

    /**
     * A non-empty page is appended to articles, while an empty page turns off further load-more
     * and shows an end-of-list Snackbar. In both cases the adapter is notified and its click
     * listener is set again to open items from the current list. A server error gives a Toast; a
     * network failure shows one only while the fragment still has a context.
     */
    protected void loadMore(Call<List<ModelLista>> call, final List<ModelLista> articles, final GlavniListAdapter adapter) {
        // Signals an insert at the last current position before the request starts, so with 15
        // articles that is position 14.
        adapter.notifyItemInserted(articles.size()-1);
        call.enqueue(new Callback<List<ModelLista>>() {
            @Override
            public void onResponse(Call<List<ModelLista>> call, Response<List<ModelLista>> response) {
                if(response.isSuccessful()) {
                    List<ModelLista> result = response.body();
                    if(result.size()>0){
                    articles.addAll(result);
                    }else{adapter.setMoreDataAvailable(false);
                        Snackbar.make(getActivity().findViewById(android.R.id.content), "Stigli ste do kraja", Snackbar.LENGTH_LONG)
                                .show();
                    }
                    adapter.notifyDataChanged();
                    adapter.SetOnItemClickListener(new GlavniListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) { Vracanje(articles, position, getContext());
                        }
                    });
                }else {
                    Toast.makeText(getContext(),"Greska u konekciji!!!",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<List<ModelLista>> call, Throwable t) {
                // getContext() is null once the fragment is detached, and the Toast needs a
                // context.
                if (getContext() != null)
                    Toast.makeText(getContext(),"Greska u konekciji!!!",Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * On success it hides the progress bar, appends page 0, sets the click listener and fills the
     * header from the first item's category. That category is a numeric string turned into a
     * label, so "1" gives "FAKULTET", and an empty page leaves the header unchanged. On failure
     * the message is logged and the progress bar hidden.
     */
    protected void firstListData(final Call<List<ModelLista>> call, final List<ModelLista> articles, final GlavniListAdapter adapter, final ProgressBar progressBar) {
        index = 0; // page 0 comes, so load-more goes on from page 1
        // A Retrofit Call can be executed only once, so the kept call is cloned each time it is
        // enqueued.
        call.clone().enqueue(new Callback<List<ModelLista>>() {
            @Override
            public void onResponse(Call<List<ModelLista>> call, Response<List<ModelLista>> response) {
                if(response.isSuccessful()) {
                    if (progressBar != null){progressBar.setVisibility(View.GONE);}
                    articles.addAll(response.body());
                    adapter.notifyDataChanged();
                    adapter.SetOnItemClickListener(new GlavniListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) { Vracanje(articles, position, getContext());
                        }
                    });
                    if(listaKategorija!= null && !response.body().isEmpty()){
                    listaKategorija.setText(Vijest.KonvertorBrojaKategorijeUNaziv(Integer.parseInt(response.body().get(0).getCategory())));                    }
                }else {
                    Toast.makeText(getContext(),"Greska u konekciji!!!",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<List<ModelLista>> call, Throwable t) {
                Log.d("failure",String.valueOf(t.getMessage()));
                if (progressBar != null){progressBar.setVisibility(View.GONE);}
            }

        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }
    /**
     * Masks screenLayout with SCREENLAYOUT_SIZE_MASK and adds a VerticalLineDecorator of 2 for
     * small, 6 for normal, 10 for large or 12 for xlarge screens. Any other size class adds none,
     * and calling this twice on one list would add two decorations.
     */
    public void SrazmjeraEkrana(RecyclerView rv){
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            rv.addItemDecoration(new VerticalLineDecorator(10));
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            rv.addItemDecoration(new VerticalLineDecorator(6));
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            rv.addItemDecoration(new VerticalLineDecorator(2));
        }else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            rv.addItemDecoration(new VerticalLineDecorator(12));
        }

    }
}
