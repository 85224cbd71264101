/*
 * Stand-in for the handheld's scan service (package com.obnovia.scannere3), the device's own
 * program, which can't be had here. It is not that service: it only keeps what the library hands
 * it and decodes the codes that the caller standing in for the world puts in front of it with
 * show(), so that XcBarcodeScanner's calls run under Robolectric. It always refuses a licence.
 */
package com.obnovia.scannere3;

import com.obnovia.scanner.IScanner;
import com.obnovia.scanner.IScannerCallBack;
import com.obnovia.scanner.IScannerSymResultCallBack;
import com.tools.XCImage;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StandInScanService extends IScanner.Stub {
    public static final String VERSION = "stand-in 1.0";

    /** What each setter was last given, under the setter's name: one value, or a list of them. */
    public final Map<String, Object> settings = new HashMap<>();
    /** Each licence request that reached the service, by method name; every one was refused. */
    public final List<String> licenceRequests = new ArrayList<>();
    /** The mode that startDecodeByMode started, until stopDecodeByMode stops it; else null. */
    public String decodeMode;

    private final Map<String, Object> saved = new HashMap<>();
    private final Set<String> enabledTypes = new HashSet<>();
    private final List<IScannerCallBack> callbacks = new ArrayList<>();
    private final List<IScannerSymResultCallBack> symCallbacks = new ArrayList<>();
    /** Codes in front of the scanner, each {symbology, code}, in the order they were shown. */
    private final List<String[]> inView = new ArrayList<>();
    private boolean suspended;
    private boolean triggered;
    private boolean loopRunning;
    private boolean monitoring;
    private int decodes;
    private XCImage lastImage;

    /** Puts a code in front of the scanner; it is decoded once, when the service scans it. */
    public void show(String symbology, String code) throws RemoteException {
        inView.add(new String[]{symbology, code});
        decode();
    }

    private void decode() throws RemoteException {
        if (suspended || !(triggered || loopRunning || monitoring || decodeMode != null)) {
            return;
        }
        for (Iterator<String[]> it = inView.iterator(); it.hasNext(); ) {
            String[] seen = it.next();
            if (!enabledTypes.contains(seen[0])) {
                continue;
            }
            it.remove();
            triggered = false;
            lastImage = new XCImage(new byte[8 * 8], 8, 8, 8, ++decodes, "STANDIN");
            for (IScannerCallBack callback : callbacks) {
                callback.onResult(seen[1]);
            }
            for (IScannerSymResultCallBack callback : symCallbacks) {
                callback.onResult(seen[0], seen[1]);
            }
            decode();
            return;
        }
    }

    private void set(String name, Object... values) {
        settings.put(name, values.length == 1 ? values[0] : Arrays.asList(values));
    }

    @Override public void registerCallback(IScannerCallBack callback) { callbacks.add(callback); }
    @Override public void registerInnerCallback(IScannerCallBack callback) { callbacks.add(callback); }
    @Override public void registerSymbologyResultCallback(IScannerSymResultCallBack callback) { symCallbacks.add(callback); }
    @Override public String getServiceVersion() { return VERSION; }
    @Override public void suspendScanService() { suspended = true; }
    @Override public void resumeScanService() throws RemoteException { suspended = false; decode(); }
    @Override public boolean isScanServiceSuspending() { return suspended; }
    @Override public void setOutputMethod(String method) { set("setOutputMethod", method); }
    @Override public void startScan() throws RemoteException { triggered = true; decode(); }
    @Override public void stopScan() { triggered = false; }
    @Override public void setLoopScanInterval(int interval) { set("setLoopScanInterval", interval); }
    @Override public void startLoopScan() throws RemoteException { loopRunning = true; decode(); }
    @Override public void stopLoopScan() { loopRunning = false; }
    @Override public boolean isLoopScanRunning() { return loopRunning; }
    @Override public boolean isBarcodeTypeEnabled(String barcodeType) { return enabledTypes.contains(barcodeType); }
    @Override public void enableBarcodeType(String barcodeType) throws RemoteException { enabledTypes.add(barcodeType); decode(); }
    @Override public void disableBarcodeType(String barcodeType) { enabledTypes.remove(barcodeType); }
    @Override public void setSuccessNotification(String settingNum) { set("setSuccessNotification", settingNum); }
    @Override public void enableSuccessIndicator(boolean enabled) { set("enableSuccessIndicator", enabled); }
    @Override public void setTimeout(int timeout) { set("setTimeout", timeout); }
    @Override public void setTextCase(String textCaseMode) { set("setTextCase", textCaseMode); }
    @Override public void setTextPrefix(String firstPrefix) { set("setTextPrefix", firstPrefix); }
    @Override public void setTextPrefix2(String secondPrefix) { set("setTextPrefix2", secondPrefix); }
    @Override public void setTextSuffix(String firstSuffix) { set("setTextSuffix", firstSuffix); }
    @Override public void setTextSuffix2(String secondSuffix) { set("setTextSuffix2", secondSuffix); }
    @Override public void loadSettings() { settings.clear(); settings.putAll(saved); }
    @Override public void saveSettings() { saved.clear(); saved.putAll(settings); }
    @Override public void resetSettings() { settings.clear(); }
    @Override public void setMultiBarcodes(int num, boolean enabled) { set("setMultiBarcodes", num, enabled); }
    @Override public void setScanRegionSize(int num) { set("setScanRegionSize", num); }
    @Override public void setAimerLightsMode(int mode) { set("setAimerLightsMode", mode); }
    @Override public void setFlashLightsMode(int mode) { set("setFlashLightsMode", mode); }
    @Override public int getLicenseState() { return 0; }
    @Override public void activateLicense() { licenceRequests.add("activateLicense"); }
    @Override public XCImage getLastDecodeImage() { return lastImage; }
    @Override public void setScanResultBroadcast(String action, String extra) { set("setScanResultBroadcast", action, extra); }
    @Override public void setDataMatrixWithSeparators(boolean enabled) { set("setDataMatrixWithSeparators", enabled); }
    @Override public void setDataMatrixMaxOutputLength(int outputLength) { set("setDataMatrixMaxOutputLength", outputLength); }
    @Override public void forceNetWorkActivate() { licenceRequests.add("forceNetWorkActivate"); }
    @Override public void setFrontScanKeyEnable(boolean enabled) { set("setFrontScanKeyEnable", enabled); }
    @Override public void setLeftScanKeyEnable(boolean enabled) { set("setLeftScanKeyEnable", enabled); }
    @Override public void setRightScanKeyEnable(boolean enabled) { set("setRightScanKeyEnable", enabled); }
    @Override public void setPoGoScanKeyEnable(boolean enabled) { set("setPoGoScanKeyEnable", enabled); }
    @Override public void startDecodeByMode(String mode) throws RemoteException { decodeMode = mode; decode(); }
    @Override public void stopDecodeByMode(String mode) { if (mode.equals(decodeMode)) decodeMode = null; }
    @Override public void startMonitoringScan() throws RemoteException { monitoring = true; decode(); }
    @Override public void stopMonitoringScan() { monitoring = false; }
    @Override public void setMonitoringSensitivity(double value) { set("setMonitoringSensitivity", value); }
    @Override public boolean isAutoScanningModeRunning() { return monitoring || decodeMode != null; }
}
