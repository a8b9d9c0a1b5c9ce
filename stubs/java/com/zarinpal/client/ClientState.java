package com.zarinpal.client;

/**
 * Stand-in for ZarinPal's client state (see com.zarinpal.ZarinPalBillingClient). The stand-in
 * client is ready as soon as it is built.
 */
public enum ClientState {
    READY
}
