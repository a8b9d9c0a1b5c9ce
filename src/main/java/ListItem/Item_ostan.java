/*
 * Holds a province's id and name, set and read through the lowercase-named getname and setname.
 */
package ListItem;

/**
 * A province, offered on the registration form.
 */
public class Item_ostan {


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
