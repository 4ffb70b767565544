/*
 * Plain message record built from a server row; the adapter reads pengirim to pick the bubble side
 * and shows isiPesan with tglInsertDb.
 */
package kritikmodel;

/**
 * One feedback message. pengirim "ortu" is the student's side (sent from this app); any other
 * sender is the school. The id and the read date (id_saran, tgl_baca) that the callers pass are
 * not kept: nothing shows them.
 */
public class ChatMessage {
    public String pengirim;
    /**
     * Shown exactly as the server sent it, with no reformatting.
     */
    public String tglInsertDb;
    public String isiPesan;

    public ChatMessage(String idSaran, String pengirim, String tglInsertDb, String tglBaca, String isiPesan) {
        this.pengirim = pengirim;
        this.tglInsertDb = tglInsertDb;
        this.isiPesan = isiPesan;
    }
}
