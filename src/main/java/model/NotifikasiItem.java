/*
 * Holds a tbl_notifikasi row in memory for the history list; tglDb is the value the click and
 * delete listeners match to update or remove the row, and params keeps param_1 to param_5 in
 * order, so params[0] is param_1.
 */
package model;

/**
 * One stored push notification, a row of tbl_notifikasi. checkable is on while the history screen
 * is in selection mode; checked marks the row for deletion.
 */
public class NotifikasiItem {
    public String tglDb;
    public String notifId;
    public String title;
    public String description;
    public String date;
    public String[] params;
    public boolean read;
    /**
     * New items start outside selection mode and unchecked; the long-press listener sets both
     * flags on every row.
     */
    public boolean checkable = false;
    public boolean checked = false;

    public NotifikasiItem(String tglDb, String tglNotif, String tglNotifIndo, String notifId, String notifTitle,
                          String notifDesc, String param1, String param2, String param3, String param4,
                          String param5, boolean terbaca) {
        this.tglDb = tglDb;
        this.date = tglNotifIndo;
        this.notifId = notifId;
        this.title = notifTitle;
        this.description = notifDesc;
        this.params = new String[]{param1, param2, param3, param4, param5};
        this.read = terbaca;
    }
}
