/*
 * Receives notice when the scan service connects or disconnects.
 */
package com.obnovia.scanner;

public interface CustomScannerConnection {
    void onConnected();
    void onDisconnected();
}
