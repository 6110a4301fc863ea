/*
 * Builds GameActivity through its whole startup, waits until the pay and ad flows have both
 * reported back, then prints the class and showing state of the last dialog shown.
 */
package example;

import static com.common.sdk.TestServer.await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the game's Activity under Robolectric and runs until its pay and ad callbacks arrive. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() {
        // setup() runs create, start and resume in turn, so onCreate starts the server and calls
        // doInit, and onResume is forwarded too.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        await(() -> game.payDone && game.adDone);
        // Expects the SDK to have shown some dialog; with none, getLatestDialog gives null and
        // this line throws.
        System.out.println("login screen shown: " + ShadowDialog.getLatestDialog().getClass().getSimpleName()
                + " " + ShadowDialog.getLatestDialog().isShowing());
    }
}
