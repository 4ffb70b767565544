/*
 * Part of the school server stand-in (see SchoolServer): the home screens of a student, an
 * applicant and a guest, and the two logins.
 */
package schoolserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;

final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(SchoolServer server) {
        server.route("getHomeSiswa", request -> {
            JSONObject home = common(server, request);
            if (!home.getJSONObject("akun_sekolah").getBoolean("valid")) return home.toString();
            JSONObject siswa = server.find("siswa", "id_siswa", request.get("id_siswa"));
            JSONObject akun = new JSONObject();
            if (siswa == null || !siswa.getBoolean("valid")) {
                akun.put("valid", false).put("message", "Akun siswa tidak aktif, silakan login kembali");
            } else {
                JSONObject ijin = leaveLetter(server, siswa.getString("id_siswa"), server.today());
                akun.put("valid", true).put("message", "").put("data_siswa", new JSONObject()
                        .put("nama", siswa.getString("nama"))
                        .put("id_kelas", siswa.getString("id_kelas"))
                        .put("kelas", server.find("kelas", "id_kelas", siswa.getString("id_kelas")).getString("kelas"))
                        .put("ket_ijin", ijin == null ? "" : ijin.getString("keterangan"))
                        .put("foto_ijin", ijin == null ? "" : server.fileUrl(ijin.getString("foto"))));
            }
            home.put("akun_siswa", akun);
            home.put("arr_periode_kbm", periods(server));
            home.put("arr_bulan_kbm", months(server));
            return home.toString();
        });
        server.route("getHomeUmum", request -> common(server, request).toString());
        server.route("getHomeCalonSiswa", request -> {
            JSONObject home = common(server, request);
            if (!home.getJSONObject("akun_sekolah").getBoolean("valid")) return home.toString();
            JSONObject calon = server.find("calon_siswa", "id_calon_siswa", request.get("id_calon_siswa"));
            home.put("akun_calon_siswa", calon == null
                    ? new JSONObject().put("valid", false).put("message", "Pendaftaran tidak ditemukan, silakan login kembali")
                    : new JSONObject().put("valid", true).put("message", "")
                    .put("data_calon_siswa", new JSONObject().put("nama", calon.getString("nama"))));
            return home.toString();
        });
        server.route("loginSiswa", request -> {
            for (JSONObject siswa : server.where("siswa", "id_unik", request.get("inp_id_unik_siswa"))) {
                if (siswa.getString("password").equals(request.get("inp_pass")) && siswa.getBoolean("valid")) {
                    return new JSONObject().put("valid", true).put("message", "Login Berhasil")
                            .put("id_siswa", siswa.getString("id_siswa")).put("nama", siswa.getString("nama"))
                            .put("id_kelas", siswa.getString("id_kelas"))
                            .put("kelas", server.find("kelas", "id_kelas", siswa.getString("id_kelas")).getString("kelas"))
                            .toString();
                }
            }
            return new JSONObject().put("valid", false).put("message", "ID Unik atau Password salah").toString();
        });
        server.route("checkRegistrationCode", request -> {
            JSONObject calon = server.find("calon_siswa", "kode_pendaftaran", request.get("inp_kode_pendaftaran"));
            if (calon == null) {
                return new JSONObject().put("valid", false).put("message", "Kode pendaftaran tidak ditemukan").toString();
            }
            return new JSONObject().put("valid", true).put("message", "Login Berhasil")
                    .put("id_calon_siswa", calon.getString("id_calon_siswa")).put("nama", calon.getString("nama")).toString();
        });
    }

    /** The blocks every home answer has: the date, the school account, gallery, menu, calendar. */
    private static JSONObject common(SchoolServer server, SchoolServer.Request request) throws Exception {
        LocalDate today = server.today();
        JSONObject sekolah = server.data.getJSONObject("sekolah");
        JSONObject home = new JSONObject();
        home.put("tgl_server", SchoolServer.dayTexts(today));
        if (!server.validSchool(request)) {
            return home.put("akun_sekolah", new JSONObject().put("valid", false)
                    .put("message", "Akun sekolah tidak valid, hubungi admin sekolah"));
        }
        home.put("akun_sekolah", new JSONObject().put("valid", true).put("message", "")
                .put("data_sekolah", new JSONObject().put("zona_waktu", sekolah.getString("zona_waktu"))
                        .put("tgl_kbm_awal", sekolah.getString("tgl_kbm_awal"))
                        .put("tgl_kbm_akhir", sekolah.getString("tgl_kbm_akhir"))
                        .put("url_ppdb", server.fileUrl(sekolah.getString("url_ppdb")))));
        JSONArray gallery = new JSONArray();
        JSONArray items = server.data.getJSONArray("gallery");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            gallery.put(new JSONObject().put("judul", item.getString("judul"))
                    .put("keterangan", item.getString("keterangan")).put("image", server.fileUrl(item.getString("image"))));
        }
        home.put("arr_gallery", gallery);
        home.put("arr_menu", sekolah.getJSONObject("menu"));
        JSONObject kaldik = server.covering("kaldik", today);
        home.put("data_kaldik", new JSONObject()
                .put("keterangan", kaldik == null ? "" : kaldik.getString("keterangan"))
                .put("kode_warna", kaldik == null ? "" : kaldik.getString("kode_warna"))
                .put("kelas_libur", kaldik == null ? "N" : kaldik.getString("kelas_libur")));
        home.put("msg_splash", sekolah.getString("msg_splash"));
        return home;
    }

    /** The student's leave letter for the day, or null; the latest one sent wins. */
    static JSONObject leaveLetter(SchoolServer server, String idSiswa, LocalDate day) throws Exception {
        JSONObject found = null;
        for (JSONObject ijin : server.where("surat_ijin", "id_siswa", idSiswa)) {
            if (ijin.getString("tgl").equals(SchoolServer.ymd(day))) found = ijin;
        }
        return found;
    }

    /** The school's periods; the one that holds today, or else the last one begun, is active. */
    static JSONArray periods(SchoolServer server) throws Exception {
        JSONArray periods = server.data.getJSONArray("periode_kbm");
        int active = 0;
        for (int i = 0; i < periods.length(); i++) {
            if (!server.today().isBefore(LocalDate.parse(periods.getJSONObject(i).getString("tgl_awal")))) active = i;
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < periods.length(); i++) {
            JSONObject period = periods.getJSONObject(i);
            out.put(new JSONObject().put("id_periode", period.getString("id_periode")).put("nama_periode", period.getString("nama_periode"))
                    .put("tgl_awal", period.getString("tgl_awal")).put("tgl_akhir", period.getString("tgl_akhir"))
                    .put("active", i == active ? "Y" : "N"));
        }
        return out;
    }

    /** The months of the school year, each cut to the school year's first and last day. */
    static JSONArray months(SchoolServer server) throws Exception {
        JSONObject sekolah = server.data.getJSONObject("sekolah");
        LocalDate start = LocalDate.parse(sekolah.getString("tgl_kbm_awal"));
        LocalDate end = LocalDate.parse(sekolah.getString("tgl_kbm_akhir"));
        JSONArray out = new JSONArray();
        for (LocalDate month = start.withDayOfMonth(1); !month.isAfter(end); month = month.plusMonths(1)) {
            LocalDate first = month.isBefore(start) ? start : month;
            LocalDate last = month.plusMonths(1).minusDays(1);
            out.put(new JSONObject().put("nama_bulan", SchoolServer.blnTahun(month))
                    .put("tgl_awal", SchoolServer.ymd(first)).put("tgl_akhir", SchoolServer.ymd(last.isAfter(end) ? end : last)));
        }
        return out;
    }
}
