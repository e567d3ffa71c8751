package com.ralrovik.cameraconnectcast;

import static com.ralrovik.cameraconnectcast.AppScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;

import androidx.preference.PreferenceManager;

import app.flags.PreferencesStore;

import stubs.camera.PtpIpCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/** The purchase screen from the grid and from the trial-expired dialog, on a phone with a network; Play Billing (not
 *  on this machine) answers unavailable, the trial server can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private final CCC app = (CCC) RuntimeEnvironment.getApplication();
    private ServerSocket dnsServer;
    private PtpIpCamera camera;

    /** A network: the system's sticky Wi-Fi state broadcast, and a server on this machine for the app's internet
     *  probe, which its setting points at. */
    @Before
    public void setUp() throws IOException {
        dnsServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("internet_probe", "127.0.0.1:" + dnsServer.getLocalPort()).commit();
        app.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
    }

    @After
    public void tearDown() throws IOException {
        AppScreens.close(camera);
        dnsServer.close();
    }

    /** The screen asks Play Billing for the products and shows its answer; the app stays unpaid. */
    private static void playBillingsAnswer(PurchaseActivity purchase) throws InterruptedException {
        await(() -> purchase.noConnectionDialog != null && purchase.noConnectionDialog.isShowing(), "Play Billing's answer");
        assertEquals(purchase.getString(R.string.iab_unavailable), shadowOf(purchase.noConnectionDialog).getMessage());
        assertFalse(purchase.cccApplication.hasLiteOrBetter() || purchase.cccApplication.hasPro());
    }

    @Test
    public void fromTheGridItAsksPlayBillingAndTheAppStaysUnpaid() throws Exception {
        camera = PtpIpCamera.start("canon", 15740);
        GridActivity grid = AppScreens.grid(AppScreens.connectScreen(false), camera);
        shadowOf(grid).clickMenuItem(R.id.action_purchase);
        playBillingsAnswer(AppScreens.next(grid, PurchaseActivity.class));
        assertEquals("CCC Free", app.getPlanTitle(true));
    }

    @Test
    public void theTrialExpiredDialogOpensThePurchaseScreen() throws Exception {
        // the trial that the trial server granted earlier has ended: the app's trial manager says so at start
        new PreferencesStore(app, 27).putLong("endtrialtime", System.currentTimeMillis() - 60_000L);
        ConnectActivity connect = AppScreens.connectScreen(false);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(),
                "the trial-expired dialog");
        AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(connect.getString(R.string.trial_expired_message), shadowOf(expired).getMessage());
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PurchaseActivity purchase = AppScreens.next(connect, PurchaseActivity_Connect.class);
        assertFalse(purchase.isFinishing());
        playBillingsAnswer(purchase);
        assertFalse(app.trialActive);
    }
}
