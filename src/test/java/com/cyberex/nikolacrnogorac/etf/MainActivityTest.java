/*
 * Checks that once the home screen's five preview lists have loaded from the local server, each
 * shows the row count its data gives: 6, 1, 1, 4 and 1.
 */
package com.cyberex.nikolacrnogorac.etf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheFivePreviewsFromTheApi() throws Exception {
        MainActivity activity = Stub.home();
        assertEquals(6, Stub.rows(activity, R.id.fakultet_6));
        assertEquals(1, Stub.rows(activity, R.id.rezultati_6));
        assertEquals(1, Stub.rows(activity, R.id.nastava_6));
        assertEquals(4, Stub.rows(activity, R.id.termini_6));
        assertEquals(1, Stub.rows(activity, R.id.ostalo_6));
    }
}
