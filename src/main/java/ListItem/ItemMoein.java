package ListItem;

/**
 * One row of the account ledger. Res is the running balance after this row: above zero the customer
 * is debtor, below zero creditor.
 */
public class ItemMoein {


    private int id;
    private String Date;
    private String Desc;
    private double Cost;
    private double Res;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public double getCost() {
        return Cost;
    }

    public void setCost(double cost) {
        Cost = cost;
    }

    public double getRes() {
        return Res;
    }

    public void setRes(double res) {
        Res = res;
    }
}
