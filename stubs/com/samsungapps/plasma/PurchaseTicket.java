package com.samsungapps.plasma;

/** Stand-in for the Samsung store SDK: purchase ticket; no member is called. */
public class PurchaseTicket {
}
