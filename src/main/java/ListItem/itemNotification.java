/*
 * Holds one notification; the accessors for id, title, desc and type use lowercase names such as
 * getid and settype, while Date uses getDate.
 */
package ListItem;

/**
 * A message from the company. Date is Gregorian yyyy/MM/dd HH:mm:ss; type 1 to 3 picks the icon colour.
 */
public class itemNotification {


    private int id;
    private String title;
    private String desc;
    /**
     * Any int is stored; values outside 1 to 3 are not rejected here.
     */
    private int type;
    /**
     * Stored as text; the class neither parses the date format nor converts it.
     */
    private String Date;

    public int getid() {
        return id;
    }

    public void setid(int id) {
        this.id = id;
    }

    public String gettitle() {
        return title;
    }

    public void settitle(String title) {
        this.title = title;
    }

    public String getdesc() {
        return desc;
    }

    public void setdesc(String desc) {
        this.desc = desc;
    }

    public int gettype() {
        return type;
    }

    public void settype(int type) {
        this.type = type;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
