package com.cyberex.nikolacrnogorac.etf;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import etfapi.NewsApiStub;

/** Starts the news API stand-in, points the app at it, and waits for its answers. */
final class Stub {
    private static NewsApiStub stub;
    private static int port;

    static void start() throws IOException {
        if (stub == null) {
            stub = NewsApiStub.start(port);
            port = URI.create(stub.url()).getPort();
            System.setProperty("etf.api", stub.url());
        }
    }

    /** Stops the stand-in, so that requests fail as with no network; start() brings it back on its port. */
    static void down() {
        stub.stop();
        stub = null;
    }

    /** Runs the main looper, where Retrofit delivers the answers, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    static int rows(Activity activity, int list) {
        RecyclerView recyclerView = activity.findViewById(list);
        return recyclerView == null ? -1 : recyclerView.getAdapter().getItemCount();
    }

    /** Taps the list's row at that position once it is laid out. */
    static void tap(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The start, once its five previews have come. */
    static MainActivity home() throws Exception {
        start();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> rows(activity, R.id.rezultati_6) > 0 && rows(activity, R.id.fakultet_6) > 0
                && rows(activity, R.id.nastava_6) > 0 && rows(activity, R.id.termini_6) > 0
                && rows(activity, R.id.ostalo_6) > 0);
        return activity;
    }

    static String snackbar(Activity activity) {
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
