/*
 * Builds the advanced search form: a free-text box, an author spinner filled from the server, a
 * fixed category spinner, and two date fields that each open a date picker dialog. The author
 * request is enqueued while the view is created. Its result is appended after a placeholder entry
 * in the list that the spinner adapter wraps. The static nested dialog writes the chosen date into
 * one of the two fields, chosen by the "datum_kljuc" argument. The search button puts only the
 * filled-in criteria into a Bundle and passes it to the host's replaceFragment, so the host must
 * be a NapredniSearchActivity.
 */
package com.cyberex.nikolacrnogorac.etf.Fragmenti;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyberex.nikolacrnogorac.etf.APIservisi.PrimarniAPI;
import com.cyberex.nikolacrnogorac.etf.Modeli.ModelAutori;
import com.cyberex.nikolacrnogorac.etf.NapredniSearchActivity;
import com.cyberex.nikolacrnogorac.etf.R;
import com.cyberex.nikolacrnogorac.etf.Retrofit2.RetrofitPoziv;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NapredniS_F extends Fragment {
    EditText searchEditText;
    Spinner kategorijeSpinner,spinner;
    String id;
    Button button;
    /**
     * Backing list of the author spinner. Index 0 holds the placeholder added in onCreateView, and
     * server results follow it.
     */
    ArrayList<ModelAutori> listaAutora=new ArrayList<>();
    /**
     * Author-list request, created in onCreateView before SpinnerRetrofit enqueues it.
     */
    protected Call<List<ModelAutori>> call;
    protected PrimarniAPI api = RetrofitPoziv.getApi();
    ModelAutori element=new ModelAutori();
    /**
     * Last item the author spinner reported as selected. It stays null until the spinner's first
     * selection callback, and it can be the placeholder, whose id is empty.
     */
    ModelAutori autori_selected;
    private String[] arraySpinner;
    /**
     * Shared by all instances. Each DatePickerDialogTheme resets it to the current time when it
     * builds its dialog.
     */
    static Calendar calendar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView=inflater.inflate(R.layout.napredni_search_f_layout,container,false);
        call=api.getSpinner();
        spinner=(Spinner)rootView.findViewById(R.id.spinner1);
        // Placeholder shown first in the author spinner. The results screen treats its empty id as
        // no author filter.
        element.setName("Izaberite autora:");
        element.setId("");
        listaAutora.add(element);
        button=(Button)rootView.findViewById(R.id.trazi);
        final EditText edittext=(EditText)rootView.findViewById(R.id.piker);
        edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args=new Bundle();
                // Key 1 tells the dialog to write into this start-date field (piker).
                int KLJUC=1;
                args.putInt("datum_kljuc",KLJUC);
                DialogFragment dialogfragment=new DatePickerDialogTheme();
                dialogfragment.setArguments(args);
                dialogfragment.show(getFragmentManager(),"Theme");
            }
        });
       final EditText edittextdva=(EditText)rootView.findViewById(R.id.piker2);
        edittextdva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args=new Bundle();
                // Key 0 sends the picked date to the end-date field (piker2).
                int KLJUC=0;
                args.putInt("datum_kljuc",KLJUC);
                DialogFragment dialogfragment=new DatePickerDialogTheme();
                dialogfragment.setArguments(args);
                dialogfragment.show(getFragmentManager(),"Theme");
            }
        });
        // Must run after the spinner is looked up and the placeholder is added, because it
        // enqueues the request and attaches the adapter to that spinner and list.
        SpinnerRetrofit();

        // The first entry is a placeholder. The button handler below and the results screen both
        // compare against this exact text, spelling included, so all three places must change
        // together.
        arraySpinner = new String[] { "Izaberite kateogriju: ", "Fakultet", "Rezultati ispita","Termini ispita","Nastava","Ostalo"};
        kategorijeSpinner = (Spinner) rootView.findViewById(R.id.spinner2);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_spinner_item, arraySpinner);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        kategorijeSpinner.setAdapter(adapter2);

        searchEditText=(EditText)rootView.findViewById(R.id.serachviewBox);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each criterion is added only when set, so an unset one reaches the results
                // screen as a null argument.
                Bundle bundle=new Bundle();
                if(!searchEditText.getText().toString().equals("")) {
                    bundle.putString("key", searchEditText.getText().toString());
                }
                if(autori_selected!=null) {
                    // An empty id here comes from the placeholder entry.
                    bundle.putString("autori", autori_selected.getId());
                }
                if(kategorijeSpinner!=null && !kategorijeSpinner.getSelectedItem().toString().equals("Izaberite kateogriju: ")) {
                    bundle.putString("kategorije", kategorijeSpinner.getSelectedItem().toString());
                }
                if(!edittext.getText().toString().equals("")) {
                    // The fields hold dd.MM.yyyy text written by the date dialog. FormatDatuma
                    // turns it into yyyy-MM-dd for the request.
                    bundle.putString("datum_start",FormatDatuma(edittext.getText().toString()));
                }
                if(!edittextdva.getText().toString().equals("")) {
                    bundle.putString("datum_end",FormatDatuma(edittextdva.getText().toString()));
                }
                ((NapredniSearchActivity)getActivity()).replaceFragment(bundle);
            }
        });
        return rootView;
    }


    /**
     * Reformats a dd.MM.yyyy string to yyyy-MM-dd by parsing with one SimpleDateFormat and
     * formatting with another. The day-first input pattern matches what DatePickerDialogTheme
     * writes.
     */
    private String FormatDatuma(String datum){
        Date stariDatum=null;
        SimpleDateFormat sdf=new SimpleDateFormat("dd.MM.yyyy");
        try {
            stariDatum=sdf.parse(datum);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat newDate=new SimpleDateFormat("yyyy-MM-dd");
        return newDate.format(stariDatum);
    }
    /**
     * The author list arrives in the callback after this method returns. It is appended after the
     * placeholder in the same listaAutora the adapter below wraps, and the adapter is told.
     */
    void SpinnerRetrofit(){
        call.enqueue(new Callback<List<ModelAutori>>() {
            @Override
            public void onResponse(Call<List<ModelAutori>> call, Response<List<ModelAutori>> response) {
                // A non-2xx response, like onFailure, leaves only the placeholder in the spinner.
                if(response.isSuccessful()){
                    // The adapter wraps this same list object, so appending and then calling
                    // notifyDataSetChanged is enough to show the authors.
                    listaAutora.addAll(response.body());
                    ((ArrayAdapter<?>) spinner.getAdapter()).notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<List<ModelAutori>> call, Throwable t) {

            }
        });
        if(listaAutora!=null){
            ArrayAdapter<ModelAutori> adapter = new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item, listaAutora);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner also reports its initial selection after layout, so with no user choice
                // this holds the placeholder.
                autori_selected=(ModelAutori)adapterView.getSelectedItem();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }
    /**
     * Dialog that opens on today's date with the Holo dialog theme and writes the picked date into
     * one of the activity's two date fields.
     */
    public static class DatePickerDialogTheme extends DialogFragment implements DatePickerDialog.OnDateSetListener{
        public EditText edittext,edittext2;
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            calendar=Calendar.getInstance();
            int year=calendar.get(Calendar.YEAR);
            int month=calendar.get(Calendar.MONTH);
            int day=calendar.get(Calendar.DAY_OF_MONTH);
            // Passing this as the listener sends the chosen date to onDateSet.
            return new DatePickerDialog(getActivity(),android.R.style.Theme_Holo_Dialog,this,year,month,day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Both fields are found through the activity's view hierarchy, not the dialog's.
            edittext=(EditText)getActivity().findViewById(R.id.piker);
            edittext2=(EditText)getActivity().findViewById(R.id.piker2);
            int vrijednost=getArguments().getInt("datum_kljuc");
            if(vrijednost==1){
                // DatePicker months are zero-based, hence month+1. A day or month below 10 gets a
                // leading zero, so day 7 with month index 3 gives 07.04 followed by the year.
                edittext.setText(((day<10) ? "0"+day:day) +"."+((month+1<10) ?"0"+(month+1):month+1)+"."+year);
            }else if(vrijednost==0){
                edittext2.setText(((day<10) ? "0"+day:day) +"."+((month+1<10) ?"0"+(month+1):month+1)+"."+year);
            }
        }
    }
}
