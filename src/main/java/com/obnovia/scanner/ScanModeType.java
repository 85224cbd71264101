package com.obnovia.scanner;

/**
 * Mode names handed unchanged to startDecodeByMode and stopDecodeByMode, and from there to the
 * service; changing a value changes what the service receives.
 */
public class ScanModeType {

    /**
     * Loop scanning mode:
     * before calling {@link XcBarcodeScanner#startDecodeByMode(String)} to start this mode, call {@link XcBarcodeScanner#setLoopScanInterval(int)}
     * to set the loop scanning interval
     * <p>
     * eg:
     * setLoopScanInterval(2000);
     * startDecodeByMode(ScanModeType.LOOPING_MODE);
     * <p>
     * If you want to stop reading codes, call {@link XcBarcodeScanner#stopDecodeByMode(String)} method;
     */
    public static final String LOOPING_MODE = "looping_mode";

    /**
     * Manual scanning mode.
     * <p>
     * If you want to stop reading codes, call {@link XcBarcodeScanner#stopDecodeByMode(String)} method;
     */
    public static final String MANUAL_MODE = "manual_mode";

    /**
     * Monitoring scanning mode:
     * You can use the {@link XcBarcodeScanner#setMonitoringSensitivity(double)} method to adjust the sensitivity.
     * <p>
     * If you want to stop reading codes, call {@link XcBarcodeScanner#stopDecodeByMode(String)} method;
     */
    public static final String MONITORING_MODE = "monitoring_mode";
}
