/*
 * Shows the results of an advanced search, using the list screen inherited from Fakultet_F. The
 * criteria come from the fragment arguments set by the search form: text, author id, category
 * name, and start and end dates. An empty author id and the category placeholder become null, and
 * category names become server ids. When a start date is given without an end date, the end date
 * becomes today. The request is built from these values and enqueued once. An empty result offers
 * a way back to the form, and an error closes the activity after a delay.
 */
package com.cyberex.nikolacrnogorac.etf.Fragmenti;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyberex.nikolacrnogorac.etf.Adapters.GlavniListAdapter;
import com.cyberex.nikolacrnogorac.etf.Modeli.ModelLista;
import com.cyberex.nikolacrnogorac.etf.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NapredniSearch_list_F extends Fakultet_F {
    /**
     * Used only by the empty-result Snackbar action to swap the form back in.
     */
    FragmentTransaction mFragmentTransaction;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.no_swipe_lista,container,false);
        String strtext=getArguments().getString("key");
        String autori=null;
            // The author spinner's placeholder sends an empty id, which becomes null here.
            if (getArguments().getString("autori").equals("")) {
                autori = null;
            } else {
                autori = getArguments().getString("autori");
            }
        String kategorije=getArguments().getString("kategorije");
        String datum_start=getArguments().getString("datum_start");
        String datum_end=getArguments().getString("datum_end");
        // category names are sent to the server as category ids
        if(kategorije!=null) {
            // The checks use contains, and the first match wins. The ids do not follow menu order:
            // Nastava maps to 3 and Termini ispita to 5. A name that matches none of them is sent
            // unchanged.
            if (kategorije.contains("Izaberite kateogriju: ")) {
                kategorije = null;
            } else if (kategorije.contains("Fakultet")) {
                kategorije = "1";
            } else if (kategorije.contains("Rezultati ispita")) {
                kategorije = "2";
            } else if (kategorije.contains("Termini ispita")) {
                kategorije = "5";
            } else if (kategorije.contains("Nastava")) {
                kategorije = "3";
            } else if (kategorije.contains("Ostalo")) {
                kategorije = "4";
            }
        }
        // With only a start date, the end becomes today in the same yyyy-MM-dd form the search
        // form sends. An end date alone leaves the start null.
        if(datum_start!=null && datum_end==null){
            DateFormat df=new SimpleDateFormat("yyyy-MM-dd");
            datum_end=df.format(Calendar.getInstance().getTime());

        }

        // Shows the search text in a long Snackbar while the results load.
        if(strtext!=null) {
            Snackbar.make(getActivity().findViewById(android.R.id.content),strtext,Snackbar.LENGTH_LONG).show();
        }
        // Elementi and Postavljanjeadaptera come from Fakultet_F and run before the request is
        // handed to firstListData2 with the inherited articles, adapter and progressBar.
        Elementi(rootView);
        call=api.getNapredniSeach(kategorije,strtext,datum_start,datum_end,autori);
        Postavljanjeadaptera();
        firstListData2(call,articles,adapter,progressBar);
        ObezbjedjivanjeListe();
        SrazmjeraEkrana(rv);
        return rootView;

    }
    /**
     * This screen's own first-page load. It enqueues a clone because a Retrofit Call can run only
     * once, which leaves the stored call itself unexecuted.
     */
    private void firstListData2(final Call<List<ModelLista>> call, final List<ModelLista> articles, final GlavniListAdapter adapter, final ProgressBar progressBar){
        call.clone().enqueue(new Callback<List<ModelLista>>() {
            @Override
            public void onResponse(Call<List<ModelLista>> call, Response<List<ModelLista>> response) {
                if(response.isSuccessful()){
                    if(progressBar!=null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // Results are appended to the shared articles list, then the adapter is
                    // notified and item taps go to Fakultet_F.Vracanje with that list and the
                    // tapped position.
                    articles.addAll(response.body());
                    adapter.notifyDataChanged();
                    adapter.SetOnItemClickListener(new GlavniListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Fakultet_F.Vracanje(articles,position,getContext());
                        }
                    });
                    // On zero results, a 3000 ms Snackbar says nothing was found, and its Zatvori
                    // action can bring the form back.
                    if(articles.size()==0){
                        Snackbar.make(getActivity().findViewById(android.R.id.content), "Ne postoje rezultati za traženi pojam", 3000)
                                .setAction("Zatvori", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        FragmentManager fragmentManager=getFragmentManager();
                                        Fragment currentFragment=fragmentManager.findFragmentById(R.id.containerViewSearch);

                                        // The form is swapped in only when the fragment in
                                        // containerViewSearch has the tag TAG_PRELAZA. Otherwise
                                        // the action only dismisses the Snackbar.
                                        if(currentFragment!=null && currentFragment.getTag()!=null && currentFragment.getTag().equals("TAG_PRELAZA")){
                                            mFragmentTransaction=fragmentManager.beginTransaction();
                                            mFragmentTransaction.replace(R.id.containerViewSearch,new NapredniS_F()).commit();
                                        }
                                    }
                                })
                                .setActionTextColor(ContextCompat.getColor(getContext(), android.R.color.holo_blue_light)).show();

                    }
                }else{
                    Toast.makeText(getContext(),"Greska u konekciji!!!",Toast.LENGTH_SHORT).show();
                    // On an HTTP error the activity closes after 3.5 s, long enough for the toast
                    // to be seen, unless the screen was left by then. onFailure does the same.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) getActivity().finish();
                        }
                    },3500);

                }
            }

            @Override
            public void onFailure(Call<List<ModelLista>> call, Throwable t) {
                // This is a network or conversion failure, unlike the HTTP error branch above, so
                // it shows a different toast.
                Toast.makeText(getContext(),"Pokušajte kasnije",Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) getActivity().finish();
                    }
                },3500);
            }
        });
    }
}
