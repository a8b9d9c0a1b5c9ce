/*
 * Holds company display data and app-level settings as one record: String contact and branding
 * fields, several int settings and one boolean. Each getter and setter returns or stores the value
 * unchanged with no checks. Any consistency between fields therefore rests with the code that
 * fills the object.
 */
package ListItem;

public class itemCompanyInfo {
    private String companyName;
    private String phone;
    private String address;
    private String logo;
    private String logoName;
    private String ads;


    private String DbName;
    /**
     * Splash, autoLogin, typeLogin, online, colorType and isJson are plain ints rather than
     * booleans, so any int is accepted and left for callers to interpret. Each defaults to 0 until
     * set.
     */
    private int Splash;
    private String userNameGuest;
    private int autoLogin;
    private int typeLogin;
    private int online;
    private int colorType;
    private int isJson;
    /**
     * Rolls and SupportedLanguage are single Strings stored as given, with no splitting or parsing
     * here.
     */
    private String Rolls;
    private String SupportedLanguage;
    /**
     * ForgetPasswordState is the only boolean field. It is read through isForgetPasswordState and
     * defaults to false until set.
     */
    private boolean ForgetPasswordState;



    /**
     * The first six accessor pairs keep the lowercase spelling of their fields, so callers use
     * names like getcompanyName or setlogo rather than camel-cased ones, and renaming them changes
     * every call site.
     */
    public String getcompanyName() {
        return companyName;
    }

    public void setcompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getphone() {
        return phone;
    }

    public void setphone(String phone) {
        this.phone = phone;
    }

    public String getaddress() {
        return address;
    }

    public void setaddress(String address) {
        this.address = address;
    }

    public String getlogo() {
        return logo;
    }

    public void setlogo(String logo) {
        this.logo = logo;
    }

    public String getlogoName() {
        return logoName;
    }

    public void setlogoName(String logoName) {
        this.logoName = logoName;
    }

    public String getads() {
        return ads;
    }

    public void setads(String ads) {
        this.ads = ads;
    }

    public String getDbName() {
        return DbName;
    }

    public void setDbName(String dbName) {
        DbName = dbName;
    }

    public int getSplash() {
        return Splash;
    }

    public void setSplash(int splash) {
        Splash = splash;
    }

    public String getUserNameGuest() {
        return userNameGuest;
    }

    public void setUserNameGuest(String userNameGuest) {
        this.userNameGuest = userNameGuest;
    }

    public int getAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(int autoLogin) {
        this.autoLogin = autoLogin;
    }

    public int getTypeLogin() {
        return typeLogin;
    }

    public void setTypeLogin(int typeLogin) {
        this.typeLogin = typeLogin;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public int getIsJson() {
        return isJson;
    }

    public void setIsJson(int isJson) {
        this.isJson = isJson;
    }

    public String getRolls() {
        return Rolls;
    }

    public void setRolls(String rolls) {
        Rolls = rolls;
    }

    public String getSupportedLanguage() {
        return SupportedLanguage;
    }

    public void setSupportedLanguage(String supportedLanguage) {
        SupportedLanguage = supportedLanguage;
    }

    public boolean isForgetPasswordState() {
        return ForgetPasswordState;
    }

    public void setForgetPasswordState(boolean forgetPasswordState) {
        ForgetPasswordState = forgetPasswordState;
    }
}
