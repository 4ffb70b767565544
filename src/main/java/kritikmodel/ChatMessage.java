package kritikmodel;

/**
 * One feedback message. pengirim "ortu" is the student's side (sent from this app); any other
 * sender is the school. tgl_baca is "" until the other side has read it.
 */
public class ChatMessage {
    public String idSaran;
    public String pengirim;
    public String tglInsertDb;
    public String tglBaca;
    public String isiPesan;

    public ChatMessage(String idSaran, String pengirim, String tglInsertDb, String tglBaca, String isiPesan) {
        this.idSaran = idSaran;
        this.pengirim = pengirim;
        this.tglInsertDb = tglInsertDb;
        this.tglBaca = tglBaca;
        this.isiPesan = isiPesan;
    }
}
