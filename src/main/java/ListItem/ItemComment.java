/*
 * Holds one product comment as plain fields that setters fill one at a time and getters read back.
 * Nothing is checked or derived, so unset ints stay 0 and unset strings stay null.
 */
package ListItem;

/**
 * A customer's comment on a product with its score. Confirm tells whether the company approved it.
 */
public class ItemComment {


    private int id;
    private int KalaId;
    private int CustomerId;
    /**
     * Kept as text exactly as given; the class neither parses nor checks its format.
     */
    private String Date;
    /**
     * No range is enforced here, so getScore returns whatever int was set.
     */
    private int Score;
    private String Comment;
    private int Confirm;
    private String CustomerName;

    public void setId(int id) {
        this.id = id;
    }

    public int getKalaId() {
        return KalaId;
    }

    public void setKalaId(int kalaId) {
        KalaId = kalaId;
    }

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public void setConfirm(int confirm) {
        Confirm = confirm;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }
}
