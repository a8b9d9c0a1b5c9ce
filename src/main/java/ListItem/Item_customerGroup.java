package ListItem;

/**
 * A customer group the customer may choose on the registration form.
 */
public class Item_customerGroup {


    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }
}
