package com.zarinpal.billing.purchase;

/**
 * Stand-in for ZarinPal's purchase request (see com.zarinpal.ZarinPalBillingClient): it only holds
 * the merchant and the amount of the payment request; nothing is sent anywhere.
 */
public class Purchase {

    private final String merchantId;
    private final long amount;

    private Purchase(Builder builder) {
        merchantId = builder.merchantId;
        amount = builder.amount;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getMerchantId() {
        return merchantId;
    }

    public long getAmount() {
        return amount;
    }

    public static class Builder {
        private String merchantId;
        private long amount;

        /** The callback, description, mobile and email only shape the real gateway's page. */
        public Builder asPaymentRequest(String merchantId, long amount, String callbackUrl, String description, String mobile, String email) {
            this.merchantId = merchantId;
            this.amount = amount;
            return this;
        }

        public Purchase build() {
            return new Purchase(this);
        }
    }
}
