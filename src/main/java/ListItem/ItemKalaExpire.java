/*
 * Carries one record pairing a KalaId and an AnbarId with two date strings, exposed through plain
 * getters and setters with no checks.
 */
package ListItem;

public class ItemKalaExpire {






    private int AnbarId;
    /**
     * ShamsiDate and MiladiDate are stored separately, and setting one never updates the other.
     */
    private String ShamsiDate;
    private String MiladiDate;
    private int KalaId;



    public int getKalaId() {
        return KalaId;
    }

    public void setKalaId(int kalaId) {
        KalaId = kalaId;
    }

    public int getAnbarId() {
        return AnbarId;
    }

    public void setAnbarId(int anbarId) {
        AnbarId = anbarId;
    }

    public String getShamsiDate() {
        return ShamsiDate;
    }

    public void setShamsiDate(String shamsiDate) {
        ShamsiDate = shamsiDate;
    }

    public String getMiladiDate() {
        return MiladiDate;
    }

    public void setMiladiDate(String miladiDate) {
        MiladiDate = miladiDate;
    }

}
