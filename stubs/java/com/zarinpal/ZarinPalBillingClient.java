package com.zarinpal;

import android.content.Context;

import com.zarinpal.billing.purchase.Purchase;
import com.zarinpal.client.BillingClientStateListener;
import com.zarinpal.client.ClientState;
import com.zarinpal.provider.core.future.FutureCompletionListener;
import com.zarinpal.provider.core.future.TaskResult;
import com.zarinpal.provider.model.response.Receipt;

/**
 * Stand-in for the ZarinPal payment gateway client (com.zarinpal in-app billing), which no
 * registry serves. It never calls out: every payment answers unpaid, as a failed result. Only test
 * code may set {@link #testPaidTransactionId}; while it is set, a payment answers paid with a
 * receipt carrying that transaction id and the purchase amount.
 */
public class ZarinPalBillingClient {

    /** Set by tests only: the transaction id of a paid answer. Null means every payment is unpaid. */
    public static String testPaidTransactionId = null;

    private ZarinPalBillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Answers the purchase on the calling thread. Unpaid is a failed result whose failure says so.
     */
    public void launchBillingFlow(Purchase purchase, FutureCompletionListener<Receipt> listener) {
        String transactionId = testPaidTransactionId;
        if (transactionId == null) {
            listener.onComplete(TaskResult.failure(new IllegalStateException(
                    "payment gateway stand-in: " + purchase.getAmount() + " for " + purchase.getMerchantId() + " not paid")));
        } else {
            listener.onComplete(TaskResult.success(new Receipt(transactionId, purchase.getAmount(), true)));
        }
    }

    /**
     * Builds the client. The options only shape the real gateway's screen, so the stand-in ignores them.
     */
    public static class Builder {
        private BillingClientStateListener listener;

        Builder(Context context) {
        }

        public Builder enableShowInvoice() {
            return this;
        }

        public Builder setListener(BillingClientStateListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setNightMode(int nightMode) {
            return this;
        }

        /** The stand-in needs no connection, so the listener hears at once that it is ready. */
        public ZarinPalBillingClient build() {
            ZarinPalBillingClient client = new ZarinPalBillingClient();
            if (listener != null) {
                listener.onClientSetupFinished(ClientState.READY);
            }
            return client;
        }
    }
}
