/*
 * Holds a single text string and returns it unchanged from getHadis.
 */
package ir.dorvito.nahjollfasahe.extraClasses;

public class ItemObject {

    private String hadis;

    public ItemObject(String ayahtext) {
        this.hadis = ayahtext;
    }

    public String getHadis() {
        return this.hadis;
    }
}
