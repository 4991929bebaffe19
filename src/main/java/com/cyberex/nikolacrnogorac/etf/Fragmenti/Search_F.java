/*
 * Searches for the text passed under "key" in the fragment arguments and shows one page of
 * results. The text is echoed in a Snackbar, and page 0 is then loaded through firstListData2,
 * which shows its own messages for empty results and errors. No load-more or refresh is wired.
 */
package com.cyberex.nikolacrnogorac.etf.Fragmenti;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyberex.nikolacrnogorac.etf.Adapters.GlavniListAdapter;
import com.cyberex.nikolacrnogorac.etf.Modeli.ModelLista;
import com.cyberex.nikolacrnogorac.etf.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Search_F extends Fakultet_F {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.no_swipe_lista, container, false);
        Bundle bundle = getArguments();
        // A missing "key" gives null: the Snackbar is skipped, but null is still passed as the
        // search text.
        String strtext = bundle.getString("key");
        if (strtext!= null ) {
            Snackbar.make(getActivity().findViewById(android.R.id.content), strtext, Snackbar.LENGTH_LONG).show();
        }
        Elementi(rootView);
        call = api.getSearch(0, strtext);
        Postavljanjeadaptera();
        firstListData2(call, articles, adapter, progressBar);
        ObezbjedjivanjeListe();
        SrazmjeraEkrana(rv);
        return rootView;
    }

    /**
     * Loads one page into articles and shows a message when the server returns an empty list or
     * the request fails.
     */
    private void firstListData2(Call<List<ModelLista>> call, final List<ModelLista> articles,
                                final GlavniListAdapter adapter, final ProgressBar progressBar){
        // clone() runs a copy, so the stored call stays unexecuted.
        call.clone().enqueue(new Callback<List<ModelLista>>() {
            @Override
            public void onResponse(Call<List<ModelLista>> call, Response<List<ModelLista>> response) {
                // On an unsuccessful response the progress bar stays visible, and only the
                // connection-error toast appears.
                if (response.isSuccessful()) {
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                    articles.addAll(response.body());
                    adapter.notifyDataChanged();
                    adapter.SetOnItemClickListener(new GlavniListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Vracanje(articles, position, getContext());
                        }
                    });
                } else {
                    Toast.makeText(getContext(), "Greska u konekciji!!!", Toast.LENGTH_SHORT).show();
                }
                // body() is null for an unsuccessful response, so this fires only on success. For
                // example, an empty list hides the bar, adds nothing and shows the no-results
                // toast.
                if( response.body() != null && response.body().size() == 0)
                    Toast.makeText(getContext(), "Nema rezultata za traženi pojam", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onFailure(Call<List<ModelLista>> call, Throwable t) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                // The failure may arrive after the fragment has detached; getContext() is then
                // null and no toast is shown.
                if (getContext() != null)
                    Toast.makeText(getContext(), "Greska u konekciji!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
