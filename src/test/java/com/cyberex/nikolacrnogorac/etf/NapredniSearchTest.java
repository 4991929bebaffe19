/*
 * Robolectric tests of the advanced search. They fill the search text, the author and category
 * spinners and the two date pickers, submit, then check the results screen on a match, on no match
 * and on an HTTP error. form() waits for the author request to fill spinner1 before returning,
 * since the spinner's entries exist only after that answer. Later steps drive the views and let
 * Stub.waitFor run the main looper until Retrofit's answers arrive.
 */
package com.cyberex.nikolacrnogorac.etf;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyberex.nikolacrnogorac.etf.Fragmenti.NapredniS_F;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NapredniSearchTest {

    /** The form, once the authors have come. */
    private static NapredniSearchActivity form(Intent intent) throws Exception {
        // The etf.api property must be set before the app's first RetrofitPoziv.getApi() call,
        // which keeps the first base URL it sees.
        Stub.start();
        NapredniSearchActivity activity = Robolectric.buildActivity(NapredniSearchActivity.class, intent).setup().get();
        // Four spinner entries mark the author list as loaded.
        Stub.waitFor(() -> ((Spinner) activity.findViewById(R.id.spinner1)).getAdapter().getCount() == 4);
        return activity;
    }

    private static void pickDate(NapredniSearchActivity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        // Idling lets the click's dialog appear, so getLatestDialog() returns it.
        shadowOf(getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so passing 4 comes out as 05 in the field's
        // day.month.year text.
        dialog.updateDate(year, month, day);
        // The positive button writes the picked date into the field.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theFilledFormListsWhatMatchesEveryField() throws Exception {
        MainActivity home = Stub.home();
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.napredna_pretraga, 0);
        NapredniSearchActivity activity = form(shadowOf(home).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.serachviewBox)).setText("ispit");
        Spinner authors = activity.findViewById(R.id.spinner1);
        assertEquals(4, authors.getCount());
        // Index 2 is the author whose name is asserted below.
        authors.setSelection(2);
        ((Spinner) activity.findViewById(R.id.spinner2)).setSelection(3);
        pickDate(activity, R.id.piker, 2026, 4, 1);
        pickDate(activity, R.id.piker2, 2026, 5, 30);
        // Idling lets the spinner selections and date texts settle before they are read.
        shadowOf(getMainLooper()).idle();
        assertEquals("Jelena Petrović", ((TextView) authors.getSelectedView()).getText().toString());
        assertEquals("01.05.2026", ((EditText) activity.findViewById(R.id.piker)).getText().toString());

        activity.findViewById(R.id.trazi).performClick();
        // Exactly one item matches every field.
        Stub.waitFor(() -> Stub.rows(activity, R.id.listaVijestiPocetna) == 1);
        Stub.tap(activity.findViewById(R.id.listaVijestiPocetna), 0);
        // The tapped row passes its item id as the "id" extra.
        assertEquals("20", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void noResultSaysSoAndZatvoriBringsBackTheForm() throws Exception {
        NapredniSearchActivity activity = form(new Intent());
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.spinner2)).setSelection(5);
        shadowOf(getMainLooper()).idle();
        // This author and category match nothing, so the results screen shows a snackbar instead
        // of rows.
        activity.findViewById(R.id.trazi).performClick();
        Stub.waitFor(() -> "Ne postoje rezultati za traženi pojam".equals(Stub.snackbar(activity)));

        // The snackbar's action returns the container to the form.
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Stub.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.containerViewSearch) instanceof NapredniS_F);
    }

    /** Asks for a malformed start date, which the API answers with an HTTP error. */
    private static void httpError(NapredniSearchActivity activity) throws Exception {
        Bundle bundle = new Bundle();
        // The form is skipped, so a start date that is not a date reaches the request. The
        // server's date check answers it with HTTP 400.
        bundle.putString("autori", "");
        bundle.putString("datum_start", "nije datum");
        activity.replaceFragment(bundle);
        // The results screen reports the 400 with the same toast as a connection failure.
        Stub.waitFor(() -> "Greska u konekciji!!!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anHttpErrorShowsTheErrorAndClosesTheSearch() throws Exception {
        NapredniSearchActivity activity = form(new Intent());
        httpError(activity);
        // Advances looper time by 3.5 s, within which the results screen is expected to finish the
        // activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingBeforeTheSearchClosesIsNoCrash() throws Exception {
        Stub.start();
        ActivityController<NapredniSearchActivity> search = Robolectric.buildActivity(NapredniSearchActivity.class).setup();
        httpError(search.get());
        // The activity is destroyed before that delayed step runs. The test passes if running it
        // afterwards throws nothing.
        search.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
    }
}
