/*
 * Holds one shipping method entry that combines method and zone identifiers and names with a time,
 * a cost and a description. Every field is private, with a plain getter and setter and no
 * validation.
 */
package ListItem;

public class ItemShippingMethod {


    private int IdZone;
    private int ManualId;
    private int IdMethod;
    private String MethodName;
    private String ZoneName;
    /**
     * Time is an int and Cost a double, and both accept any value, including negatives. Unset
     * numeric fields default to 0 and 0.0, and the String fields to null.
     */
    private int Time;
    private double Cost;
    private String Description;


    public int getIdMethod() {
        return IdMethod;
    }

    public void setIdMethod(int idMethod) {
        IdMethod = idMethod;
    }

    public int getIdZone() {
        return IdZone;
    }

    public void setIdZone(int idZone) {
        IdZone = idZone;
    }

    public int getManualId() {
        return ManualId;
    }

    public void setManualId(int manualId) {
        ManualId = manualId;
    }

    public String getMethodName() {
        return MethodName;
    }

    public void setMethodName(String methodName) {
        MethodName = methodName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getZoneName() {
        return ZoneName;
    }

    public void setZoneName(String zoneName) {
        ZoneName = zoneName;
    }

    public int getTime() {
        return Time;
    }

    public void setTime(int time) {
        Time = time;
    }

    public double getCost() {
        return Cost;
    }

    public void setCost(double cost) {
        Cost = cost;
    }
}
