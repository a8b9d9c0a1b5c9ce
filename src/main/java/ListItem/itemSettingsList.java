/*
 * Defines the settings holder for the ListItem package. Its state is a set of private fields with
 * no static members, so instances share nothing. Each accessor reads or writes exactly one field
 * and touches no other, so callers may fill an instance by calling setters in any order and read
 * it back later with no call order to respect. The only read-time logic is in the IsMiladi,
 * IsDecimal and CurrencyType getters.
 */
package ListItem;

/**
 * Plain holder for settings values, with one field per setting. Setters store what they receive
 * without validating or converting it. Only getIsMiladi and getIsDecimal turn a stored int into a
 * boolean, and only getCurrencyType reads null as "". Before a setter runs, other Strings read
 * null, booleans false and numbers 0.
 */
public class itemSettingsList {
    private String Mobile ;
    private String VideoUrl;
    private String UpdateUrl ;
    private String Rolls ;
    /**
     * These four booleans are read through isCustomerPoint, isCustomerEditable, ApplyOffer() and
     * isOnline, while Guest further down is read through getGuest. A maintainer searching for a
     * boolean's reader should therefore try the is, get and bare-name forms.
     */
    private boolean CustomerPoint ;
    private boolean CustomerEditable ;
    private boolean ApplyOffer ;
    private boolean Online ;
    private String banner1;
    private String banner2;
    private String CurrencyType;
    /**
     * ShowCountKala's accessors sit near the end of the class, far from this declaration, and
     * unit2Permission's accessors are in the middle. Field position has no effect on behaviour.
     */
    private int ShowCountKala  ;
    private int unit2Permission;
    private boolean Guest ;
    private boolean CustomerGroupSelection ;

    /**
     * Returns the field declared just after this pair. Java lets methods use a field declared
     * later in the class body, and every field already holds its default before any method can
     * run, so this ordering is harmless.
     */
    public String getip() {
        return ip;
    }

    public void setip(String ip) {
        this.ip = ip;
    }

    private String ip;
    public String getdbName() {
        return dbName;
    }

    public void setdbName(String dbName) {
        this.dbName = dbName;
    }

    private String dbName ;
    public String getcustomerName() {
        return customerName;
    }

    public void setcustomerName(String customerName) {
        this.customerName = customerName;
    }

    private String customerName ;
    /**
     * Getter and setter both use long, so an id past Integer.MAX_VALUE round-trips intact: for
     * example, setcustomerId(3000000000L) then getcustomerId() gives 3000000000, not a wrapped
     * negative int.
     */
    public long getcustomerId() {
        return customerId;
    }

    public void setcustomerId(long customerId) {
        this.customerId = customerId;
    }

    private long customerId ;
    /**
     * Hands back the same String reference the setter received. Because Java Strings are
     * immutable, a caller cannot change the stored text through it.
     */
    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    private String Password ;

    public int getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(int showPrice) {
        this.showPrice = showPrice;
    }

    public int getShowStock() {
        return showStock;
    }

    public void setShowStock(int showStock) {
        this.showStock = showStock;
    }

    public int getControlStock() {
        return controlStock;
    }

    public void setControlStock(int controlStock) {
        this.controlStock = controlStock;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * These five ints and the ones below are returned as raw ints by their getters, so any mapping
     * of a value to on or off happens in the caller. IsMiladi and IsDecimal are the exceptions.
     */
    private int showPrice ;
    private int showStock ;
    private int controlStock ;
    private int forceUpdate ;
    private int updateTime ;
    /**
     * IsMiladi and IsDecimal are both ints but their boolean getters test them differently:
     * getIsMiladi requires exactly 1, while getIsDecimal accepts any non-zero value. The same
     * stored number can therefore yield different answers.
     */
    private int IsMiladi ;
    private int IsDecimal ;
    private int DecimalDigit ;
    private int SellPolicy ;
    private int ShowProfit ;
    private int PayHybird ;
    private int DefaultSortState ;


    public String getInstagramUrl() {
        return InstagramUrl;
    }

    public void setInstagramUrl(String instagramUrl) {
        InstagramUrl = instagramUrl;
    }

    private String InstagramUrl;
    public String getWebsiteUrl() {
        return WebsiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        WebsiteUrl = websiteUrl;
    }

    private String WebsiteUrl;
    public String getTelegramUrl() {
        return TelegramUrl;
    }

    public void setTelegramUrl(String telegramUrl) {
        TelegramUrl = telegramUrl;
    }

    private String TelegramUrl;

    private int ShowBanner1 ;
    private int ShowCategory ;
    private int ShowBanner2 ;
    private int ShowBestProfit ;
    private int ShowBestSeller ;
    private int ShowRecommender ;
    private int ShowNew ;
    private int ShowFavorite ;
    private int PayNaghdi ;
    private int PayNesie ;
    private int PayCheque ;
    private int visitorId ;
    private int forceDoc ;
    private int giftCalculate ;
    private int FactorSms ;
    /**
     * MinPayAmmount is a long, so an int argument passed to setMinPayAmmount widens without loss,
     * and amounts above the int range are kept exactly.
     */
    private long MinPayAmmount ;
    private int MaxPromiseDayNesie ;
    private int MaxPromiseDayCheque ;
    private String MerchentIdZarinPal;
    private int IconType ;
    private int Color ;
    /**
     * ServiceNumberFactor is a long, like MinPayAmmount and MaxInsertedCatalog, so callers must
     * not narrow its getter's result to int without a range check.
     */
    private long ServiceNumberFactor ;
    private boolean QuickFactorSubmit ;

    private int CustomSplash ;
    private String SplashLogo;
    private int SplashBackgroundColor ;
    private String SplashText1 ;
    private String SplashText2 ;
    private String SplashText3 ;
    private String KalaSearchItem ;
    /**
     * moein is a double with no rounding in its accessors, so whatever binary approximation the
     * caller passes is returned unchanged.
     */
    private double moein ;

    private String Unit1Label ;
    private String Unit2Label ;
    private int CategoryType ;
    private long MaxInsertedCatalog ;
    private int QuickAddType ;

    private String CatalogImagesFormat;
    private String WhatsAppNumber ;
    private int StreamCount ;
    private int  InquiryStock ;
    private String SupportedLanguages ;
    private int DeliveryTimeBox ;
    /**
     * offerPercent is a float, so a double argument needs an explicit cast. A value such as 12.5
     * is stored exactly, but 0.1f is held as the nearest binary float, not exactly one tenth.
     */
    private float offerPercent ;
    private int payOnDelivery ;

    private boolean ForgetPasswordState ;



    private boolean JSON ;

    /**
     * The method shares the name ApplyOffer with the field. Java keeps methods and fields in
     * separate namespaces, so the unparenthesised ApplyOffer below reads the field and does not
     * recurse. Callers reach this value through ApplyOffer(), not through a get or is accessor.
     */
    public boolean ApplyOffer() {
        return ApplyOffer;
    }

    public void setApplyOffer(boolean applyOffer) {
        ApplyOffer = applyOffer;
    }

    public String getRolls() {
        return Rolls;
    }

    public void setRolls(String rolls) {
        Rolls = rolls;
    }

    public double getMoein() {
        return moein;
    }

    public void setMoein(double moein) {
        this.moein = moein;
    }

    public int getPayOnDelivery() {
        return payOnDelivery;
    }

    public void setPayOnDelivery(int payOnDelivery) {
        this.payOnDelivery = payOnDelivery;
    }


    public int getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(int visitorId) {
        this.visitorId = visitorId;
    }

    public int getForceDoc() {
        return forceDoc;
    }

    public void setForceDoc(int forceDoc) {
        this.forceDoc = forceDoc;
    }

    public int getGiftCalculate() {
        return giftCalculate;
    }

    public void setGiftCalculate(int giftCalculate) {
        this.giftCalculate = giftCalculate;
    }




    public boolean getIsMiladi(){
        // Traced: after setIsMiladi(1) this returns true, after 0 it returns false, and after 2 or
        // -1 it also returns false, because only the exact value 1 passes.
        return IsMiladi == 1;
    }
    /**
     * Accepts any int with no check that isMiladi is 0 or 1, so the caller's value alone decides the == 1
     * test in getIsMiladi.
     */
    public void setIsMiladi(int isMiladi){
        IsMiladi = isMiladi;
    }

    public boolean getIsDecimal(){
        // Traced: 0 gives false, while 1, 2 and -1 all give true. After setIsMiladi(2) and
        // setIsDecimal(2), getIsMiladi is false but getIsDecimal is true.
        return IsDecimal != 0;
    }
    public void setIsDecimal(int isDecimal){
        IsDecimal = isDecimal;
    }


    /**
     * DecimalDigit is independent of IsDecimal. This returns the stored digit count even when
     * getIsDecimal() is false, so a caller wanting both conditions must check both.
     */
    public int getDecimalDigit(){
        return DecimalDigit;
    }
    public void setDecimalDigit(int decimalDigit){
        DecimalDigit = decimalDigit;
    }

    public int getSellPolicy(){
        return SellPolicy;
    }
    public void setSellPolicy(int sellPolicy){
        SellPolicy = sellPolicy;
    }

    /**
     * A CurrencyType that was never set, or was set to null, reads as an empty string.
     */
    public String getCurrencyType(){
        // The null test comes first, and && short-circuits, so length() is never called on null.
        // Reversing the two tests would throw NullPointerException for an unset value. Traced: ""
        // fails length() > 0 and takes the else branch, returning "". A single space has length 1
        // and is returned as is, unlike an empty string.
        if(CurrencyType != null && CurrencyType.length() > 0)
          return  CurrencyType;
        else
            return "";
    }
    public void setCurrencyType(String currencyType){
        // A null or empty argument is stored as given. The empty-string substitution happens only
        // at read time in getCurrencyType, so the field itself may still hold null.
        CurrencyType = currencyType;
    }

  public String  getBanner1(){
        return banner1;
    }
  /**
   * setBanner1 and setBanner2 share the parameter name banner, but each assigns only its own
   * field, banner1 or banner2.
   */
  public void setBanner1(String banner){
        banner1 = banner;
    }
  public String  getBanner2(){
        return banner2;
    }
  public void setBanner2(String banner){
        banner2 = banner;
    }

    public int getShowProfit() {
        return ShowProfit;
    }

    public void setShowProfit(int showProfit) {
        ShowProfit = showProfit;
    }

    public int getShowBanner1() {
        return ShowBanner1;
    }

    public void setShowBanner1(int showBanner1) {
        ShowBanner1 = showBanner1;
    }

    public int getShowBanner2() {
        return ShowBanner2;
    }

    public void setShowBanner2(int showBanner2) {
        ShowBanner2 = showBanner2;
    }



    public int getShowCategory() {
        return ShowCategory;
    }

    public void setShowCategory(int showCategory) {
        ShowCategory = showCategory;
    }

    public int getShowBestProfit() {
        return ShowBestProfit;
    }

    public void setShowBestProfit(int showBestProfit) {
        ShowBestProfit = showBestProfit;
    }

    public int getShowBestSeller() {
        return ShowBestSeller;
    }

    public void setShowBestSeller(int showBestSeller) {
        ShowBestSeller = showBestSeller;
    }

    public int getShowRecommender() {
        return ShowRecommender;
    }

    public void setShowRecommender(int showRecommender) {
        ShowRecommender = showRecommender;
    }

    public int getShowNew() {
        return ShowNew;
    }

    public void setShowNew(int showNew) {
        ShowNew = showNew;
    }

    public int getShowFavorite() {
        return ShowFavorite;
    }

    public void setShowFavorite(int showFavorite) {
        ShowFavorite = showFavorite;
    }

    public int getUnit2Permission() {
        return unit2Permission;
    }

    public void setUnit2Permission(int unit2Permission) {
        this.unit2Permission = unit2Permission;
    }

    public float getOfferPercent() {
        return offerPercent;
    }

    /**
     * The parameter is named offPercent, while the field it fills is offerPercent. The this prefix
     * is optional here because the names differ.
     */
    public void setOfferPercent(float offPercent) {
        this.offerPercent = offPercent;
    }


    public int getPayNaghdi() {
        return PayNaghdi;
    }

    public void setPayNaghdi(int payNaghdi) {
        PayNaghdi = payNaghdi;
    }

    public int getPayHybird() {
        return PayHybird;
    }

    public void setPayHybird(int payHybird) {
        PayHybird = payHybird;
    }

    public int getPayNesie() {
        return PayNesie;
    }

    public void setPayNesie(int payNesie) {
        PayNesie = payNesie;
    }

    public int getPayCheque() {
        return PayCheque;
    }

    public void setPayCheque(int payCheque) {
        PayCheque = payCheque;
    }

    public long  getMinPayAmmount() {
        return MinPayAmmount;
    }

    public void setMinPayAmmount(long minPayAmmount) {
        MinPayAmmount = minPayAmmount;
    }

    public int getMaxPromiseDayNesie() {
        return MaxPromiseDayNesie;
    }

    /**
     * setMaxPromiseDayNesie and setMaxPromiseDayCheque both name their parameter maxPromiseDay.
     * The left-hand side alone decides which limit is written, so copying one setter to make the
     * other must change that target.
     */
    public void setMaxPromiseDayNesie(int maxPromiseDay) {
        MaxPromiseDayNesie = maxPromiseDay;
    }

    public int getMaxPromiseDayCheque() {
        return MaxPromiseDayCheque;
    }

    public void setMaxPromiseDayCheque(int maxPromiseDay) {
        MaxPromiseDayCheque = maxPromiseDay;
    }

    public String getMerchentIdZarinPal() {
        return MerchentIdZarinPal;
    }

    public void setMerchentIdZarinPal(String merchentIdZarinPal) {
        MerchentIdZarinPal = merchentIdZarinPal;
    }


    public int getIconType() {
        return IconType;
    }

    public void setIconType(int iconType) {
        IconType = iconType;
    }

    public int getColor() {
        return Color;
    }

    public void setColor(int color) {
        Color = color;
    }

    /**
     * Unlike the other boolean accessors, which use the is prefix, this one uses get, so a caller
     * looking for isGuest will not find it.
     */
    public boolean getGuest() {
        return Guest;
    }

    public void setGuest(boolean guest) {
        Guest = guest;
    }

    public boolean isCustomerPoint() {
        return CustomerPoint;
    }

    public void setCustomerPoint(boolean customerPoint) {
        CustomerPoint = customerPoint;
    }

    public boolean isCustomerEditable() {
        return CustomerEditable;
    }

    public void setCustomerEditable(boolean customerEditable) {
        CustomerEditable = customerEditable;
    }

    public boolean isOnline() {
        return Online;
    }

    public void setOnline(boolean online) {
        Online = online;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getUpdateUrl() {
        return UpdateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        UpdateUrl = updateUrl;
    }

    public int getDefaultSortState() {
        return DefaultSortState;
    }

    public void setDefaultSortState(int defaultSortState) {
        DefaultSortState = defaultSortState;
    }


    public int getFactorSms() {
        return FactorSms;
    }

    public void setFactorSms(int factorSms) {
        FactorSms = factorSms;
    }

    public boolean isJSON() {
        return JSON;
    }

    /**
     * The parameter has the same name as the field, so the this prefix is what makes the
     * assignment reach the field. Without it, JSON = JSON would assign the parameter to itself and
     * leave the field false.
     */
    public void setJSON(boolean JSON) {
        this.JSON = JSON;
    }


    public String getUnit1Label() {
        return Unit1Label;
    }

    public void setUnit1Label(String unit1Label) {
        Unit1Label = unit1Label;
    }   public String getUnit2Label() {
        return Unit2Label;
    }

    public void setUnit2Label(String unit2Label) {
        Unit2Label = unit2Label;
    }


    public int getCategoryType() {
        return CategoryType;
    }

    public void setCategoryType(int categoryType) {
        CategoryType = categoryType;
    }

    public long getServiceNumberFactor() {
        return ServiceNumberFactor;
    }

    public void setServiceNumberFactor(long serviceNumberFactor) {
        ServiceNumberFactor = serviceNumberFactor;
    }

    /**
     * getCustomSplash and setCustomSplash are separated by the SplashLogo accessors but still pair
     * on the single CustomSplash field.
     */
    public int getCustomSplash() {
        return CustomSplash;
    }

    public String getSplashLogo() {
        return SplashLogo;
    }

    public void setSplashLogo(String splashLogo) {
        SplashLogo = splashLogo;
    }

    public void setCustomSplash(int customSplash) {
        CustomSplash = customSplash;
    }

    /**
     * The splash background colour is a plain int, like Color. No packing or unpacking happens
     * here, so callers receive exactly the bits they set.
     */
    public int getSplashBackgroundColor() {
        return SplashBackgroundColor;
    }

    public void setSplashBackgroundColor(int splashBackgroundColor) {
        SplashBackgroundColor = splashBackgroundColor;
    }

    public String getSplashText1() {
        return SplashText1;
    }

    public void setSplashText1(String splashText1) {
        SplashText1 = splashText1;
    }

    public String getSplashText2() {
        return SplashText2;
    }

    public void setSplashText2(String splashText2) {
        SplashText2 = splashText2;
    }

    public String getSplashText3() {
        return SplashText3;
    }

    public void setSplashText3(String splashText3) {
        SplashText3 = splashText3;
    }

    /**
     * MaxInsertedCatalog is a long, so the int-range overflow concern does not arise inside this
     * class.
     */
    public long getMaxInsertedCatalog() {
        return MaxInsertedCatalog;
    }

    public void setMaxInsertedCatalog(long maxInsertedCatalog) {
        MaxInsertedCatalog = maxInsertedCatalog;
    }

    /**
     * Reads QuickAddType, the same field that setQuickAddType writes.
     */
    public int getQuickAddType() {
        return QuickAddType;
    }

    public void setQuickAddType(int quickAddType) {
        QuickAddType = quickAddType;
    }

    public String getWhatsAppNumber() {
        return WhatsAppNumber;
    }

    public void setWhatsAppNumber(String whatsAppNumber) {
        WhatsAppNumber = whatsAppNumber;
    }

    public int getStreamCount() {
        return StreamCount;
    }

    public void setStreamCount(int streamCount) {
        StreamCount = streamCount;
    }

    /**
     * InquiryStock is an int like ControlStock and ShowStock, but each has its own field and
     * accessors, so setting one never changes the others.
     */
    public int getInquiryStock() {
        return InquiryStock;
    }

    public void setInquiryStock(int inquiryStock) {
        InquiryStock = inquiryStock;
    }

    public String getSupportedLanguages() {
        return SupportedLanguages;
    }

    public void setSupportedLanguages(String supportedLanguages) {
        SupportedLanguages = supportedLanguages;
    }

    public String getCatalogImagesFormat() {
        return CatalogImagesFormat;
    }

    public void setCatalogImagesFormat(String catalogImagesFormat) {
        CatalogImagesFormat = catalogImagesFormat;
    }

    public int getDeliveryTimeBox() {
        return DeliveryTimeBox;
    }

    public void setDeliveryTimeBox(int deliveryTimeBox) {
        DeliveryTimeBox = deliveryTimeBox;
    }

    public String getKalaSearchItem() {
        return KalaSearchItem;
    }

    public void setKalaSearchItem(String kalaSearchItem) {
        KalaSearchItem = kalaSearchItem;
    }

    /**
     * Reads the ShowCountKala field declared at the top of the class, which stays 0 until
     * setShowCountKala is called.
     */
    public int getShowCountKala() {
        return ShowCountKala;
    }

    public void setShowCountKala(int showCountKala) {
        ShowCountKala = showCountKala;
    }

    /**
     * ForgetPasswordState, QuickFactorSubmit and CustomerGroupSelection use the is prefix. Each
     * reads false until its setter stores true.
     */
    public boolean isForgetPasswordState() {
        return ForgetPasswordState;
    }

    public void setForgetPasswordState(boolean forgetPasswordState) {
        ForgetPasswordState = forgetPasswordState;
    }

    public boolean isQuickFactorSubmit() {
        return QuickFactorSubmit;
    }

    public void setQuickFactorSubmit(boolean quickFactorSubmit) {
        QuickFactorSubmit = quickFactorSubmit;
    }

    public boolean isCustomerGroupSelection() {
        return CustomerGroupSelection;
    }

    /**
     * This setter is the only writer of CustomerGroupSelection. Its reader,
     * isCustomerGroupSelection, returns the last value stored with no other field involved.
     */
    public void setCustomerGroupSelection(boolean customerGroupSelection) {
        CustomerGroupSelection = customerGroupSelection;
    }
}
