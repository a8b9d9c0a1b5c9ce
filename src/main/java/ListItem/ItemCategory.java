package ListItem;

/**
 * One product category. Parent is the id of the category above it (0 for the top level) and
 * Level its depth in the tree. IconName is not derived from the id here; whoever sets the id sets it.
 */
public class ItemCategory {


    private int id;
    private int ManualId;
    private int Parent;
    private int Level;
    private String Name;
    private String IconName;

    public ItemCategory() {
    }

    /**
     * The ints follow the column order of tbl_category: id, manual id, parent and level.
     */
    public ItemCategory(int id, int manualId, int parent, int level, String name, String iconName) {
        this.id = id;
        ManualId = manualId;
        Parent = parent;
        Level = level;
        Name = name;
        IconName = iconName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setManualId(int manualId) {
        ManualId = manualId;
    }

    public int getParent() {
        return Parent;
    }

    public void setParent(int parent) {
        Parent = parent;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIconName() {
        return IconName;
    }

    public void setIconName(String iconName) {
        IconName = iconName;
    }
}
