/*
 * Lets every test class bring up the local HTTP server on port 8765 and wait on asynchronous
 * results. start ignores the IOException of a second bind, so each setUp may call it. await polls
 * its condition and fails after ten seconds.
 */
package com.common.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stub.SdkServer;

/** Starts the stand-in server once and waits for answers that arrive on the main looper. */
public final class TestServer {

    public static final String URL = "http://127.0.0.1:8765/";
    /** Nothing listens here: requests to it fail. */
    public static final String DOWN = "http://127.0.0.1:9/";

    public static void start() {
        try {
            SdkServer.start(8765);
        } catch (IOException alreadyStarted) {
            // started by an earlier test
        }
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            // Robolectric's main looper runs posted callbacks only when idled, so without this the
            // condition would stay false.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
