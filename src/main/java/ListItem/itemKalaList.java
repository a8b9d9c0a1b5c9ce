/*
 * Holds one item record: identifiers, three name strings, price and margin values, counts, group
 * and category ids, image names, an optional Bitmap, gift and offer data, and an optional
 * ItemKalaSabadOffer. Each field has a getter and setter that store or return it unchanged with no
 * validation. No value is computed from another, so the code that fills the object decides how
 * prices, counts and offers relate.
 */
package ListItem;

import android.graphics.Bitmap;

public class itemKalaList {


    private int KalaId;
    /**
     * ManualId is a String here, unlike the int KalaId, so whatever text is set is kept exactly as
     * given.
     */
    private String ManualId;
    private String KalaName;
    private String KalaNameEN;
    private String KalaNameAR;
    private double Unit;
    /**
     * Price, PriceConsumer, MarginPercent, AddedValue and OfferPercent are independent doubles,
     * and none is computed from the others. A price change therefore leaves the percentages and
     * the consumer price untouched.
     */
    private double Price;
    private double PriceConsumer;

    private double MarginPercent;
    private double AddedValue;
    /**
     * Count and SellCount are doubles, so fractional quantities are accepted, and the two are not
     * linked to each other.
     */
    private double Count;
    private int AnbarId;
    /**
     * MainGroupId, secondaryGroupId and CategoryParentId are plain ints with no reference to group
     * objects, and each is 0 until set.
     */
    private int MainGroupId;
    private int secondaryGroupId;
    private int CategoryParentId;
    private String IconName;
    private String ImageName;
    private String kalaDesc;
    private String kalaDescShort;
    /**
     * Favorite, suggest, GiftState, PriceType, cashing and StockControl are ints that accept any
     * value and default to 0, leaving their meanings to callers.
     */
    private int Favorite;
    private int suggest;
    private String UnitType;
    private int GiftState;
    private String GiftGrouping;
    private double OfferPercent;
    /**
     * Bmp holds the Bitmap passed to setBmp by reference. Its pixel memory stays reachable for as
     * long as this item is reachable, or until the field is replaced with another value or null.
     */
    private Bitmap Bmp;
    private int PriceType;
    private double SellCount;
    private int cashing;
    /**
     * sabadOffer stores the given ItemKalaSabadOffer reference without copying it and is null
     * until set.
     */
    private ItemKalaSabadOffer sabadOffer;
    private int StockControl;



    public int getKalaId() {
        return KalaId;
    }

    public void setKalaId(int kalaId) {
        KalaId = kalaId;
    }

    public String getManualId() {
        return ManualId;
    }

    public void setManualId(String manualId) {
        ManualId = manualId;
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

    public double getUnit() {
        return Unit;
    }

    public void setUnit(double unit) {
        Unit = unit;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public double getPriceConsumer() {
        return PriceConsumer;
    }

    public void setPriceConsumer(double priceConsumer) {
        PriceConsumer = priceConsumer;
    }

    public double getMarginPercent() {
        return MarginPercent;
    }

    public void setMarginPercent(double marginPercent) {
        MarginPercent = marginPercent;
    }

    public double getAddedValue() {
        return AddedValue;
    }

    public void setAddedValue(double addedValue) {
        AddedValue = addedValue;
    }

    public double getCount() {
        return Count;
    }

    public void setCount(double count) {
        Count = count;
    }

    public int getAnbarId() {
        return AnbarId;
    }

    public void setAnbarId(int anbarId) {
        AnbarId = anbarId;
    }

    public int getMainGroupId() {
        return MainGroupId;
    }

    public void setMainGroupId(int mainGroupId) {
        MainGroupId = mainGroupId;
    }

    public int getSecondaryGroupId() {
        return secondaryGroupId;
    }

    public void setSecondaryGroupId(int secondaryGroupId) {
        this.secondaryGroupId = secondaryGroupId;
    }

    public String getIconName() {
        return IconName;
    }

    public void setIconName(String iconName) {
        IconName = iconName;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    /**
     * getkalaDesc and setkalaDesc keep the lowercase field spelling, unlike getKalaDescShort
     * beside them.
     */
    public String getkalaDesc() {
        return kalaDesc;
    }

    public void setkalaDesc(String kalaDesc) {
        this.kalaDesc = kalaDesc;
    }

    public String getKalaDescShort() {
        return kalaDescShort;
    }

    public void setKalaDescShort(String kalaDescShort) {
        this.kalaDescShort = kalaDescShort;
    }

    public int getFavorite() {
        return Favorite;
    }

    public void setFavorite(int favorite) {
        Favorite = favorite;
    }

    /**
     * UnitType is a String stored as given, separate from the numeric Unit field, and neither
     * updates the other.
     */
    public String getUnitType() {
        return UnitType;
    }
    public void setUnitType(String unitType) {
        UnitType = unitType;
    }

    public int getGiftState() {
        return GiftState;
    }

    public void setGiftState(int giftState) {
        GiftState = giftState;
    }

    public String getGiftGrouping() {
        return GiftGrouping;
    }

    public void setGiftGrouping(String giftGrouping) {
        GiftGrouping = giftGrouping;
    }

    public double getOfferPercent() {
        return OfferPercent;
    }

    public void setOfferPercent(double offerPercent) {
        OfferPercent = offerPercent;
    }

    public Bitmap getBmp() {
        return Bmp;
    }

    public void setBmp(Bitmap bitmap) {
        Bmp = bitmap;
    }

    public int getPriceType() {
        return PriceType;
    }

    public void setPriceType(int priceType) {
        PriceType = priceType;
    }

    public int getCategoryParentId() {
        return CategoryParentId;
    }

    public void setCategoryParentId(int categoryParentId) {
        CategoryParentId = categoryParentId;
    }

    public double getSellCount() {
        return SellCount;
    }

    public void setSellCount(double sellCount) {
        SellCount = sellCount;
    }

    public int getSuggest() {
        return suggest;
    }

    public void setSuggest(int suggest) {
        this.suggest = suggest;
    }

    public int getCashing() {
        return cashing;
    }

    public void setCashing(int cashing) {
        this.cashing = cashing;
    }

    public ItemKalaSabadOffer getSabadOffer() {
        return sabadOffer;
    }

    public void setSabadOffer(ItemKalaSabadOffer sabadOffer) {
        this.sabadOffer = sabadOffer;
    }
    public int getStockControl() {
        return StockControl;
    }

    public void setStockControl(int stockControl) {
        StockControl = stockControl;
    }

}
