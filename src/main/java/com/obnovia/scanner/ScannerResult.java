/*
 * Callback type that receives only the decoded code text.
 */
package com.obnovia.scanner;

public interface ScannerResult {
    void onResult(String result);
}
