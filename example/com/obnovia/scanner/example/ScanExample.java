/*
 * The library's one example, run under Robolectric with the stand-in scan service from stubs/:
 * mvn -B -q test -Dtest=ScanExample -Dcodes=QR_CODE:hello,EAN13:4006381333931
 * It prints each code as "symbology: code", as it came back through the library's callback.
 */
package com.obnovia.scanner.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.obnovia.scanner.XcBarcodeScanner;
import com.obnovia.scannere3.StandInScanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The Robolectric runner supplies the Application and the shadows that let bindService be answered
 * in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanExample {

    @Test
    public void scan() throws Exception {
        // Each entry of -Dcodes becomes {symbology, code}; with no property the single code
        // QR_CODE:hello is used.
        List<String[]> codes = new ArrayList<>();
        for (String code : System.getProperty("codes", "QR_CODE:hello").split(",")) {
            // The limit of 2 splits at the first colon only, so "EAN13:4006381333931" gives
            // {"EAN13", "4006381333931"} and a code may itself hold colons; an entry with no colon
            // gives one element, and code[1] below then throws.
            codes.add(code.split(":", 2));
        }

        // The host's part: the stand-in answers the library's bind intent, the codes lie in view.
        Application context = RuntimeEnvironment.getApplication();
        StandInScanService service = new StandInScanService();
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.obnovia.scannere3.scanservice").setPackage("com.obnovia.scannere3"),
                new ComponentName("com.obnovia.scannere3", "ScanService"), service);
        for (String[] code : codes) {
            // Every code is put in view before anything is enabled or triggered, so none decodes
            // yet.
            service.show(code[0], code[1]);
        }

        // The app's part.
        XcBarcodeScanner.init(context, (symbology, result) -> System.out.println(symbology + ": " + result));
        // The connection callback is posted to the main looper; until it runs, the calls below
        // reach no service.
        shadowOf(Looper.getMainLooper()).idle();
        for (String[] code : codes) {
            XcBarcodeScanner.enableBarcodeType(code[0], true);
        }
        for (String[] code : codes) {
            // One trigger per code, because each startScan decodes a single code in view and then
            // lets go of the trigger.
            XcBarcodeScanner.startScan();
        }
        XcBarcodeScanner.deInit(context);
    }
}
