/*
 * Tests the news detail screen Vijest: opening it from a home preview row, the fields it fills
 * from the single-item answer, the attachment link handed to DownloadManager, and an unknown id.
 * open() starts Vijest with the id extra. It waits until progressBar7 is gone or a toast has
 * appeared, so it returns both after a good load and after an error.
 */
package com.cyberex.nikolacrnogorac.etf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VijestTest {

    private static Vijest open(String id) throws Exception {
        Stub.start();
        Vijest vijest = Robolectric.buildActivity(Vijest.class,
                new Intent(Intent.ACTION_VIEW).putExtra("id", id)).setup().get();
        Stub.waitFor(() -> vijest.findViewById(R.id.progressBar7).getVisibility() == View.GONE
                || ShadowToast.getTextOfLatestToast() != null);
        return vijest;
    }

    private static String text(Vijest vijest, int id) {
        return ((TextView) vijest.findViewById(id)).getText().toString();
    }

    @Test
    public void aTappedRowOpensTheItemAndTheToolbarGoesBack() throws Exception {
        MainActivity home = Stub.home();
        // Tapping the first row of the fakultet_6 preview starts Vijest. Its id is then read from
        // the recorded Intent.
        Stub.tap(home.findViewById(R.id.fakultet_6), 0);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Vijest.class.getName(), started.getComponent().getClassName());

        Vijest vijest = open(started.getStringExtra("id"));
        assertEquals("Zimski raspust", text(vijest, R.id.naslov_glavne_vijesti));
        assertEquals("2026-08-15", text(vijest, R.id.datum_glavne_vijesti));
        assertEquals("Marko Marković", text(vijest, R.id.autor));
        // The API sends the category as a number, as ModelVijest holds it, yet the screen shows
        // its name.
        assertEquals("FAKULTET", text(vijest, R.id.category_name));
        // The content goes to the WebView as HTML through loadDataWithBaseURL.
        assertEquals("<p>Zimski raspust: obavještenje fakulteta.</p>",
                shadowOf((WebView) vijest.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
        // This item's attach is empty, so the link is hidden.
        assertEquals(View.GONE, vijest.findViewById(R.id.attachLink).getVisibility());

        ((Toolbar) vijest.findViewById(R.id.toolbar1)).getChildAt(0).performClick();
        assertTrue(vijest.isFinishing());
    }

    @Test
    public void theAttachmentLinkAsksTheDownloadManager() throws Exception {
        // Item 18 carries an attached file.
        Vijest vijest = open("18");
        assertEquals("raspored.pdf", text(vijest, R.id.attachLink));
        vijest.findViewById(R.id.attachLink).performClick();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) vijest.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        // The expected URI starts from the app's default site base, not from the etf.api value
        // Stub set. So the download link does not follow the local server.
        assertEquals("http://www.faculty.example/download/Dokumenti/raspored.pdf", shadowOf(request).getUri().toString());
        // "Download" is the title the request carries.
        assertEquals("Download", shadowOf(request).getTitle().toString());
    }

    @Test
    public void anUnknownItemShowsTheConnectionError() throws Exception {
        // No item has id 99, so the server answers 404. The screen shows the same error toast as
        // for a lost connection.
        open("99");
        assertEquals("Greska u konekciji!!!", ShadowToast.getTextOfLatestToast());
    }
}
