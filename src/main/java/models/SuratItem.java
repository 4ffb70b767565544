/*
 * One type serves both lists: the all-String constructor maps a letter's fields onto the shared
 * id, title, content, date and read, so the adapter reads both kinds the same way.
 */
package models;

/**
 * One row of the school-info list or of the notice-letter list (both shown by SuratAdapter).
 * read decides whether the row shows the "new" badge.
 */
public class SuratItem {
    public String id;
    public String title;
    public String content;
    public String date;
    public boolean read;

    /** A school-info item: id_info, tgl_insert_db, judul, str_isi_info and whether it was opened. */
    public SuratItem(String id, String date, String title, String content, boolean read) {
        this.id = id;
        this.date = date;
        this.title = title;
        this.content = content;
        this.read = read;
    }

    /** A notice letter: it counts as read once the server has a reading time (tgl_baca not ""). */
    public SuratItem(String idSurat, String judul, String strIsiSurat, String tglKirim, String tglBaca) {
        // The send date becomes date; tglBaca must not be null or equals throws, and any non-empty
        // tglBaca, whatever its text, counts as read.
        this(idSurat, tglKirim, judul, strIsiSurat, !tglBaca.equals(""));
    }
}
