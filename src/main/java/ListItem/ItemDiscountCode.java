/*
 * Holds the fields of one discount code as a mutable record. Each private field has a plain getter
 * and setter with no validation, computation or cross-field checks, so callers own every rule
 * about how the values relate.
 */
package ListItem;

public class ItemDiscountCode {






    private String Code;
    private int Auto;
    private String ExpireDate;
    private int UseCount;
    /**
     * Used and UseCount are independent ints, and nothing here stops Used from exceeding UseCount
     * or either from going negative, so any comparison of them must happen in the caller.
     */
    private int Used;
    private double SumCond;
    private double CountCond;
    private String Type;
    private int KalaId;
    /**
     * DiscountPercent and DiscountAmount are both stored and neither is derived from the other.
     * Both default to 0.0 until set.
     */
    private double DiscountPercent;
    private double DiscountAmount;



    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getExpireDate() {
        return ExpireDate;
    }

    public void setExpireDate(String expireDate) {
        ExpireDate = expireDate;
    }

    public int getUseCount() {
        return UseCount;
    }

    public void setUseCount(int useCount) {
        UseCount = useCount;
    }

    public int getUsed() {
        return Used;
    }

    public void setUsed(int used) {
        Used = used;
    }

    public double getSumCond() {
        return SumCond;
    }

    public void setSumCond(double sumCond) {
        SumCond = sumCond;
    }

    public double getCountCond() {
        return CountCond;
    }

    public void setCountCond(double countCond) {
        CountCond = countCond;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getKalaId() {
        return KalaId;
    }

    public void setKalaId(int kalaId) {
        KalaId = kalaId;
    }

    public int getAuto() {
        return Auto;
    }

    public void setAuto(int auto) {
        Auto = auto;
    }

    public double getDiscountPercent() {
        return DiscountPercent;
    }

    public void setDiscountPercent(double discountPercent) {
        DiscountPercent = discountPercent;
    }

    public double getDiscountAmount() {
        return DiscountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        DiscountAmount = discountAmount;
    }

}
