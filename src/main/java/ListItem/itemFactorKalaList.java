/*
 * Holds one line of a factor: ids, three name strings, quantity and unit values, price and money
 * totals, stock and gift flags, image strings and an optional ItemKalaSabadOffer reference. Every
 * field is private, with a setter that stores it and a getter that returns it unchanged. The class
 * does no arithmetic, so totals set here are not recomputed when count or Price changes.
 */
package ListItem;

public class itemFactorKalaList {


    /**
     * id and FactorId are plain ints stored independently, and the line keeps no object reference
     * back to any itemFactorList.
     */
    private int id;
    private int FactorId;
    private int KalaId;
    private String KalaName;
    private String KalaNameEN;
    private String KalaNameAR;
    /**
     * unit1, unit2 and unit are three independent doubles, and none is derived from the others.
     * count is also a double, so fractional quantities are accepted.
     */
    private double unit1;
    private double unit2;
    private double unit;
    private double count;
    private double Price;
    private String KalaDesc;
    /**
     * Sum, Offer and Payable are stored as given and are never derived from Price, count or each
     * other here. A change to one leaves the others as they were until they are set again.
     */
    private double Sum;
    private double Offer;
    private double Payable;
    private int AnbarId;
    private double AddedValue;
    private String image;
    private String imageName;
    private int GiftState;
    private String Grouping;
    private int Stock;
    /**
     * sabadOffer holds whatever ItemKalaSabadOffer reference is passed, without copying it, and is
     * null until set.
     */
    private ItemKalaSabadOffer sabadOffer;
    /**
     * GiftCalculated is a boolean, while GiftState, Cashing and StockControl are ints that accept
     * any value. These flags default to false and 0.
     */
    private boolean GiftCalculated;
    private int Cashing;
    private int StockControl;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFactorId() {
        return FactorId;
    }

    public void setFactorId(int factorId) {
        FactorId = factorId;
    }

    public int getKalaId() {
        return KalaId;
    }

    public void setKalaId(int kalaId) {
        KalaId = kalaId;
    }

    public String getKalaName() {
        return KalaName;
    }

    public void setKalaName(String kalaName) {
        KalaName = kalaName;
    }

    public String getKalaNameEN() {
        return KalaNameEN;
    }

    public void setKalaNameEN(String kalaNameEN) {
        KalaNameEN = kalaNameEN;
    }

    public String getKalaNameAR() {
        return KalaNameAR;
    }

    public void setKalaNameAR(String kalaNameAR) {
        KalaNameAR = kalaNameAR;
    }

    public double getUnit1() {
        return unit1;
    }

    public void setUnit1(double unit1) {
        this.unit1 = unit1;
    }

    public double getUnit2() {
        return unit2;
    }

    public void setUnit2(double unit2) {
        this.unit2 = unit2;
    }

    public double getUnit() {
        return unit;
    }

    public void setUnit(double unit) {
        this.unit = unit;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getKalaDesc() {
        return KalaDesc;
    }

    public void setKalaDesc(String kalaDesc) {
        KalaDesc = kalaDesc;
    }

    public double getSum() {
        return Sum;
    }

    public void setSum(double sum) {
        Sum = sum;

    }

    public double getOffer() {
        return Offer;
    }

    public void setOffer(double offer) {
        Offer = offer;
    }

    public double getPayable() {
        return Payable;
    }

    public void setPayable(double payable) {
        Payable = payable;
    }

    public int getAnbarId() {
        return AnbarId;
    }

    public void setAnbarId(int anbarId) {
        AnbarId = anbarId;
    }

    public double getAddedValue() {
        return AddedValue;
    }

    public void setAddedValue(double addedValue) {
        AddedValue = addedValue;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * getimageName and setimageName keep the field's lowercase spelling, unlike getImage just
     * above.
     */
    public String getimageName() {
        return imageName;
    }

    public void setimageName(String imageName) {
        this.imageName = imageName;
    }

    public int getGiftState() {
        return GiftState;
    }

    public void setGiftState(int giftState) {
        GiftState = giftState;
    }

    public String getGrouping() {
        return Grouping;
    }

    public void setGrouping(String grouping) {
        Grouping = grouping;
    }

    /**
     * isStock returns the int Stock as stored, not a boolean, so callers compare it against values
     * themselves.
     */
    public int isStock() {
        return Stock;
    }

    public void setStock(int stock) {
        Stock = stock;
    }

    public ItemKalaSabadOffer getSabadOffer() {
        return sabadOffer;
    }

    public void setSabadOffer(ItemKalaSabadOffer sabadOffer) {
        this.sabadOffer = sabadOffer;
    }

    public boolean isGiftCalculated() {
        return GiftCalculated;
    }

    public void setGiftCalculated(boolean giftCalculated) {
        GiftCalculated = giftCalculated;
    }

    public int getCashing() {
        return Cashing;
    }

    public void setCashing(int cashing) {
        Cashing = cashing;
    }

    public int getStockControl() {
        return StockControl;
    }

    public void setStockControl(int stockControl) {
        StockControl = stockControl;
    }
}
