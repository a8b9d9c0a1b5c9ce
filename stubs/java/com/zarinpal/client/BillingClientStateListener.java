package com.zarinpal.client;

/**
 * Stand-in for ZarinPal's client state callback (see com.zarinpal.ZarinPalBillingClient).
 */
public interface BillingClientStateListener {

    void onClientSetupFinished(ClientState state);

    void onClientServiceDisconnected();
}
