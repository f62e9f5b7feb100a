/*
 * Robolectric tests that launch the GBXXL activity with JniHelper's native callbacks replaced by
 * the NativeGame shadow, which records in static lists what the Java side reports back. Each test
 * plays the game's side by calling JniHelper through reflection, then idles the main looper so
 * queued work runs, and checks the recorded results, the copied config.bin, the user_info
 * preferences or the logo dialog. The lists are cleared before each test and the shared
 * SkyPayServer instance is set back to unpaid after each one, because both outlive a single test.
 */
package com.dranorel.xxl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.jalromex.skypay.AgentSkypay;
import com.jalromex.skypay.SkypayListener;
import com.mellario.pay.sdk.SkyPayServer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GBXXLTest.NativeGame.class)
public class GBXXLTest {

    /** The native game's side of JniHelper: records what the Java side hands back. */
    @Implements(JniHelper.class)
    public static class NativeGame {
        /**
         * Static because the shadowed methods are static. Each entry joins the four callback
         * arguments with '|', so skypayCallback(0, "o", "12", "") records "0|o|12|", whose empty
         * last field survives only a split with limit -1.
         */
        static final List<String> payResults = new ArrayList<String>();
        static final List<Integer> logoResults = new ArrayList<Integer>();

        @Implementation
        protected static void skypayCallback(int status, String orderId, String payPoint, String errorInfo) {
            payResults.add(status + "|" + orderId + "|" + payPoint + "|" + errorInfo);
        }

        @Implementation
        protected static void showLogoCallback(int status) {
            logoResults.add(status);
        }
    }

    /**
     * The same application context the launched activity uses, so its files dir and preferences
     * are the ones the activity wrote.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void clear() {
        NativeGame.payResults.clear();
        NativeGame.logoResults.clear();
    }

    @After
    public void unpaid() {
        // Without this reset, a test that sets paid would make later tests in the run answer paid.
        SkyPayServer.getInstance().setPaid(false);
    }

    private GBXXL launch() {
        // setup() takes the activity through its start-up lifecycle to resumed, so the tests can
        // check launch effects as soon as it returns.
        return Robolectric.buildActivity(GBXXL.class).setup().get();
    }

    private byte[] asset() throws Exception {
        // The packaged asset that the copy in the files dir is compared with. Try-with-resources
        // closes the stream.
        try (InputStream in = app.getAssets().open("config.bin")) {
            return in.readAllBytes();
        }
    }

    private static void fromGame(String name, Class<?>[] types, Object... args) throws Exception {
        // getDeclaredMethod and setAccessible reach methods that are not public. A null receiver
        // means the named method must be static.
        Method method = JniHelper.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        method.invoke(null, args);
    }

    private static void skypay(String payPoint, String price) throws Exception {
        // The third String argument is always "0" here.
        fromGame("skypay", new Class<?>[] {String.class, String.class, String.class}, payPoint, price, "0");
        // Runs what the call queued on the main looper, so a result delivered there is recorded
        // before the assertions.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void launchCopiesConfigShowsGameViewAndRegistersUser() throws Exception {
        GBXXL game = launch();

        assertArrayEquals(asset(), Files.readAllBytes(new File(app.getFilesDir(), "config.bin").toPath()));
        // The first child of the content view is the view that onCreateView returned.
        assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)
                instanceof Cocos2dxGLSurfaceView);
        SharedPreferences prefs = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        assertEquals("XXL01", prefs.getString("pid", null));
        assertEquals("CS01", prefs.getString("cid", null));
        assertEquals("APP01", prefs.getString("appid", null));
        assertEquals("SKY01", prefs.getString("skyChannelId", null));
    }

    @Test
    public void configOfAnotherSizeIsReplacedAndOneOfTheAssetsSizeKept() throws Exception {
        File config = new File(app.getFilesDir(), "config.bin");
        Files.write(config.toPath(), new byte[] {1});
        launch();
        // A one-byte file differs in size from the asset, so launch replaces it with the asset's
        // bytes.
        assertArrayEquals(asset(), Files.readAllBytes(config.toPath()));

        byte[] sameSize = new byte[asset().length];
        Files.write(config.toPath(), sameSize);
        launch();
        // A file of the asset's length is left exactly as written, so launch decides by size and
        // not by content.
        assertArrayEquals(sameSize, Files.readAllBytes(config.toPath()));
    }

    @Test
    public void secondRegisterKeepsWhatTheFirstRecorded() {
        launch();
        SharedPreferences prefs = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Launch already stored "pid", so register must return early and leave this changed cid.
        prefs.edit().putString("cid", "first").commit();

        new UserInfoRegister(app).register();

        assertEquals("first", prefs.getString("cid", null));
    }

    @Test
    public void payFromGameIsAnsweredUnpaid() throws Exception {
        launch();
        skypay("3", "400");

        assertEquals(1, NativeGame.payResults.size());
        // Without a limit, split drops trailing empty fields. That is harmless here because the
        // unpaid error field is not empty.
        String[] result = NativeGame.payResults.get(0).split("\\|");
        assertEquals("1", result[0]);
        // The order id is "P", pid, "C", cid, "F", the pay point as two digits, "T" and digits.
        // Pay point "3" appears as "03".
        assertTrue(result[1], result[1].matches("PXXL01CCS01F03T\\d+"));
        assertEquals("3", result[2]);
        assertEquals("" + SkyPayServer.ERROR_NOT_PAID, result[3]);
    }

    @Test
    public void paidOrderReportsSuccessAndTwoDigitPayPointIsNotPadded() throws Exception {
        launch();
        SkyPayServer.getInstance().setPaid(true);
        skypay("12", "800");

        // Limit -1 keeps the empty error field of a paid result. Without it, the array would have
        // three entries and result[3] would throw.
        String[] result = NativeGame.payResults.get(0).split("\\|", -1);
        assertEquals("0", result[0]);
        assertTrue(result[1], result[1].matches("PXXL01CCS01F12T\\d+"));
        assertEquals("", result[3]);
    }

    @Test
    public void payByHandlerRunsThePaymentOnTheHandlersThread() throws Exception {
        GBXXL game = launch();
        // Its handlers belong to the thread that loads it: the main thread, as in the game.
        Class.forName(AgentSkypay.class.getName());
        final List<String> results = new ArrayList<String>();
        final Thread main = Thread.currentThread();
        final SkypayListener listener = new SkypayListener() {
            @Override
            public void onResult(int status, String orderId, String payPoint, String extraInfo) {
                // The last field records whether the listener ran on the main thread.
                results.add(status + "|" + orderId + "|" + payPoint + "|" + (Thread.currentThread() == main));
            }
        };
        Thread other = new Thread(new Runnable() {
            @Override
            public void run() {
                AgentSkypay.payByHandler(game, "5", "200", "XXL01", "CS01", "APP01", "order5", "SKY01", listener);
            }
        });
        other.start();
        other.join();
        // Nothing has arrived yet: the result waits on the main looper, which has not been idled,
        // even though the calling thread has finished.
        assertTrue(results.isEmpty());

        ShadowLooper.idleMainLooper();

        // One result with status 1, because the server answers unpaid by default, delivered on the
        // main thread.
        assertEquals("[1|order5|5|true]", results.toString());
    }

    @Test
    public void logoShowsForThreeSecondsThenEntersGame() throws Exception {
        launch();
        fromGame("showLogo", new Class<?>[] {String.class}, "");
        // Runs the queued work that shows the logo dialog.
        ShadowLooper.idleMainLooper();

        Dialog logo = ShadowDialog.getLatestDialog();
        assertTrue(logo.isShowing());
        // The game is not told anything while the logo is still showing.
        assertTrue(NativeGame.logoResults.isEmpty());

        // Sleeps a little past three seconds, then idles again so the delayed close runs.
        Thread.sleep(3300);
        ShadowLooper.idleMainLooper();

        assertFalse(logo.isShowing());
        // The close reports status 0 exactly once.
        assertEquals("[0]", NativeGame.logoResults.toString());
    }
}
