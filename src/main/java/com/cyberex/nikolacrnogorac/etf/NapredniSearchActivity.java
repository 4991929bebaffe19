package com.cyberex.nikolacrnogorac.etf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.cyberex.nikolacrnogorac.etf.Fragmenti.NapredniS_F;
import com.cyberex.nikolacrnogorac.etf.Fragmenti.NapredniSearch_list_F;

/**
 * Advanced search: the form NapredniS_F, then its results in NapredniSearch_list_F.
 */
public class NapredniSearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.napredni_search_layout);
        getSupportFragmentManager().beginTransaction().replace(R.id.containerViewSearch, new NapredniS_F()).commit();
    }

    /**
     * Shows the results for the form's fields, under the tag that the results look for to go back.
     */
    public void replaceFragment(Bundle bundle) {
        Fragment rezultati = new NapredniSearch_list_F();
        rezultati.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.containerViewSearch, rezultati, "TAG_PRELAZA").commit();
    }
}
