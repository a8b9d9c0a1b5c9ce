/*
 * Holds one factor as a mutable record. It combines header values (ids, description, signature and
 * document strings, date and time strings, state codes, totals and shipping data) with two lists:
 * itemFactorKalaList lines and ItemPayment entries. Each field has a getter and setter with no
 * validation, and no value is derived from another, so keeping the totals and counts consistent
 * with the lists rests with the caller.
 */
package ListItem;

import java.util.ArrayList;

public class itemFactorList {



    private int factorId;
    /**
     * customerId and serverId are long while factorId is int. Assigning either long into factorId
     * needs a cast, which drops the high bits.
     */
    private long customerId;
    private String factorDesc;
    private String signature;
    private String document;
    private String date;
    private String time;
    private int factorState;
    private int sendState;
    /**
     * factorSum, factorPayable and kalaCount are stored as given and not recomputed from
     * itemFactorKalaLists, so kalaCount can differ from that list's size.
     */
    private double factorSum;
    private double factorPayable;
    private long serverId;
    private int kalaCount;
    private int payType;
    private int payTime;
    private int delivery;
    /**
     * shippingType and shippingCost are set independently, so changing the type does not update
     * the cost.
     */
    private int shippingType;
    private double shippingCost;


    /**
     * Both lists are null until set. The setter stores the caller's ArrayList without copying and
     * the getter returns that same instance, so adding or removing elements through either path
     * changes this object's contents.
     */
    private ArrayList<itemFactorKalaList> itemFactorKalaLists;
    private ArrayList<ItemPayment> itemPayment;





    public int getFactorId() {
        return factorId;
    }

    public void setFactorId(int factorId) {
        this.factorId = factorId;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public String getFactorDesc() {
        return factorDesc;
    }

    public void setFactorDesc(String factorDesc) {
        this.factorDesc = factorDesc;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getFactorState() {
        return factorState;
    }

    public void setFactorState(int factorState) {
        this.factorState = factorState;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public double getFactorSum() {
        return factorSum;
    }

    public void setFactorSum(double factorSum) {
        this.factorSum = factorSum;
    }

    public double getFactorPayable() {
        return factorPayable;
    }

    public void setFactorPayable(double factorPayable) {
        this.factorPayable = factorPayable;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    /**
     * The accessors for kalaCount, payType, payTime and delivery keep the lowercase spelling, as
     * in getkalaCount and setdelivery.
     */
    public int getkalaCount() {
        return kalaCount;
    }

    public void setkalaCount(int kalaCount) {
        this.kalaCount = kalaCount;
    }

    public int getpayType() {
        return payType;
    }

    public void setpayType(int payType) {
        this.payType = payType;
    }

    public int getpayTime() {
        return payTime;
    }

    public void setpayTime(int payTime) {
        this.payTime = payTime;
    }

    public int getdelivery() {
        return delivery;
    }

    public void setdelivery(int delivery) {
        this.delivery = delivery;
    }

    public int getShippingType() {
        return shippingType;
    }

    public void setShippingType(int shippingType) {
        this.shippingType = shippingType;
    }

    public double getShippingCost() {
        return shippingCost;
    }

    public void setShippingCost(double shippingCost) {
        this.shippingCost = shippingCost;
    }

    public ArrayList<itemFactorKalaList> getItemFactorKalaLists() {
        return itemFactorKalaLists;
    }

    public void setItemFactorKalaLists(ArrayList<itemFactorKalaList> itemFactorKalaLists) {
        this.itemFactorKalaLists = itemFactorKalaLists;
    }

    public ArrayList<ItemPayment> getItemPayment() {
        return itemPayment;
    }

    public void setItemPayment(ArrayList<ItemPayment> itemPayment) {
        this.itemPayment = itemPayment;
    }

}
