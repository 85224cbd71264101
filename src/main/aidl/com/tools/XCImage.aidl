package com.tools;

parcelable XCImage;
