/*
 * Callback type that receives the symbology name and the decoded code.
 */
package com.obnovia.scanner;

public interface ScannerSymResult {
    void onResult(String symbology, String result);
}
