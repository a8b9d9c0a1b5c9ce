package ListItem;

/**
 * A frequently used product tag. TagCount is how often it is used; TagName is shown and searched for,
 * so it starts as "" rather than null.
 */
public class ItemBestTags {


    private int id;
    private String TagName = "";
    private int TagCount;

    public void setId(int id) {
        this.id = id;
    }

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }

    public void setTagCount(int tagCount) {
        TagCount = tagCount;
    }
}
