/*
 * Holds one payment record: the factor it belongs to, its sum, offer and paid amount, the gateway
 * transaction id and the send state. Fields are set independently and Amount is not computed from
 * SumFactor and Offer here, so a caller that needs them consistent must set all three.
 */
package ListItem;

/**
 * A payment, or the pending pre-payment of a factor. TransactionId is the gateway's id and stays null
 * until set.
 */
public class ItemPayment {


    private int id;
    /**
     * Date and Time are separate strings stored as given, with no format check.
     */
    private String Date;
    private String Time;
    private int FactorId;
    private double SumFactor;
    private double Offer;
    private double Amount;
    private String TransactionId;
    private int SendState;
    /**
     * Defaults to 0 until setServerId is called.
     */
    private int ServerId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public int getFactorId() {
        return FactorId;
    }

    public void setFactorId(int factorId) {
        FactorId = factorId;
    }

    public double getSumFactor() {
        return SumFactor;
    }

    public void setSumFactor(double sumFactor) {
        SumFactor = sumFactor;
    }

    public double getOffer() {
        return Offer;
    }

    public void setOffer(double offer) {
        Offer = offer;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public int getSendState() {
        return SendState;
    }

    /**
     * Any int is accepted; the class gives no meaning to particular values.
     */
    public void setSendState(int sendState) {
        SendState = sendState;
    }

    public void setServerId(int serverId) {
        ServerId = serverId;
    }
}
