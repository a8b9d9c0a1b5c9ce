/*
 * Holds one festival's settings as independent fields filled through setters. The class does not
 * compare dates or targets, so keeping StartDate before EndDate and StartTarget below EndTarget is
 * up to whoever fills it.
 */
package ListItem;

/**
 * A sales target (festival): reaching EndTarget between StartDate and EndDate earns the gift.
 * TargetType is 1 to 3.
 */
public class ItemFestival {


    private int id;
    private String FestivalName;
    /**
     * Stored as given; the 1-to-3 range is not enforced here.
     */
    private int TargetType;
    private String StartDate;
    private String EndDate;
    /**
     * Both targets are doubles defaulting to 0.0, so a festival whose EndTarget was never set
     * reads as a zero target.
     */
    private double StartTarget;
    private double EndTarget;
    private String GiftName;
    private String ImageName;

    public void setId(int id) {
        this.id = id;
    }

    public String getFestivalName() {
        return FestivalName;
    }

    public void setFestivalName(String festivalName) {
        FestivalName = festivalName;
    }

    public void setTargetType(int targetType) {
        TargetType = targetType;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public void setStartTarget(double startTarget) {
        StartTarget = startTarget;
    }

    public double getEndTarget() {
        return EndTarget;
    }

    public void setEndTarget(double endTarget) {
        EndTarget = endTarget;
    }

    public String getGiftName() {
        return GiftName;
    }

    public void setGiftName(String giftName) {
        GiftName = giftName;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }
}
