/*
 * Tests the toolbar search. Submitting a term through the pretraga SearchView shows matching rows,
 * with a snackbar echoing the term. A tap opens Vijest. No match gives a toast, and a failed
 * request gives the error toast and hides the progress bar.
 */
package com.cyberex.nikolacrnogorac.etf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static MainActivity search(String term) throws Exception {
        MainActivity activity = Stub.home();
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.pretraga);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(term, true);
        return activity;
    }

    @Test
    public void aSubmittedTermListsTheMatchingNews() throws Exception {
        MainActivity activity = search("ISPIT");
        // Five items match the term.
        Stub.waitFor(() -> Stub.rows(activity, R.id.listaVijestiPocetna) == 5);
        assertEquals("ISPIT", Stub.snackbar(activity));

        Stub.tap(activity.findViewById(R.id.listaVijestiPocetna), 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Vijest.class.getName(), started.getComponent().getClassName());
        // The first row's item id travels as the "id" extra.
        assertEquals("11", started.getStringExtra("id"));
    }

    @Test
    public void aTermWithNoMatchSaysSo() throws Exception {
        search("nepostojeci pojam");
        Stub.waitFor(() -> "Nema rezultata za traženi pojam".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedSearchSaysSoAndStopsTheProgressBar() throws Exception {
        MainActivity activity = search("ISPIT");
        // The server is stopped right after submitting, before the looper has run, so the answer
        // arrives as a failure.
        Stub.down();
        Stub.waitFor(() -> "Greska u konekciji!!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }
}
