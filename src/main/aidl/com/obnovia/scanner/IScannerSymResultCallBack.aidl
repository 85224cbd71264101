package com.obnovia.scanner;

interface IScannerSymResultCallBack {
    void onResult(String symbology, String result);
}
