package ListItem;

/**
 * A city and the province (idOstan) it belongs to, offered on the registration form.
 */
public class Item_city {


    private int id;
    private String name;
    private int idOstan;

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

    public void setidOstan(int idOstan) {
        this.idOstan = idOstan;
    }
}
