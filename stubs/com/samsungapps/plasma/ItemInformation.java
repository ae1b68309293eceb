package com.samsungapps.plasma;

/** Stand-in for the Samsung store SDK's item information. */
public class ItemInformation {
}
