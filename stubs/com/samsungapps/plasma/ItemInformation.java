package com.samsungapps.plasma;

/** Stand-in for the Samsung store SDK: item information; no member is called. */
public class ItemInformation {
}
