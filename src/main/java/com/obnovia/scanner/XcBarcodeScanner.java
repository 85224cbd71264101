/*
 * Static client for a barcode scanning service reached by binding an Android service, with all
 * state held in static fields shared by the whole process. Each of the three init overloads binds.
 * Its onServiceConnected stores the IScanner proxy in scanner and sets bound. The two result
 * overloads also register a stub that looks up the current static callback on every result, so
 * assigning that field redirects results without registering again. Most other wrappers copy
 * scanner into a local, return quietly or with a default when it is null, and otherwise forward
 * one call to the service. deInit unbinds and resets every static field, after which init can bind
 * again.
 */
package com.obnovia.scanner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tools.XCImage;

public class XcBarcodeScanner {
    /**
     * Non-null from init until deInit. The register methods treat null as not initialized, and
     * deInit needs this same instance to unbind.
     */
    public static ServiceConnection serviceConnection;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected and deInit; most methods read it
     * into a local before use.
     */
    public static IScanner scanner;
    /**
     * Turns true only when onServiceConnected runs, not when bindService is requested. It turns
     * false again on onServiceDisconnected or deInit. While it is true, all three init overloads
     * return before binding.
     */
    public static boolean bound;
    /**
     * Read afresh by the symbology stub on every result, so assigning a new value takes effect
     * without a call to the service. Assigning null mutes results.
     */
    public static ScannerSymResult scannerSymResult;
    /**
     * Same forwarding pattern as scannerSymResult, for the stub registered by the ScannerResult
     * overload of init.
     */
    public static ScannerResult scannerResult;

    /**
     * Initialize: binds to the scan service.
     * Call {@link #deInit(Context)} with the same context when done.
     * @param context
     * @param callback monitor service connection
     *
     */
    public static void init(Context context, CustomScannerConnection callback) {

        // When already bound this returns before anything else runs. The callback passed on a
        // repeat call is therefore not attached to the existing connection.
        if(bound){
            return;
        }
        // The callback is captured by this anonymous connection rather than stored in a static
        // field. No result callback is registered with the service here, so results need
        // registerSymResultCallback or registerInnerCallback once connected.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                scanner = IScanner.Stub.asInterface(service);
                // A Handler created this way uses the looper of the current thread. Android runs
                // ServiceConnection callbacks on the main thread, so onConnected runs there too.
                final Handler handler = new Handler();
                // The runnable can only run after this method has returned on the same looper. By
                // then scanner is set and bound = true has executed, so onConnected can call the
                // other wrappers right away, 500 ms after the connection.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onConnected();
                    }
                }, 500);
                bound = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The app is told before the proxy is cleared. Only this overload reports
                // disconnects to the app.
                callback.onDisconnected();
                scanner = null;
                bound=false;
            }
        };

        Intent bindIntent = new Intent();
        // The action plus an explicit package target exactly one service.
        bindIntent.setAction("com.obnovia.scannere3.scanservice");
        bindIntent.setPackage("com.obnovia.scannere3");
        // BIND_AUTO_CREATE starts the service if it is not running. The returned boolean is not
        // checked; if binding fails, no connection callback arrives and bound stays false.
        context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    /**
     * register callback: {@link ScannerSymResult#onResult(String, String)} for receiving scanning results
     *
     * @param callback receives symbology and barcode value.
     * Setting this callback method when your view is onResume, at the same time
     * Setting null when your view is onPause
     */
    public static void registerSymResultCallback(ScannerSymResult callback) {
        // Needs a live connection. Before onServiceConnected or after deInit, scanner is null and
        // the method returns without storing the callback.
        if (serviceConnection == null || scanner == null)
            return;
        // Stored before the remote call so the stub forwards to it as soon as results arrive.
        // Passing null, as the docs suggest for onPause, leaves the stub registered but silent.
        scannerSymResult = callback;
        try {
            // Each call hands the service a new stub object. That stub forwards to whatever
            // scannerSymResult holds when a result is delivered, not necessarily the callback
            // given here.
            scanner.registerSymbologyResultCallback(new IScannerSymResultCallBack.Stub() {
                @Override
                public void onResult(String symbology, String result) throws RemoteException {
                    ScannerSymResult callback = XcBarcodeScanner.scannerSymResult;
                    if (callback != null) {
                        callback.onResult(symbology, result);
                    }
                }
            });
        } catch (RemoteException e) {
            // A failed registration is only printed; scannerSymResult has already been replaced.
            e.printStackTrace();
        }
    }


    /**
     * Initialize: binds to the scan service.
     * Call {@link #deInit(Context)} with the same context when done.
     * @param context
     * @param callback register basic callback
     *
     */
    public static void init(Context context, ScannerResult callback) {
        // Assigned before the bound check. Calling this overload again while bound just replaces
        // the receiver that the existing stub forwards to, with no new bind.
        scannerResult = callback;
        if(bound){
            return;
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                scanner = IScanner.Stub.asInterface(service);
                // Registration runs inside onServiceConnected, so it is repeated every time this
                // connection is established. A RemoteException here is only printed, and bound is
                // still set to true below.
                try {
                    scanner.registerCallback(new IScannerCallBack.Stub() {
                        @Override
                        public void onResult(String result) throws RemoteException {
                            // Logs each result with whether a receiver is set. This shows results
                            // arriving after deInit or after the field was set to null.
                            Log.d("XcBarcodeScanner","init registerCallback XcBarcodeScanner.scannerResult is null="+(XcBarcodeScanner.scannerResult==null));
                            // Reading the static field into a local keeps the null check and the
                            // call on the same object, even if the field changes in between.
                            ScannerResult xcbarcodeCallback = XcBarcodeScanner.scannerResult;
                            if (xcbarcodeCallback != null) {
                                xcbarcodeCallback.onResult(result);
                            }
                        }
                    });
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                bound = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // No app callback hears about the disconnect. scannerResult is kept, so if
                // onServiceConnected runs again, the new stub forwards to the same receiver.
                scanner = null;
                bound=false;
            }
        };
        Intent bindIntent = new Intent();
        bindIntent.setAction("com.obnovia.scannere3.scanservice");
        bindIntent.setPackage("com.obnovia.scannere3");
        context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Initialize: binds to the scan service.
     * Call {@link #deInit(Context)} with the same context when done.
     * @param context
     * @param callback register symbology result callback
     *
     */
    public static void init(Context context, ScannerSymResult callback) {
        // Same early assignment as the ScannerResult overload: a repeat call while bound only
        // swaps scannerSymResult.
        scannerSymResult = callback;
        if(bound){
            return;
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                scanner = IScanner.Stub.asInterface(service);
                try {
                    // The symbology-aware stub delivers both the symbology name and the barcode
                    // value, following the same forwarding rule as registerSymResultCallback.
                    scanner.registerSymbologyResultCallback(new IScannerSymResultCallBack.Stub() {
                        @Override
                        public void onResult(String symbology, String result) throws RemoteException {
                            Log.d("XcBarcodeScanner","init registerSymbologyResultCallback XcBarcodeScanner.scannerSymResult is null="+(XcBarcodeScanner.scannerSymResult==null));
                            ScannerSymResult symResultCallback = XcBarcodeScanner.scannerSymResult;
                            if (symResultCallback != null) {
                                symResultCallback.onResult(symbology,result);
                            }
                        }
                    });
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                bound = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the proxy and the flag are cleared; scannerSymResult survives until deInit.
                scanner = null;
                bound=false;
            }
        };
        Intent bindIntent = new Intent();
        bindIntent.setAction("com.obnovia.scannere3.scanservice");
        bindIntent.setPackage("com.obnovia.scannere3");
        context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Please call this function after the first callback{@link CustomScannerConnection#onConnected()}
     *
     * @param callback receives scanning results
     */
    @Deprecated
    public static void registerInnerCallback(ScannerResult callback) {
        // Same guard as registerSymResultCallback. Before onConnected, scanner is null and nothing
        // is registered.
        if (serviceConnection == null || scanner == null)
            return;
        try {
            // The callback is captured by the stub instead of going through a static field. It
            // cannot be swapped later, and the field resets in deInit do not reach it.
            scanner.registerInnerCallback(new IScannerCallBack.Stub() {
                @Override
                public void onResult(String result) throws RemoteException {
                    callback.onResult(result);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * De-initialize: unbind the service and stop listening for result callbacks
     * Call it in onDestroy() to clean up
     *
     * @param context
     */
    public static void deInit(Context context) {
        // A null connection means init never ran or deInit already did, so a second deInit does
        // nothing.
        if (serviceConnection != null) {
            try {
                // Must be given the context that bound. Unbinding a connection Android does not
                // know about throws IllegalArgumentException, which is logged here. unbindService
                // does not invoke onServiceDisconnected, so CustomScannerConnection.onDisconnected
                // is not called on this path.
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                Log.e("XcBarcodeScanner", "Service not registered!");
            } finally {
                // The finally block resets all shared state even when unbinding threw, so a later
                // init starts from scratch.
                serviceConnection = null;
                scanner = null;
                scannerSymResult = null;
                scannerResult = null;
                bound = false;
            }
        }
    }

    /**
     * check service state
     *
     * @return true is already bound, otherwise false
     */
    public static boolean isServiceBound() {
        // Reflects only the flag, which is set in onServiceConnected. It is false between init and
        // the first connection.
        return bound;
    }

    /**
     * check scan service version
     *
     * @return version
     */
    public static String getServiceVersion() {
        // An empty string is returned both when not connected and when the remote call fails.
        String result = "";
        if (scanner == null) {
            return result;
        }
        try {
            result = scanner.getServiceVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * check scanner sdk version
     *
     * @return version
     */
    public static String getSdkVersion(Context context) {
        // Returns the compile-time constant from BuildConfig, so it works before init and without
        // the service. The context argument is not read.
        return BuildConfig.SCANNER_SDK_VERSION;
    }

    /**
     * suspend scanning service
     */
    public static void suspendScanService() {
        // Snapshot of the shared proxy. The null check and the call use the same object even if
        // onServiceDisconnected or deInit clears the field meanwhile.
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            scannerService.suspendScanService();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * resume scanning service
     */
    public static void resumeScanService() {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            scannerService.resumeScanService();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * get scan service suspending state
     *
     * @return true is suspending, otherwise false
     */
    public static boolean isScanServiceSuspending() {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return false;
        }
        // false is returned when not connected, when the call fails, and when the service answers
        // false. The three cases look the same.
        boolean result = false;
        try {
            result = scannerService.isScanServiceSuspending();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * set output method
     *
     * @param method output method
     */
    public static void setOutputMethod(String method) {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            // The method string is forwarded unchecked; which values are accepted is up to the
            // service.
            scannerService.setOutputMethod(method);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * start scanning
     */
    public static void startScan() {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            // Silently does nothing when disconnected, so a trigger sent before onConnected is
            // lost.
            scannerService.startScan();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * stop scanning
     */
    public static void stopScan() {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            scannerService.stopScan();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * set code reading interval
     *
     * @param interval value is time
     *                 <p>
     *                 this method is used for loop scanning mode
     */
    public static void setLoopScanInterval(int interval) {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            // Forwarded with no range check. A value set while disconnected is dropped, so set it
            // after connecting and before starting looping mode.
            scannerService.setLoopScanInterval(interval);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * start loop scanning
     */
    public static void startLoopScan() {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            scannerService.startLoopScan();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * stop loop scanning
     */
    public static void stopLoopScan() {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            // Pairs with startLoopScan; isLoopScanRunning reports the state from the service.
            scannerService.stopLoopScan();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * check loop scanning state
     *
     * @return true means running, otherwise false
     */
    public static boolean isLoopScanRunning() {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return false;
        }
        boolean result = false;
        try {
            // Same default-false rule as isScanServiceSuspending.
            result = scannerService.isLoopScanRunning();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * check special symbology state
     *
     * @param barcodeType barcode type
     * @return true is enabled, false is disabled
     */
    public static boolean isBarcodeTypeEnabled(String barcodeType) {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return false;
        }
        boolean result = false;
        try {
            // false also when disconnected, so a disabled symbology and a missing connection look
            // alike.
            result = scannerService.isBarcodeTypeEnabled(barcodeType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * enable or disable barcode code type
     *
     * @param barcodeType barcode type
     * @param enabled     true is enabling, false is disabling
     *                    <p>
     *                    such as: enableBarcodeType(barcodeType, true) enables it,
     *                    enableBarcodeType(barcodeType, false) disables it
     */
    public static void enableBarcodeType(String barcodeType, boolean enabled) {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        // One boolean selects between two separate remote methods. For example,
        // enableBarcodeType(t, false) ends in disableBarcodeType(t).
        if (enabled) {
            try {
                scannerService.enableBarcodeType(barcodeType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            try {
                scannerService.disableBarcodeType(barcodeType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * success notification settings in scanning
     *
     * @param settingNum notification setting
     */
    public static void setSuccessNotification(String settingNum) {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            // The setting string is forwarded unchanged.
            scannerService.setSuccessNotification(settingNum);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * enable success indicator
     *
     * @param enabled true:enabled indicator, false:disabled indicator
     */
    public static void enableSuccessIndicator(boolean enabled) {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }

        try {
            // The flag is forwarded unchanged; there is no local copy of the setting.
            scannerService.enableSuccessIndicator(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * set timeout
     *
     * @param timeout clamped to [1,9]
     */
    public static void setTimeout(int timeout) {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        // Clamping happens only after the connection check. For example, 0 or -3 becomes 1, 15
        // becomes 9, and 4 passes through as 4.
        if (timeout <= 0)
            timeout = 1;
        else if (timeout > 9)
            timeout = 9;
        try {
            scannerService.setTimeout(timeout);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * set code text letter case
     *
     * @param textCaseMode letter case mode
     */
    public static void setTextCase(String textCaseMode) {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            // Mode string forwarded unchecked.
            scannerService.setTextCase(textCaseMode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * set the first prefix char
     *
     * @param firstPrefix the first prefix char
     */
    public static void setTextPrefix(String firstPrefix) {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            // Prefix strings go to the service unchanged; setTextPrefix2 sets the second prefix
            // separately.
            scannerService.setTextPrefix(firstPrefix);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * set the second prefix char
     *
     * @param secondPrefix the second prefix char
     */
    public static void setTextPrefix2(String secondPrefix) {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            scannerService.setTextPrefix2(secondPrefix);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * set the first suffix char
     *
     * @param firstSuffix the first suffix char
     */
    public static void setTextSuffix(String firstSuffix) {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            scannerService.setTextSuffix(firstSuffix);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * set the second suffix char
     *
     * @param secondSuffix the second suffix char
     */
    public static void setTextSuffix1(String secondSuffix) {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            // Forwards to the service's setTextSuffix2, the counterpart of setTextPrefix2. No
            // method in this class is named setTextSuffix2.
            scannerService.setTextSuffix2(secondSuffix);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * load settings
     * <p>
     * load saved settings by call saveSettings()
     */
    public static void loadSettings() {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            // Stored settings live in the service. loadSettings restores what saveSettings stored
            // there, and both do nothing when disconnected.
            scannerService.loadSettings();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * save settings
     * <p>
     * you can reload the settings by call loadSettings()
     */
    public static void saveSettings() {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            scannerService.saveSettings();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * reset settings to default
     */
    public static void resetSettings() {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            // Resets on the service side. Settings saved earlier are not touched by this call
            // itself.
            scannerService.resetSettings();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * set multi-barcodes opened
     *
     * @param num     number of barcodes
     * @param enabled multi-barcode option flag
     */
    public static void setMultiBarcodes(int num, boolean enabled) {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            // num and enabled are forwarded with no range check.
            scannerService.setMultiBarcodes(num, enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * setScanRegionSize
     *
     * @param num value is (0-8), anything else becomes 0
     */
    public static void setScanRegionSize(int num) {
        // Normalised before the connection check. For example, 5 stays 5 while 9 or -1 becomes 0.
        switch (num){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                break;
            default:
                num = 0;
        }
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            scannerService.setScanRegionSize(num);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }



    /**
     * setAimerLightsMode
     *
     * @param mode aimer lights mode
     */
    public static void setAimerLightsMode(int mode) {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            // Mode integers are forwarded unchecked, as in setFlashLightsMode.
            scannerService.setAimerLightsMode(mode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * setFlashLightsMode
     *
     * @param mode flash lights mode
     */
    public static void setFlashLightsMode(int mode) {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            scannerService.setFlashLightsMode(mode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * getLicenseState
     *
     * @return license state, 0 if the service is not connected or the call fails
     */
    public static int getLicenseState() {
        // Reads the field directly. 0 is returned when not connected and on a failed call, so a
        // state of 0 from the service cannot be told apart from them.
        int state = 0;
        if (scanner == null)
            return state;
        try {
            state = scanner.getLicenseState();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * activateLicense
     */


    public static void activateLicense() {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            // Returns immediately; any result shows only through getLicenseState.
            scannerService.activateLicense();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the image the service sends back as a parcelled XCImage. It returns null when not
     * connected or when the call fails.
     */
    public static XCImage getLastDecodeImage() {
        XCImage image = null;
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return image;
        }
        try {
            image = scannerService.getLastDecodeImage();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * setScanResultBroadcastModel
     *
     * @param action,extra
     * 设置扫码结果发送广播的action,extra
     *
     */

    public static void setScanResultBroadcast(String action,String extra){
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            // Both strings are forwarded unchanged in one call.
            scannerService.setScanResultBroadcast(action,extra);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }



    public static void setDataMatrixWithSeparators(boolean enabled) {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            scannerService.setDataMatrixWithSeparators(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The length is forwarded with no range check.
     */
    public static void setDataMatrixMaxOutputLength(int outputLength) {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            scannerService.setDataMatrixMaxOutputLength(outputLength);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * From this method on, a RemoteException is rethrown wrapped in RuntimeException instead of
     * being printed. Callers therefore see failed remote calls as unchecked exceptions, while a
     * missing connection still returns silently.
     */
    public static void forceNetWorkActivate() {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            scannerService.forceNetWorkActivate();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each physical scan key has its own switch; the flag is forwarded unchanged. The same holds
     * for the left, right and PoGo keys below.
     */
    public static void setFrontScanKeyEnable(boolean enabled) {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            scannerService.setFrontScanKeyEnable(enabled);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public static void setLeftScanKeyEnable(boolean enabled) {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            scannerService.setLeftScanKeyEnable(enabled);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public static void setRightScanKeyEnable(boolean enabled) {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            scannerService.setRightScanKeyEnable(enabled);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public static void setPoGoScanKeyEnable(boolean enabled) {
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            scannerService.setPoGoScanKeyEnable(enabled);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * start Decode ByMode
     * @param mode
     */
    public static void startDecodeByMode(String mode) {
        // mode is expected to be one of the ScanModeType strings and is forwarded unchecked.
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            scannerService.startDecodeByMode(mode);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * stop Decode ByMode
     * @param mode
     */
    public static void stopDecodeByMode(String mode) {
        // Takes the same mode string that was started.
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            scannerService.stopDecodeByMode(mode);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * start monitoring scan
     */
    public static void startMonitoringScan(){
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            // Starts and stops monitoring directly, apart from startDecodeByMode with
            // MONITORING_MODE.
            scannerService.startMonitoringScan();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * stop monitoring scan
     */
    public static void stopMonitoringScan(){
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            scannerService.stopMonitoringScan();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * setMonitoringSensitivity
     * @param value
     */
    public static void setMonitoringSensitivity(double value){
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return;
        }
        try {
            // The sensitivity is forwarded with no range check.
            scannerService.setMonitoringSensitivity(value);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * isAutoScanningModeRunning
     * @return
     */
    public static boolean isAutoScanningModeRunning(){
        // Unlike isLoopScanRunning, a failed call throws. false is returned without a remote call
        // only when disconnected.
        boolean result = false;
        IScanner scannerService = scanner;
        if (scannerService == null) {
            return false;
        }
        try {
            result = scannerService.isAutoScanningModeRunning();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return result;
    }
}
