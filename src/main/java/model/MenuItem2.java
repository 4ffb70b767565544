/*
 * Plain holder for one home-grid cell; iconRes is a drawable resource id, and all three fields are
 * public and set once.
 */
package model;

/**
 * One cell of the home menu grid: its icon, its key ("menu_" + the feature name, which picks the
 * screen to open and the "adaNotif_" badge flag) and its title.
 */
public class MenuItem2 {
    public int iconRes;
    public String key;
    public String title;

    public MenuItem2(int iconRes, String key, String title) {
        this.iconRes = iconRes;
        this.key = key;
        this.title = title;
    }
}
