/*
 * Shows one news article fetched by id: onCreate sets up the toolbar and views, reads the "id"
 * extra and requests the article through PrimarniAPI. A successful response fills the title, date,
 * author and category labels and renders the HTML body in a WebView. A named attachment becomes a
 * link that downloads the file with DownloadManager and mirrors its progress on a bar. A network
 * failure shows a Snackbar and leaves the screen 3.5 seconds later.
 */
package com.cyberex.nikolacrnogorac.etf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.cyberex.nikolacrnogorac.etf.APIservisi.PrimarniAPI;
import com.cyberex.nikolacrnogorac.etf.Modeli.ModelVijest;
import com.cyberex.nikolacrnogorac.etf.Retrofit2.RetrofitPoziv;

import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Vijest extends AppCompatActivity {
    private PrimarniAPI api = RetrofitPoziv.getApi();
    private Intent intent;
    String datum;
    String naslov;
    String sadrzaj;
    String autor;
    /**
     * Category number parsed from the response's category string.
     */
    int kateogrija;
    /**
     * Attachment file name, set only when the response names one.
     */
    String attachFajl;

    WebView webview;
    TextView date;
    TextView title;
    TextView author;
    TextView category;
    TextView attach;

    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vijest_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayUseLogoEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar's first child view gets a click handler that acts as the back button.
        View v = toolbar.getChildAt(0);
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });


        progressBar = (ProgressBar)findViewById(R.id.progressBar7);
        attach = (TextView) findViewById(R.id.attachLink);
        date = (TextView) findViewById(R.id.datum_glavne_vijesti);
        title =  (TextView) findViewById(R.id.naslov_glavne_vijesti);
        author = (TextView) findViewById(R.id.autor);
        category = (TextView) findViewById(R.id.category_name);
        webview = (WebView)findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(false);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);

        intent = getIntent();
       // The extra is read as a String, matching what Fakultet_F.Vracanje puts there, and is
       // parsed to an int for the request.
       final String id = intent.getStringExtra("id");

        Call<ModelVijest> call = api.getVijestAPI(Integer.parseInt(id));
        call.enqueue(new Callback<ModelVijest>() {
            @Override
            public void onResponse(Call<ModelVijest> call, Response<ModelVijest> response) {
                if(response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    datum = response.body().getDate();
                    naslov = response.body().getTitle();
                    sadrzaj = response.body().getContent();
                    autor = response.body().getAuthor();
                    kateogrija = Integer.parseInt(response.body().getCategory());
                    // With no attachment name the link is hidden and gets no click handler;
                    // otherwise the name is shown and AttachFile wires the download.
                    if (response.body().getAttach().equals("")) {
                        attach.setVisibility(View.GONE);
                    } else {
                        attachFajl = response.body().getAttach();
                        attach.setText(attachFajl);
                        AttachFile(attachFajl);
                    }

                    title.setText(naslov);
                    date.setText(datum);
                    author.setText(autor);
                    category.setText(KonvertorBrojaKategorijeUNaziv(kateogrija));
                    // The content string is rendered directly as UTF-8 HTML rather than fetched
                    // from a URL.
                    webview.loadDataWithBaseURL("", sadrzaj, "text/html", "UTF-8", "");
                }else {
                    Toast.makeText(getApplicationContext(),"Greska u konekciji!!!",Toast.LENGTH_SHORT).show();

                }
            }
            @Override
            public void onFailure(Call<ModelVijest> call, Throwable t) {
                Snackbar.make(findViewById(android.R.id.content), "Problem sa internet konekcijom", Snackbar.LENGTH_LONG)
                        .show();
                // The screen is closed by a back press 3500 ms after the Snackbar appears, so the
                // message is visible first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 3500);
            }
        });
    }
    private void injectCSS() {
        try {
            InputStream inputStream = getAssets().open("style.css");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            webview.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('col');" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    "style.innerHTML = window.atob('" + encoded + "');" +
                    "parent.append(style" +
                    ".width: 15!important)" +
                    "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Maps the category numbers used in PrimarniAPI's query strings to display labels; any number
     * outside 1 to 5 gives "Kategorija". It is static so the list fragments can label their
     * headers with it.
     */
    public static String KonvertorBrojaKategorijeUNaziv(int broj){
        String kategorijaNaGlavnom;
        switch (broj) {
            case 1: kategorijaNaGlavnom = "FAKULTET";
                break;
            case 2: kategorijaNaGlavnom = "REZULTATI ISPITA";
                break;
            case 3: kategorijaNaGlavnom = "NASTAVA";
                break;
            case 4: kategorijaNaGlavnom = "OSTALO";
                break;
            case 5: kategorijaNaGlavnom = "TERMINI ISPITA";
                break;
            default : kategorijaNaGlavnom = "Kategorija";
        }
        return kategorijaNaGlavnom;
    }
    /**
     * Each click appends the file name to a fixed download path, enqueues the request with
     * DownloadManager and starts a thread that polls its progress.
     */
    public void AttachFile(final String attachFajl){
        attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    String urlDownload = "http://www.faculty.example/download/Dokumenti/"+attachFajl;
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlDownload));
                    request.setTitle("Download");
                    // Lets the media scanner index the finished file, and keeps the notification
                    // visible during the download and after completion.
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.
                    VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    final DownloadManager manager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
                    final long downloadId = manager.enqueue(request);
                    final RoundCornerProgressBar mProgressBar = (RoundCornerProgressBar)findViewById(R.id.number_progress);
                    // Polls the download status and mirrors the progress on the progress bar, until
                    // the download succeeds or fails, then says which
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Each pass queries only this download id, so the cursor holds one
                            // row. The loop ends after the pass that sees STATUS_SUCCESSFUL or
                            // STATUS_FAILED, and that pass still posts the final progress and the
                            // result message.
                            boolean downloading = true;
                            while (downloading) {
                                DownloadManager.Query q = new DownloadManager.Query();
                                q.setFilterById(downloadId);
                                Cursor cursor = manager.query(q);
                                cursor.moveToFirst();
                                int bytes_downloaded = cursor.getInt(cursor
                                        .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                                    downloading = false;
                                }
                                // The 100l literal makes the product a long, so large byte counts
                                // do not overflow int: 30,000,000 × 100 is 3,000,000,000, over
                                // Integer.MAX_VALUE. For example, 512,000 of 2,048,000 bytes gives
                                // 51,200,000 / 2,048,000 = 25.
                                final int dl_progress = (int) ((bytes_downloaded * 100l) / bytes_total);
                                // Views may only be changed on the UI thread, so the value is
                                // posted there from the polling thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressBar.setProgress(dl_progress);
                                    }
                                });
                                if (!downloading) {
                                    Snackbar.make(Vijest.this.findViewById(android.R.id.content), status ==
                                            DownloadManager.STATUS_FAILED ? "Download failed!" : "Download complete!", Snackbar.LENGTH_LONG)
                                            .show();
                                }
                            // A new cursor is opened on every pass, so each one is closed before
                            // the next query.
                            cursor.close();
                            }
                        }
                    }).start();
            }
        });

    }

}
