/*
 * Hosts the app's screens in one container. On create it puts Pocetni_F there, and a submitted
 * query swaps in Search_F carrying the term under "key". The advanced-search menu item starts
 * NapredniSearchActivity instead. No replace is added to the back stack, so Back leaves the
 * activity rather than returning to the previous fragment.
 */
package com.cyberex.nikolacrnogorac.etf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.cyberex.nikolacrnogorac.etf.Fragmenti.Pocetni_F;
import com.cyberex.nikolacrnogorac.etf.Fragmenti.Search_F;

/**
 * The start: the home screen in containerView, a search field and the advanced search in the
 * toolbar.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Runs on every create, including recreation after a configuration change, so a restored
        // activity always shows a fresh Pocetni_F in place of the fragment it had.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerView, new Pocetni_F()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.pretraga).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Bundle bundle = new Bundle();
                bundle.putString("key", query);
                Search_F search = new Search_F();
                search.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.containerView, search).commit();
                // Returning false leaves the submit to the SearchView's own handling too.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // True makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.napredna_pretraga) {
            startActivity(new Intent(this, NapredniSearchActivity.class));
            return true;
        }
        // Any other item, such as the home button, gets the default handling.
        return super.onOptionsItemSelected(item);
    }
}
