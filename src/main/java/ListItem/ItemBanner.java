package ListItem;

/**
 * One banner of the main screen: the image name, the link it opens and its type.
 */
public class ItemBanner {


    private String img;
    private String link;
    private int type;

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setType(int type) {
        this.type = type;
    }
}
