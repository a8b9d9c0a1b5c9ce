package com.zarinpal.billing.purchase;

/**
 * Stand-in for ZarinPal's purchase request (see com.zarinpal.ZarinPalBillingClient): it only holds
 * the payment request's values; nothing is sent anywhere.
 */
public class Purchase {

    private final String merchantId;
    private final long amount;
    private final String callbackUrl;
    private final String description;
    private final String mobile;
    private final String email;

    private Purchase(Builder builder) {
        merchantId = builder.merchantId;
        amount = builder.amount;
        callbackUrl = builder.callbackUrl;
        description = builder.description;
        mobile = builder.mobile;
        email = builder.email;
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
        private String merchantId, callbackUrl, description, mobile, email;
        private long amount;

        public Builder asPaymentRequest(String merchantId, long amount, String callbackUrl, String description, String mobile, String email) {
            this.merchantId = merchantId;
            this.amount = amount;
            this.callbackUrl = callbackUrl;
            this.description = description;
            this.mobile = mobile;
            this.email = email;
            return this;
        }

        public Purchase build() {
            return new Purchase(this);
        }
    }
}
