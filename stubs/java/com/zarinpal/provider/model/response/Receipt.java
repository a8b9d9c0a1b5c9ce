package com.zarinpal.provider.model.response;

/**
 * Stand-in for ZarinPal's payment receipt (see com.zarinpal.ZarinPalBillingClient): the
 * transaction id, the amount paid and whether the payment succeeded.
 */
public class Receipt {

    private final String transactionID;
    private final long amount;
    private final boolean success;

    public Receipt(String transactionID, long amount, boolean success) {
        this.transactionID = transactionID;
        this.amount = amount;
        this.success = success;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public long getAmount() {
        return amount;
    }

    public boolean isSuccess() {
        return success;
    }
}
