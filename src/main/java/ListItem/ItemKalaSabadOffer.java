package ListItem;

/**
 * A basket offer of a product: Offer percent from Count pieces on. A fresh instance (count 0,
 * offer 0) means no offer.
 */
public class ItemKalaSabadOffer {


    private int id;
    private int KalaId;
    private int SabadId;
    private double Count;
    private double Offer;
    private int CustomerGroupsId;

    public void setId(int id) {
        this.id = id;
    }

    public void setKalaId(int kalaId) {
        KalaId = kalaId;
    }

    public void setSabadId(int sabadId) {
        SabadId = sabadId;
    }

    public double getCount() {
        return Count;
    }

    public void setCount(double count) {
        Count = count;
    }

    public double getOffer() {
        return Offer;
    }

    public void setOffer(double offer) {
        Offer = offer;
    }

    public void setCustomerGroupsId(int customerGroupsId) {
        CustomerGroupsId = customerGroupsId;
    }
}
