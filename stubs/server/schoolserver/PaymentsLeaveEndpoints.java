/*
 * Part of the school server stand-in (see SchoolServer): payment notes and leave letters.
 *
 * Payment notes are the data's "catatan_pembayaran" records {id_catatan, id_siswa, jenis, nominal,
 * keterangan, tgl_catatan, tgl_akhir, id_gtk, tgl_bayar, rencana_bayar} (dates yyyy-MM-dd or null;
 * a note without tgl_bayar is unpaid), with their installments in "cicilan_pembayaran" {id_catatan,
 * tgl_cicil, nominal, id_gtk}. Leave letters are the "surat_ijin" records that the home card reads.
 */
package schoolserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.List;

final class PaymentsLeaveEndpoints {
    private PaymentsLeaveEndpoints() {
    }

    static void register(SchoolServer server) {
        // The student's notes issued by today, newest first; installments only on unpaid notes.
        server.route("getPaymentNotes", request -> {
            List<JSONObject> notes = server.where("catatan_pembayaran", "id_siswa", request.get("id_siswa"));
            notes.removeIf(note -> note.optString("tgl_catatan").compareTo(SchoolServer.ymd(server.today())) > 0);
            notes.sort((a, b) -> b.optString("tgl_catatan").compareTo(a.optString("tgl_catatan")));
            JSONArray out = new JSONArray();
            for (JSONObject note : notes) {
                JSONObject item = new JSONObject().put("id_catatan", note.getString("id_catatan"))
                        .put("tgl_bayar", note.get("tgl_bayar")).put("rencana_bayar", note.get("rencana_bayar"))
                        .put("jenis", note.getString("jenis")).put("nominal", note.getInt("nominal"))
                        .put("keterangan", note.getString("keterangan")).put("tgl_akhir", note.get("tgl_akhir"))
                        .put("nama_gtk", server.teacher(note.getString("id_gtk"), ""));
                if (note.isNull("tgl_bayar")) {
                    JSONArray cicilan = new JSONArray();
                    for (JSONObject cicil : server.where("cicilan_pembayaran", "id_catatan", note.getString("id_catatan"))) {
                        cicilan.put(new JSONObject().put("tgl_cicil", cicil.getString("tgl_cicil"))
                                .put("nominal", cicil.getInt("nominal"))
                                .put("gtk_pencatat", server.teacher(cicil.getString("id_gtk"), "")));
                    }
                    item.put("arr_cicilan", cicilan);
                }
                out.put(item);
            }
            return new JSONObject().put("arr_catatan", out).toString();
        });
        // Keeps the planned date of an unpaid note of the student; it can be set only once.
        server.route("setRencanaBayar", request -> {
            JSONObject note = server.find("catatan_pembayaran", "id_catatan", request.get("id_catatan"));
            String message;
            if (note == null || !note.getString("id_siswa").equals(request.get("id_siswa"))) {
                message = "Catatan pembayaran tidak ditemukan";
            } else if (!note.isNull("tgl_bayar")) {
                message = "Pembayaran ini sudah lunas";
            } else if (!note.isNull("rencana_bayar")) {
                message = "Tanggal rencana pembayaran hanya bisa dipilih satu kali";
            } else if (SchoolServer.parseDate(request.get("rencana_bayar"), null) == null) {
                message = "Tanggal rencana pembayaran tidak valid";
            } else {
                note.put("rencana_bayar", SchoolServer.ymd(SchoolServer.parseDate(request.get("rencana_bayar"), null)));
                return answer(true, "Tanggal rencana pembayaran disimpan").toString();
            }
            return answer(false, message).toString();
        });
        // A leave letter of today with its photo: kept, so the home card and /files/ show it.
        server.route("upload", request -> {
            JSONObject siswa = server.find("siswa", "id_siswa", request.get("id_siswa"));
            String keterangan = request.get("keterangan").trim();
            byte[] foto = request.files.get("filecontent");
            LocalDate today = server.today();
            if (siswa == null || !siswa.getBoolean("valid")) {
                return answer(false, "Akun siswa tidak ditemukan").toString();
            }
            if (keterangan.isEmpty() || foto == null || foto.length == 0) {
                return answer(false, "Surat ijin harus disertai foto dan keterangan").toString();
            }
            if (HomeEndpoints.leaveLetter(server, siswa.getString("id_siswa"), today) != null) {
                return answer(false, "Pengajuan surat ijin hanya boleh sekali sehari").toString();
            }
            String name = "ijin_" + siswa.getString("id_siswa").toLowerCase() + "_"
                    + SchoolServer.ymd(today).replace("-", "") + ".png";
            server.keepFile(name, foto);
            String now = server.now();
            server.data.getJSONArray("surat_ijin").put(new JSONObject().put("id_siswa", siswa.getString("id_siswa"))
                    .put("tgl", now.substring(0, 10)).put("jam", now.substring(11))
                    .put("keterangan", keterangan).put("foto", name));
            return answer(true, "Surat ijin terkirim").put("ket_ijin", keterangan)
                    .put("foto_ijin", server.fileUrl(name)).toString();
        });
    }

    private static JSONObject answer(boolean success, String message) throws Exception {
        return new JSONObject().put("success", success).put("message", message);
    }
}
