/*
 * Exercises XcBarcodeScanner's static API against a StandInScanService that Robolectric hands back
 * when the library binds the scan service's intent. Each test first registers the binder with
 * serve, then calls init and idles the main looper so the posted connection reaches the library.
 * Decoded codes arrive through callbacks into the shared results list, and settings are read back
 * from the service's settings map. XcBarcodeScanner keeps its connection and callbacks in static
 * fields, so the After method deInits after every test to keep one test's binding and callbacks
 * out of the next.
 */
package com.obnovia.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.obnovia.scannere3.StandInScanService;
import com.tools.XCImage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The library's calls through XcBarcodeScanner, bound to the scan service's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XcBarcodeScannerTest {
    /**
     * Used both to register the binder and to fake a disconnect, so the disconnect names the same
     * component that was bound.
     */
    private static final ComponentName SERVICE = new ComponentName("com.obnovia.scannere3", "ScanService");

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance per test method, so every test starts with an empty
     * service: no settings, enabled types, callbacks or codes in view.
     */
    private final StandInScanService service = new StandInScanService();
    private final List<String> results = new ArrayList<>();

    /** The host's part: the given binder answers the library's bind intent. */
    private void serve(IBinder binder) {
        // Any bindService call whose intent matches this action and package receives the given
        // binder, so serve must run before init for the bind to succeed.
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.obnovia.scannere3.scanservice").setPackage("com.obnovia.scannere3"),
                SERVICE, binder);
    }

    /** Binds through init(Context, ScannerSymResult), the callback noting "symbology:code". */
    private void connect() {
        serve(service);
        // A two-argument lambda picks the init overload that takes a ScannerSymResult.
        XcBarcodeScanner.init(context, (symbology, code) -> results.add(symbology + ":" + code));
        // Without this the connection is never delivered; the test of calls made before connecting
        // relies on exactly that.
        idle();
    }

    private static void idle() {
        // Runs everything queued on the main looper without advancing the clock, so delayed posts
        // stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows a code of an enabled symbology and pulls the trigger. */
    private void scan(String symbology, String code) throws RemoteException {
        // Order matters: the type is enabled and the code shown while no trigger is held, so only
        // startScan makes the service decode it.
        XcBarcodeScanner.enableBarcodeType(symbology, true);
        service.show(symbology, code);
        XcBarcodeScanner.startScan();
    }

    @After
    public void clearStaticState() {
        // Static state would otherwise survive into the next test, which would then see a bound
        // service it never set up.
        XcBarcodeScanner.deInit(context);
    }

    @Test
    public void connectionIsWatchedAndResultsReachTheRegisteredCallback() throws RemoteException {
        List<String> events = new ArrayList<>();
        serve(service);
        XcBarcodeScanner.init(context, new CustomScannerConnection() {
            @Override public void onConnected() { events.add("connected"); }
            @Override public void onDisconnected() { events.add("disconnected"); }
        });
        idle();
        // The binding counts as made as soon as the posted connection runs, before onConnected is
        // called.
        assertTrue(XcBarcodeScanner.isServiceBound());
        // The test pins onConnected to 500 ms after the connection: 499 ms leaves events empty,
        // and the one further millisecond below delivers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(List.of(), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("connected"), events);

        // Registered after connecting, which the test expects to reach the service directly.
        XcBarcodeScanner.registerSymResultCallback((symbology, code) -> results.add(symbology + ":" + code));
        scan("QR_CODE", "hello");
        assertEquals(List.of("QR_CODE:hello"), results);

        // Calling the library's ServiceConnection by hand simulates the service going away;
        // onDisconnected is expected at once, with no looper idle.
        XcBarcodeScanner.serviceConnection.onServiceDisconnected(SERVICE);
        assertEquals(List.of("connected", "disconnected"), events);
        assertFalse(XcBarcodeScanner.isServiceBound());
    }

    @Test
    public void plainResultCallbackIsSwappedOrMutedWithoutBindingAgain() throws RemoteException {
        List<String> second = new ArrayList<>();
        serve(service);
        // The cast selects the init overload that takes a plain ScannerResult.
        XcBarcodeScanner.init(context, (ScannerResult) results::add);
        idle();
        scan("EAN13", "4006381333931");
        assertEquals(List.of("4006381333931"), results);

        // A second init while bound is expected only to swap the callback: the single bound
        // connection checked next shows that no new bind was made.
        XcBarcodeScanner.init(context, (ScannerResult) second::add);
        assertEquals(1, shadowOf(context).getBoundServiceConnections().size());
        scan("EAN13", "96385074");
        // The first list still holds only the earlier code, so the new code reached only the
        // second callback.
        assertEquals(List.of("4006381333931"), results);
        assertEquals(List.of("96385074"), second);

        // Clearing the static callback directly; the scan below must then drop the code without
        // throwing, since a thrown exception would fail the test.
        XcBarcodeScanner.scannerResult = null;
        scan("EAN13", "12345670");
        assertEquals(List.of("96385074"), second);
    }

    @Test
    public void symbologyResultCallbackGetsSymbologyAndCode() throws RemoteException {
        connect();
        scan("QR_CODE", "hello");
        assertEquals(List.of("QR_CODE:hello"), results);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void innerCallbackGetsDecodedCodes() throws RemoteException {
        List<String> inner = new ArrayList<>();
        connect();
        // StandInScanService puts inner callbacks in the same list as plain ones, so this receives
        // the bare code text.
        XcBarcodeScanner.registerInnerCallback(inner::add);
        scan("CODE128", "inner");
        assertEquals(List.of("inner"), inner);
    }

    @Test
    public void deInitReleasesTheBindingAndMutesCallbacks() throws RemoteException {
        connect();
        XcBarcodeScanner.deInit(context);
        // The shadow reports no remaining service connection, so deInit unbound the one made by
        // connect.
        assertEquals(0, shadowOf(context).getBoundServiceConnections().size());
        assertFalse(XcBarcodeScanner.isServiceBound());
        // The service still holds the result stub; what it delivers now is muted.
        service.enableBarcodeType("QR_CODE");
        service.show("QR_CODE", "after");
        service.startScan();
        assertEquals(List.of(), results);
    }

    @Test
    public void deInitWithAContextHoldingNoBindingOnlyLogs() {
        connect();
        // Makes unbindService throw IllegalArgumentException, as Android does for a connection it
        // does not know.
        shadowOf(context).setUnbindServiceShouldThrowIllegalArgument(true);
        // The wrapper passes unbindService to the shadowed application, so the exception is
        // raised; deInit is expected to catch it and still clear the connection and the bound
        // flag.
        XcBarcodeScanner.deInit(new ContextWrapper(context));
        assertNull(XcBarcodeScanner.serviceConnection);
        assertFalse(XcBarcodeScanner.isServiceBound());
    }

    @Test
    public void versionsComeFromTheServiceAndTheSdk() {
        connect();
        // The version string is read from the bound service, so it equals the constant
        // StandInScanService returns.
        assertEquals(StandInScanService.VERSION, XcBarcodeScanner.getServiceVersion());
        // The SDK version is expected as this fixed string whatever the service reports.
        assertEquals("1.1.9", XcBarcodeScanner.getSdkVersion(context));
    }

    @Test
    public void suspendedServiceDecodesNothingUntilResumed() throws RemoteException {
        connect();
        XcBarcodeScanner.suspendScanService();
        assertTrue(XcBarcodeScanner.isScanServiceSuspending());
        // While suspended the service keeps the code in view and the trigger held.
        scan("QR_CODE", "held");
        assertEquals(List.of(), results);
        XcBarcodeScanner.resumeScanService();
        assertFalse(XcBarcodeScanner.isScanServiceSuspending());
        // Resuming decodes the held code with no further startScan, because the trigger from
        // before the suspension is still set.
        assertEquals(List.of("QR_CODE:held"), results);
    }

    @Test
    public void stopScanLetsGoOfTheTrigger() throws RemoteException {
        connect();
        XcBarcodeScanner.enableBarcodeType("QR_CODE", true);
        XcBarcodeScanner.startScan();
        // With nothing in view the first startScan decodes nothing and leaves the trigger held;
        // stopScan releases it, so the code shown next waits until the following startScan.
        XcBarcodeScanner.stopScan();
        service.show("QR_CODE", "late");
        assertEquals(List.of(), results);
        XcBarcodeScanner.startScan();
        assertEquals(List.of("QR_CODE:late"), results);
    }

    @Test
    public void loopScanTakesTheIntervalAndReportsItsState() {
        connect();
        XcBarcodeScanner.setLoopScanInterval(2000);
        XcBarcodeScanner.startLoopScan();
        assertTrue(XcBarcodeScanner.isLoopScanRunning());
        XcBarcodeScanner.stopLoopScan();
        assertFalse(XcBarcodeScanner.isLoopScanRunning());
        // The interval reaches the service unchanged.
        assertEquals(2000, service.settings.get("setLoopScanInterval"));
    }

    @Test
    public void barcodeTypesAreEnabledAndDisabledThroughTwoCalls() {
        connect();
        // One boolean method is expected to map to the service's separate enable and disable
        // calls, as the queries after each call show.
        XcBarcodeScanner.enableBarcodeType("PDF417", true);
        assertTrue(XcBarcodeScanner.isBarcodeTypeEnabled("PDF417"));
        XcBarcodeScanner.enableBarcodeType("PDF417", false);
        assertFalse(XcBarcodeScanner.isBarcodeTypeEnabled("PDF417"));
    }

    @Test
    public void outputAndFeedbackSettingsReachTheService() {
        connect();
        XcBarcodeScanner.setOutputMethod("2");
        XcBarcodeScanner.setSuccessNotification("1");
        XcBarcodeScanner.enableSuccessIndicator(true);
        XcBarcodeScanner.setTimeout(5);
        XcBarcodeScanner.setTextCase("upper");
        XcBarcodeScanner.setTextPrefix("<");
        XcBarcodeScanner.setTextPrefix2("[");
        XcBarcodeScanner.setTextSuffix(">");
        // setTextSuffix1 is expected to reach the service's setTextSuffix2, hence the key
        // "setTextSuffix2" in the expected map.
        XcBarcodeScanner.setTextSuffix1("]");
        XcBarcodeScanner.setMultiBarcodes(3, true);
        XcBarcodeScanner.setScanRegionSize(8);
        XcBarcodeScanner.setAimerLightsMode(1);
        XcBarcodeScanner.setFlashLightsMode(2);
        XcBarcodeScanner.setScanResultBroadcast("scan.action", "scan.extra");
        XcBarcodeScanner.setDataMatrixWithSeparators(true);
        XcBarcodeScanner.setDataMatrixMaxOutputLength(256);
        Map<String, Object> expected = new HashMap<>();
        expected.put("setOutputMethod", "2");
        expected.put("setSuccessNotification", "1");
        expected.put("enableSuccessIndicator", true);
        expected.put("setTimeout", 5);
        expected.put("setTextCase", "upper");
        expected.put("setTextPrefix", "<");
        expected.put("setTextPrefix2", "[");
        expected.put("setTextSuffix", ">");
        expected.put("setTextSuffix2", "]");
        expected.put("setMultiBarcodes", Arrays.asList(3, true));
        expected.put("setScanRegionSize", 8);
        expected.put("setAimerLightsMode", 1);
        expected.put("setFlashLightsMode", 2);
        expected.put("setScanResultBroadcast", Arrays.asList("scan.action", "scan.extra"));
        expected.put("setDataMatrixWithSeparators", true);
        expected.put("setDataMatrixMaxOutputLength", 256);
        // Whole-map equality also proves that no other setter was called and that values in range,
        // such as timeout 5 and region size 8, pass through unchanged.
        assertEquals(expected, service.settings);
    }

    @Test
    public void timeoutIsClampedAndAnOutOfRangeRegionSizeBecomesZero() {
        connect();
        // Values outside the range are expected to be clamped: 0 is raised to 1 and 12 lowered to
        // 9.
        XcBarcodeScanner.setTimeout(0);
        assertEquals(1, service.settings.get("setTimeout"));
        XcBarcodeScanner.setTimeout(12);
        assertEquals(9, service.settings.get("setTimeout"));
        // A region size of 9 is expected to arrive as 0, whereas 8 arrived unchanged in the test
        // of output settings.
        XcBarcodeScanner.setScanRegionSize(9);
        assertEquals(0, service.settings.get("setScanRegionSize"));
    }

    @Test
    public void savedSettingsComeBackAndResetReturnsToDefaults() {
        connect();
        XcBarcodeScanner.setTimeout(3);
        XcBarcodeScanner.saveSettings();
        XcBarcodeScanner.setTimeout(7);
        XcBarcodeScanner.loadSettings();
        // Saved at 3, changed to 7, loaded back to 3, so loadSettings restores the saved state
        // rather than keeping the latest value.
        assertEquals(3, service.settings.get("setTimeout"));
        XcBarcodeScanner.resetSettings();
        // Reset is expected to leave the service with no settings at all.
        assertEquals(Map.of(), service.settings);
    }

    @Test
    public void licenceRequestsReachTheServiceWhichRefusesThem() {
        connect();
        XcBarcodeScanner.activateLicense();
        XcBarcodeScanner.forceNetWorkActivate();
        // Both requests reach the service, in call order.
        assertEquals(List.of("activateLicense", "forceNetWorkActivate"), service.licenceRequests);
        assertEquals(0, XcBarcodeScanner.getLicenseState());
    }

    @Test
    public void lastDecodeImageComesBack() throws RemoteException {
        connect();
        scan("QR_CODE", "hello");
        XCImage image = XcBarcodeScanner.getLastDecodeImage();
        assertNotNull(image);
        // The image is the one made by the service's first decode, whose counter starts at 1, with
        // an 8 by 8 byte buffer.
        assertEquals(1, image.getId());
        assertEquals(8 * 8, image.getData().length);
    }

    @Test
    public void scanKeyFlagsReachTheService() {
        connect();
        XcBarcodeScanner.setFrontScanKeyEnable(true);
        XcBarcodeScanner.setLeftScanKeyEnable(false);
        XcBarcodeScanner.setRightScanKeyEnable(true);
        XcBarcodeScanner.setPoGoScanKeyEnable(false);
        assertEquals(Map.of("setFrontScanKeyEnable", true, "setLeftScanKeyEnable", false,
                "setRightScanKeyEnable", true, "setPoGoScanKeyEnable", false), service.settings);
    }

    @Test
    public void decodeModesReachTheServiceUnchangedAndReportTheirState() {
        connect();
        XcBarcodeScanner.startDecodeByMode(ScanModeType.LOOPING_MODE);
        // The enum constant reaches the service as the string "looping_mode".
        assertEquals("looping_mode", service.decodeMode);
        // Either a mode started by startDecodeByMode or monitoring scan counts as automatic
        // scanning.
        assertTrue(XcBarcodeScanner.isAutoScanningModeRunning());
        XcBarcodeScanner.stopDecodeByMode(ScanModeType.LOOPING_MODE);
        assertFalse(XcBarcodeScanner.isAutoScanningModeRunning());

        XcBarcodeScanner.setMonitoringSensitivity(0.5);
        XcBarcodeScanner.startMonitoringScan();
        assertTrue(XcBarcodeScanner.isAutoScanningModeRunning());
        XcBarcodeScanner.stopMonitoringScan();
        assertFalse(XcBarcodeScanner.isAutoScanningModeRunning());
        assertEquals(0.5, service.settings.get("setMonitoringSensitivity"));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void beforeTheServiceConnectsSettersDoNothingAndGettersAnswerDefaults() {
        // No idle follows init, so the connection is never delivered and every call below runs
        // with no service.
        serve(service);
        XcBarcodeScanner.init(context, new CustomScannerConnection() {
            @Override public void onConnected() { }
            @Override public void onDisconnected() { }
        });
        XcBarcodeScanner.registerSymResultCallback((symbology, code) -> results.add(code));
        XcBarcodeScanner.registerInnerCallback(results::add);
        XcBarcodeScanner.enableBarcodeType("QR_CODE", true);
        XcBarcodeScanner.suspendScanService();
        XcBarcodeScanner.setTimeout(5);
        XcBarcodeScanner.setScanRegionSize(3);
        XcBarcodeScanner.setTextSuffix1("]");
        XcBarcodeScanner.setPoGoScanKeyEnable(true);
        XcBarcodeScanner.startLoopScan();
        XcBarcodeScanner.startDecodeByMode(ScanModeType.MANUAL_MODE);
        XcBarcodeScanner.activateLicense();
        XcBarcodeScanner.forceNetWorkActivate();
        // Setters must do nothing and not throw, and getters must answer defaults: an empty
        // version, licence state 0, false and a null image.
        assertFalse(XcBarcodeScanner.isServiceBound());
        assertEquals("", XcBarcodeScanner.getServiceVersion());
        assertEquals(0, XcBarcodeScanner.getLicenseState());
        assertFalse(XcBarcodeScanner.isScanServiceSuspending());
        assertFalse(XcBarcodeScanner.isLoopScanRunning());
        assertFalse(XcBarcodeScanner.isBarcodeTypeEnabled("QR_CODE"));
        assertFalse(XcBarcodeScanner.isAutoScanningModeRunning());
        assertNull(XcBarcodeScanner.getLastDecodeImage());
    }

    /** A service whose every call fails as a dead one does. */
    private final IBinder dead = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            throw new DeadObjectException();
        }
    };

    /**
     * Binding to the dead binder and idling must not fail; the calls before the array are expected
     * to catch the RemoteException and return defaults, while the calls in the array are expected
     * to rethrow it wrapped.
     */
    @Test
    public void remoteExceptionsArePrintedUpToDataMatrixAndRethrownFromForceNetWorkActivateOn() {
        serve(dead);
        XcBarcodeScanner.init(context, (symbology, code) -> results.add(code));
        idle();
        XcBarcodeScanner.suspendScanService();
        XcBarcodeScanner.enableBarcodeType("QR_CODE", true);
        XcBarcodeScanner.enableBarcodeType("QR_CODE", false);
        XcBarcodeScanner.setTimeout(5);
        XcBarcodeScanner.setScanRegionSize(3);
        XcBarcodeScanner.activateLicense();
        XcBarcodeScanner.setDataMatrixMaxOutputLength(256);
        assertEquals("", XcBarcodeScanner.getServiceVersion());
        assertEquals(0, XcBarcodeScanner.getLicenseState());
        assertFalse(XcBarcodeScanner.isLoopScanRunning());
        assertNull(XcBarcodeScanner.getLastDecodeImage());

        // Returning methods such as isAutoScanningModeRunning fit Runnable because their result is
        // discarded.
        Runnable[] rethrowing = {
                XcBarcodeScanner::forceNetWorkActivate,
                () -> XcBarcodeScanner.setFrontScanKeyEnable(true),
                () -> XcBarcodeScanner.setLeftScanKeyEnable(true),
                () -> XcBarcodeScanner.setRightScanKeyEnable(true),
                () -> XcBarcodeScanner.setPoGoScanKeyEnable(true),
                () -> XcBarcodeScanner.startDecodeByMode(ScanModeType.MONITORING_MODE),
                () -> XcBarcodeScanner.stopDecodeByMode(ScanModeType.MONITORING_MODE),
                XcBarcodeScanner::startMonitoringScan,
                XcBarcodeScanner::stopMonitoringScan,
                () -> XcBarcodeScanner.setMonitoringSensitivity(0.5),
                XcBarcodeScanner::isAutoScanningModeRunning,
        };
        for (Runnable call : rethrowing) {
            try {
                call.run();
                // fail throws AssertionError, which the RuntimeException handler does not catch,
                // so a swallowed exception fails the test.
                fail("a RemoteException was swallowed");
            } catch (RuntimeException e) {
                // The cause must be exactly the DeadObjectException from the binder, not a
                // subclass or another wrapper.
                assertSame(DeadObjectException.class, e.getCause().getClass());
            }
        }
    }
}
