/*
 * Holds the customer's profile as plain fields: identity and password, location ids for province,
 * city, part and group, codes and address, phones, credit, visit settings, map position and sync
 * state. Each setter stores its value unchanged and no field is derived from another, so unset
 * ints and doubles read 0 and unset strings other than the phones read null.
 */
package ListItem;

/**
 * The customer's own record. The phones start as "", so a customer read without them still has text
 * there.
 */
public class itemCustomer {


    private int id;
    private int ManualId;
    private String Name;
    private String Password;
    private int Rate;
    /**
     * IdOstan, IdCity and IdPart are plain ids; the class does not check that the city lies in the
     * chosen province.
     */
    private int IdOstan;
    private int IdCity;
    private int IdPart;
    private int IdGroup;
    /**
     * The codes are strings, so leading zeros are kept; no length or digit check is made.
     */
    private String NationalCode;
    private String EconomicCode;
    private String PostalCode;
    private String Address;
    /**
     * Starting at "" means getTell1 returns an empty string rather than null until a value is set;
     * passing null to setTell1 still stores null.
     */
    private String Tell1 = "";
    /**
     * The customer's mobile.
     */
    private String Tell2 = "";
    /**
     * A double defaulting to 0.0; no limit or sign is enforced.
     */
    private double Credit;
    private int VisitPattern;
    private int Visit;
    /**
     * Lat and Lng default to 0.0, so a customer never given a position reads as 0,0; PointState is
     * a separate int that setLat and setLng leave unchanged.
     */
    private double Lat;
    private double Lng;
    private int PointState;
    private int Type;
    private int SendState;
    /**
     * A long, unlike the int id, so it can hold values beyond the int range.
     */
    private long ServerId;
    /**
     * Stored unchanged; it is not compared with Tell1 or Tell2.
     */
    private String IntroductionMobile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getManualId() {
        return ManualId;
    }

    public void setManualId(int manualId) {
        ManualId = manualId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public int getRate() {
        return Rate;
    }

    public int getIdOstan() {
        return IdOstan;
    }

    public void setIdOstan(int idOstan) {
        IdOstan = idOstan;
    }

    public int getIdCity() {
        return IdCity;
    }

    public void setIdCity(int idCity) {
        IdCity = idCity;
    }

    public int getIdPart() {
        return IdPart;
    }

    public void setIdPart(int idPart) {
        IdPart = idPart;
    }

    public int getIdGroup() {
        return IdGroup;
    }

    public void setIdGroup(int idGroup) {
        IdGroup = idGroup;
    }

    public String getNationalCode() {
        return NationalCode;
    }

    public void setNationalCode(String nationalCode) {
        NationalCode = nationalCode;
    }

    public String getEconomicCode() {
        return EconomicCode;
    }

    public void setEconomicCode(String economicCode) {
        EconomicCode = economicCode;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getTell1() {
        return Tell1;
    }

    public void setTell1(String tell1) {
        Tell1 = tell1;
    }

    public String getTell2() {
        return Tell2;
    }

    public void setTell2(String tell2) {
        Tell2 = tell2;
    }

    public double getCredit() {
        return Credit;
    }

    public void setCredit(double credit) {
        Credit = credit;
    }

    public void setVisitPattern(int visitPattern) {
        VisitPattern = visitPattern;
    }

    public void setVisit(int visit) {
        Visit = visit;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public double getLng() {
        return Lng;
    }

    public void setLng(double lng) {
        Lng = lng;
    }

    public int getPointState() {
        return PointState;
    }

    public void setPointState(int pointState) {
        PointState = pointState;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getSendState() {
        return SendState;
    }

    public void setSendState(int sendState) {
        SendState = sendState;
    }

    public long getServerId() {
        return ServerId;
    }

    public String getIntroductionMobile() {
        return IntroductionMobile;
    }

    public void setIntroductionMobile(String introductionMobile) {
        IntroductionMobile = introductionMobile;
    }
}
