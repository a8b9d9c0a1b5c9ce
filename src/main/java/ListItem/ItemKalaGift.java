/*
 * Holds one gift rule as plain fields: the bought product and its Count, the gift product and its
 * CountGift, plus grouping, customer group, progressive flags, expiry and units. Setters store
 * values unchanged and no field is computed from another, so no count is converted by the units
 * here.
 */
package ListItem;

/**
 * A gift rule: buying Count of IdKala earns CountGift of IdKalaGift. The units are the box sizes of
 * the two products; Expire is a date in the tools.getDate format.
 */
public class ItemKalaGift {


    private int id;
    private int IdKala;
    /**
     * Count and CountGift are doubles, so a rule can hold fractional quantities such as 1.5.
     */
    private double Count;
    private int IdKalaGift;
    private String KalaGiftName;
    private double CountGift;
    /**
     * Free text; no set of allowed values is checked.
     */
    private String Grouping;
    private int CustomerGroupsId;
    /**
     * Progressive and ApplyProgressive are separate ints; setting one does not change the other.
     */
    private int Progressive;
    private int ApplyProgressive;
    /**
     * Kept as the text given; it is not parsed or compared with the current date here.
     */
    private String Expire;
    private String IconName;
    /**
     * UnitKala and UnitKalaGift default to 0.0 when never set.
     */
    private double UnitKala;
    private double UnitKalaGift;

    public void setId(int id) {
        this.id = id;
    }

    public int getIdKala() {
        return IdKala;
    }

    public void setIdKala(int idKala) {
        IdKala = idKala;
    }

    public double getCount() {
        return Count;
    }

    public void setCount(double count) {
        Count = count;
    }

    public int getIdKalaGift() {
        return IdKalaGift;
    }

    public void setIdKalaGift(int idKalaGift) {
        IdKalaGift = idKalaGift;
    }

    public String getKalaGiftName() {
        return KalaGiftName;
    }

    public void setKalaGiftName(String kalaGiftName) {
        KalaGiftName = kalaGiftName;
    }

    public double getCountGift() {
        return CountGift;
    }

    public void setCountGift(double countGift) {
        CountGift = countGift;
    }

    public String getGrouping() {
        return Grouping;
    }

    public void setGrouping(String grouping) {
        Grouping = grouping;
    }

    public void setCustomerGroupsId(int customerGroupsId) {
        CustomerGroupsId = customerGroupsId;
    }

    public int getProgressive() {
        return Progressive;
    }

    public void setProgressive(int progressive) {
        Progressive = progressive;
    }

    public void setApplyProgressive(int applyProgressive) {
        ApplyProgressive = applyProgressive;
    }

    public void setExpire(String expire) {
        Expire = expire;
    }

    public String getIconName() {
        return IconName;
    }

    public void setIconName(String iconName) {
        IconName = iconName;
    }

    public void setUnitKala(double unitKala) {
        UnitKala = unitKala;
    }

    public double getUnitKalaGift() {
        return UnitKalaGift;
    }

    public void setUnitKalaGift(double unitKalaGift) {
        UnitKalaGift = unitKalaGift;
    }
}
