/*
 * Robolectric tests of the category list opened from a home-screen heading: opening it, paging by
 * scrolling, a failed request, the empty page that ends the list, and pull-to-refresh on both
 * screens. Each test drives the views, then runs the main looper through Stub.waitFor until the
 * server's answer shows in the row counts. The counts follow the data the local server gives for
 * the n2 heading: a first page of 15 rows, one more on the second page, then an empty page.
 */
package com.cyberex.nikolacrnogorac.etf;

import static org.junit.Assert.assertEquals;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Robolectric runs the activities on the JVM with a simulated main looper, which Stub.waitFor
 * advances.
 */
@RunWith(RobolectricTestRunner.class)
public class KategorijeTest {

    /**
     * Opens the n2 heading's category and returns once the first page of 15 rows is in.
     */
    private static MainActivity fakultet() throws Exception {
        MainActivity activity = Stub.home();
        activity.findViewById(R.id.n2).performClick();
        Stub.waitFor(() -> Stub.rows(activity, R.id.listaVijestiPocetna) == 15);
        return activity;
    }

    /**
     * Scrolling to the last index makes the list bind its last row. In a paging adapter such as
     * GlavniListAdapter, that bind is what asks for the next page.
     */
    private static void scrollToEnd(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.listaVijestiPocetna);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /** Scrolls the category list until the page after the last one comes back empty. */
    private static MainActivity atTheEnd() throws Exception {
        MainActivity activity = fakultet();
        scrollToEnd(activity);
        // The second page brings the count from 15 to 16.
        Stub.waitFor(() -> Stub.rows(activity, R.id.listaVijestiPocetna) == 16);
        // Row 15 is now the last, so binding it asks for a third page.
        scrollToEnd(activity);
        // That page is empty, which the screen reports with this snackbar.
        Stub.waitFor(() -> "Stigli ste do kraja".equals(Stub.snackbar(activity)));
        return activity;
    }

    /** Pulls the layout down: SwipeRefreshLayout calls its refresh listener. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout has no public method that fires its refresh listener, so the private
        // field is read directly. A rename of that field in the support library breaks this
        // helper.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void headingOpensTheCategoryAndScrollingAppendsTheNextPage() throws Exception {
        MainActivity activity = fakultet();
        // The heading's category name is shown above the list.
        assertEquals("FAKULTET", ((TextView) activity.findViewById(R.id.lista_kategorija)).getText().toString());
        scrollToEnd(activity);
        Stub.waitFor(() -> Stub.rows(activity, R.id.listaVijestiPocetna) == 16);
    }

    @Test
    public void twoQuickTapsOnHeadingsOpenTheLastOne() throws Exception {
        MainActivity activity = Stub.home();
        // Both taps happen before the looper runs, so both requests are in flight. The assertions
        // check that the later heading, n2, is what ends up shown.
        activity.findViewById(R.id.n1).performClick();
        activity.findViewById(R.id.n2).performClick();
        Stub.waitFor(() -> Stub.rows(activity, R.id.listaVijestiPocetna) == 15);
        assertEquals("FAKULTET", ((TextView) activity.findViewById(R.id.lista_kategorija)).getText().toString());
    }

    @Test
    public void aFailedRequestStopsTheProgressBar() throws Exception {
        MainActivity activity = Stub.home();
        // With the server stopped, the category request fails as with no network.
        Stub.down();
        activity.findViewById(R.id.n2).performClick();
        Stub.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // The failure adds no rows.
        assertEquals(0, Stub.rows(activity, R.id.listaVijestiPocetna));
    }

    @Test
    public void anEmptyPageEndsTheList() throws Exception {
        // Still 16 rows: the empty third page adds nothing.
        assertEquals(16, Stub.rows(atTheEnd(), R.id.listaVijestiPocetna));
    }

    @Test
    public void pullToRefreshEmptiesAndReloadsTheLists() throws Exception {
        MainActivity home = Stub.home();
        pull((SwipeRefreshLayout) home.findViewById(R.id.pocetni_swipe));
        // Checked before the looper runs: the refresh empties the preview list at once and shows
        // progressBar2.
        assertEquals(0, Stub.rows(home, R.id.fakultet_6));
        assertEquals(View.VISIBLE, home.findViewById(R.id.progressBar2).getVisibility());
        // The refreshed previews come back with the same counts as at start.
        Stub.waitFor(() -> Stub.rows(home, R.id.fakultet_6) == 6 && Stub.rows(home, R.id.termini_6) == 4);
        assertEquals(View.GONE, home.findViewById(R.id.progressBar2).getVisibility());

        MainActivity activity = atTheEnd();
        pull((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_pocetni));
        // The category screen empties at once, even after reaching the end.
        assertEquals(0, Stub.rows(activity, R.id.listaVijestiPocetna));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        Stub.waitFor(() -> Stub.rows(activity, R.id.listaVijestiPocetna) == 15);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        // the refreshed list pages again from page 1
        scrollToEnd(activity);
        // A 16th row comes back only if paging restarted from the first page. If the page number
        // had carried on past the end, the request would return nothing and the count would stay
        // at 15.
        Stub.waitFor(() -> Stub.rows(activity, R.id.listaVijestiPocetna) == 16);
    }
}
