package com.obnovia.scanner;

interface IScannerCallBack {
    void onResult(String result);
}
