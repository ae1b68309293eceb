package com.samsungapps.plasma;

/** Stand-in for the Samsung store SDK's purchase ticket. */
public class PurchaseTicket {
}
