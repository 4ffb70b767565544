/*
 * Part of the school server stand-in (see SchoolServer): it serves the school info and notice lists, the feedback
 * chat, and the pages the web viewer shows (school info, notices, calendar, leave letters, profile, promotion,
 * graduation and PPDB).
 */
package schoolserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class CommunicationEndpoints {
    private CommunicationEndpoints() {
    }

    static void register(SchoolServer server) {
        // ---- the lists (school info, notices) and the feedback chat
        server.route("getSchoolInfo", request -> {
            JSONArray out = new JSONArray();
            for (JSONObject info : currentInfo(server, request.get("id_kelas"))) {
                out.put(new JSONObject().put("id_info", info.getString("id_info"))
                        .put("tgl_info_akhir", info.getString("tgl_info_akhir"))
                        .put("tgl_insert_db", shown(info.getString("tgl_insert_db")))
                        .put("judul", info.getString("judul")).put("str_isi_info", info.getString("isi")));
            }
            return new JSONObject().put("arr_info_sekolah", out).toString();
        });
        server.route("getSuratPemberitahuan", request -> {
            JSONObject siswa = server.find("siswa", "id_siswa", request.get("id_siswa"));
            if (request.fields.containsKey("id_surat")) return letterPage(server, request, siswa);
            JSONArray out = new JSONArray();
            for (JSONObject surat : letters(server, siswa)) {
                out.put(new JSONObject().put("id_surat", surat.getString("id_surat"))
                        .put("judul", surat.getString("judul")).put("str_isi_surat", surat.getString("isi"))
                        .put("tgl_kirim", shown(surat.getString("tgl_kirim")))
                        .put("tgl_baca", readAt(server, surat.getString("id_surat"), request.get("id_siswa"))));
            }
            return new JSONObject().put("arr_surat_pemberitahuan", out).toString();
        });
        server.route("getKritikSaran", request -> {
            List<JSONObject> chat = server.where("kritik_saran", "id_siswa", request.get("id_siswa"));
            chat.sort(Comparator.comparing(m -> m.optString("tgl_insert_db")));
            JSONArray out = new JSONArray();
            for (JSONObject message : chat) {
                out.put(new JSONObject().put("id_saran", message.getString("id_saran"))
                        .put("pengirim", message.getString("pengirim"))
                        .put("tgl_insert_db", shown(message.getString("tgl_insert_db")))
                        .put("tgl_baca", shown(message.getString("tgl_baca"))).put("isi_pesan", message.getString("isi_pesan")));
            }
            return new JSONObject().put("arr_chat_siswa", out).toString();
        });
        server.route("sendKritikSaran", request -> {
            JSONObject siswa = server.find("siswa", "id_siswa", request.get("id_siswa"));
            if (siswa == null || !siswa.getBoolean("valid") || request.get("isi_pesan").trim().isEmpty()) {
                return new JSONObject().put("success", false).toString();
            }
            JSONArray all = server.data.getJSONArray("kritik_saran");
            all.put(new JSONObject().put("id_saran", "KS" + String.format("%02d", all.length() + 1))
                    .put("id_siswa", siswa.getString("id_siswa")).put("pengirim", "ortu")
                    .put("tgl_insert_db", server.now()).put("tgl_baca", "")
                    .put("isi_pesan", request.get("isi_pesan")));
            return new JSONObject().put("success", true).toString();
        });

        // ---- the web viewer's pages: {"html": fragment, "file_url": a file to download or ""}
        server.route("getInfoSekolah", request -> {
            JSONObject info = server.find("info_sekolah", "id_info", request.get("id_info"));
            if (info == null) return SchoolServer.page("<p>Info tidak ditemukan.</p>", "");
            return SchoolServer.page("<h4>" + SchoolServer.esc(info.getString("judul"))
                    + "</h4><p class=\"text-muted\">" + dayDate(info.getString("tgl_insert_db")) + "</p><p>"
                    + SchoolServer.esc(info.getString("isi")) + "</p><p class=\"small\">Berlaku sampai "
                    + SchoolServer.indo(LocalDate.parse(info.getString("tgl_info_akhir"))) + "</p>",
                    server.fileUrl(info.optString("file")));
        });
        server.route("getKaldik", request -> {
            List<JSONObject> kaldik = new ArrayList<>();
            for (int i = 0; i < server.data.getJSONArray("kaldik").length(); i++) {
                kaldik.add(server.data.getJSONArray("kaldik").getJSONObject(i));
            }
            kaldik.sort(Comparator.comparing(k -> k.optString("tgl_awal")));
            JSONObject sekolah = server.data.getJSONObject("sekolah");
            LocalDate today = server.today();
            StringBuilder html = new StringBuilder("<h4>Kalender Pendidikan</h4><p>"
                    + SchoolServer.esc(sekolah.getString("nama_sekolah")) + ", "
                    + SchoolServer.indo(LocalDate.parse(sekolah.getString("tgl_kbm_awal"))) + " s.d. "
                    + SchoolServer.indo(LocalDate.parse(sekolah.getString("tgl_kbm_akhir"))) + "</p>"
                    + "<table class=\"table table-sm\"><tr><th>Tanggal</th><th>Kegiatan</th><th>Libur</th></tr>");
            int liburDays = 0;
            for (JSONObject event : kaldik) {
                LocalDate from = LocalDate.parse(event.getString("tgl_awal"));
                LocalDate to = LocalDate.parse(event.getString("tgl_akhir"));
                boolean libur = event.getString("kelas_libur").equals("Y");
                if (libur) liburDays += (int) (to.toEpochDay() - from.toEpochDay()) + 1;
                String when = to.isBefore(today) ? " class=\"text-muted\""
                        : !from.isAfter(today) ? " class=\"table-warning\"" : "";
                html.append("<tr").append(when).append("><td>").append(range(from, to))
                        .append("</td><td style=\"color:").append(SchoolServer.esc(event.getString("kode_warna")))
                        .append("\">").append(SchoolServer.esc(event.getString("keterangan")))
                        .append(from.isAfter(today) || to.isBefore(today) ? "" : " (hari ini)").append("</td><td>")
                        .append(libur ? "Ya" : "Tidak").append("</td></tr>");
            }
            html.append("</table><p>").append(kaldik.size()).append(" kegiatan, ").append(liburDays)
                    .append(" hari libur</p>");
            return SchoolServer.page(html.toString(), "");
        });
        server.route("getRekapIjin", request -> {
            JSONObject siswa = server.find("siswa", "id_siswa", request.get("id_siswa"));
            if (siswa == null) return SchoolServer.page("<p>Data siswa tidak ditemukan.</p>", "");
            List<JSONObject> ijin = server.where("surat_ijin", "id_siswa", siswa.getString("id_siswa"));
            ijin.sort(Comparator.comparing((JSONObject s) -> s.optString("tgl")).reversed());
            StringBuilder html = new StringBuilder("<h4>Rekap Surat Ijin</h4><p>"
                    + SchoolServer.esc(siswa.getString("nama")) + "</p>");
            if (ijin.isEmpty()) return SchoolServer.page(html.append("<p>Belum ada surat ijin.</p>").toString(), "");
            html.append("<table class=\"table table-sm\">")
                    .append("<tr><th>No</th><th>Tanggal</th><th>Jam</th><th>Keterangan</th></tr>");
            for (int i = 0; i < ijin.size(); i++) {
                LocalDate tgl = LocalDate.parse(ijin.get(i).getString("tgl"));
                html.append("<tr><td>").append(i + 1).append("</td><td>").append(SchoolServer.hari(tgl)).append(", ")
                        .append(SchoolServer.indo(tgl)).append("</td><td>")
                        .append(SchoolServer.esc(ijin.get(i).optString("jam"))).append("</td><td>")
                        .append(SchoolServer.esc(ijin.get(i).getString("keterangan"))).append("</td></tr>");
            }
            return SchoolServer.page(html.append("</table><p>Jumlah surat ijin: ").append(ijin.size()).append("</p>")
                    .toString(), "");
        });
        server.route("getProfilSiswa", request -> {
            JSONObject siswa = server.find("siswa", "id_siswa", request.get("id_siswa"));
            if (siswa == null || !siswa.getString("id_kelas").equals(request.get("id_kelas"))) {
                return SchoolServer.page("<p>Data siswa tidak ditemukan.</p>", "");
            }
            JSONObject kelas = server.find("kelas", "id_kelas", siswa.getString("id_kelas"));
            List<String> ekstra = new ArrayList<>();
            for (String idEkstra : server.ekstraOf(siswa.getString("id_siswa"))) {
                JSONObject found = server.find("ekstra", "id_ekstra", idEkstra);
                if (found != null) ekstra.add(found.getString("ekstra"));
            }
            return SchoolServer.page("<h4>" + SchoolServer.esc(siswa.getString("nama"))
                    + "</h4><table class=\"table table-sm\">"
                    + row("NIS", siswa.getString("id_unik")) + row("Kelas", kelas.getString("kelas"))
                    + row("Wali Kelas", server.teacher(kelas.getString("id_gtk_wali"), "-"))
                    + row("Ekstrakurikuler", ekstra.isEmpty() ? "-" : String.join(", ", ekstra)) + "</table>", "");
        });
        server.route("getKenaikanKelas", request -> decisions(server, request, "kenaikan_kelas", "Kenaikan Kelas"));
        server.route("getKelulusanSiswa", request -> decisions(server, request, "kelulusan", "Kelulusan"));
        server.route("getStatusPpdb", request -> {
            JSONObject calon = server.find("calon_siswa", "id_calon_siswa", request.get("id_calon_siswa"));
            if (calon == null) return SchoolServer.page("<p>Data pendaftar tidak ditemukan.</p>", "");
            return SchoolServer.page("<h4>Status PPDB</h4><table class=\"table table-sm\">"
                    + row("Nama", calon.getString("nama"))
                    + row("Kode Pendaftaran", calon.getString("kode_pendaftaran"))
                    + row("Asal Sekolah", calon.getString("asal_sekolah"))
                    + row("Tanggal Daftar", SchoolServer.indo(LocalDate.parse(calon.getString("tgl_daftar"))))
                    + row("Gelombang", wave(server, LocalDate.parse(calon.getString("tgl_daftar"))))
                    + row("Status", calon.getString("status")) + "</table>", "");
        });
        server.route("getPengumumanPpdb", request -> {
            JSONObject calon = server.find("calon_siswa", "id_calon_siswa", request.get("id_calon_siswa"));
            StringBuilder html = new StringBuilder("<h4>Pengumuman PPDB</h4>");
            if (calon != null && (calon.getString("status").equals("Diterima")
                    || calon.getString("status").equals("Tidak Diterima"))) {
                html.append("<div class=\"alert alert-info\">").append(SchoolServer.esc(calon.getString("nama")))
                        .append(": <b>").append(SchoolServer.esc(calon.getString("status"))).append("</b></div>");
            }
            JSONArray items = server.data.getJSONArray("ppdb_pengumuman");
            for (int i = items.length() - 1; i >= 0; i--) {
                JSONObject pengumuman = items.getJSONObject(i);
                LocalDate tgl = LocalDate.parse(pengumuman.getString("tgl"));
                if (tgl.isAfter(server.today())) continue;
                html.append("<h5>").append(SchoolServer.esc(pengumuman.getString("judul")))
                        .append("</h5><p class=\"text-muted\">").append(SchoolServer.indo(tgl)).append("</p><p>")
                        .append(SchoolServer.esc(pengumuman.getString("isi"))).append("</p>");
            }
            return SchoolServer.page(html.toString(), "");
        });
        server.route("getInfoPpdb", request -> {
            StringBuilder html = new StringBuilder("<h4>Info PPDB</h4><table class=\"table table-sm\">"
                    + "<tr><th>Gelombang</th><th>Jadwal</th><th>Biaya</th><th>Kuota</th><th>Pendaftar</th>"
                    + "<th>Status</th></tr>");
            JSONArray waves = server.data.getJSONArray("ppdb_jadwal");
            for (int i = 0; i < waves.length(); i++) {
                JSONObject wave = waves.getJSONObject(i);
                LocalDate from = LocalDate.parse(wave.getString("tgl_awal"));
                LocalDate to = LocalDate.parse(wave.getString("tgl_akhir"));
                int pendaftar = 0;
                JSONArray calon = server.data.getJSONArray("calon_siswa");
                for (int j = 0; j < calon.length(); j++) {
                    LocalDate tgl = LocalDate.parse(calon.getJSONObject(j).getString("tgl_daftar"));
                    if (!tgl.isBefore(from) && !tgl.isAfter(to)) pendaftar++;
                }
                LocalDate today = server.today();
                html.append("<tr><td>").append(SchoolServer.esc(wave.getString("gelombang"))).append("</td><td>")
                        .append(range(from, to)).append("</td><td>").append(SchoolServer.esc(wave.getString("biaya")))
                        .append("</td><td>").append(wave.getInt("kuota")).append("</td><td>").append(pendaftar)
                        .append("</td><td>")
                        .append(today.isBefore(from) ? "Belum dibuka" : today.isAfter(to) ? "Ditutup" : "Dibuka")
                        .append("</td></tr>");
            }
            return SchoolServer.page(html.append("</table>").toString(), "");
        });
    }

    /** One notice letter's page: it records the student's first reading time. */
    private static String letterPage(SchoolServer server, SchoolServer.Request request, JSONObject siswa)
            throws Exception {
        JSONObject surat = null;
        for (JSONObject letter : letters(server, siswa)) {
            if (letter.getString("id_surat").equals(request.get("id_surat"))) surat = letter;
        }
        if (surat == null) return SchoolServer.page("<p>Surat tidak ditemukan.</p>", "");
        String idSiswa = siswa.getString("id_siswa");
        String dibaca = readAt(server, surat.getString("id_surat"), idSiswa);
        if (dibaca.isEmpty()) {
            dibaca = shown(server.now());
            server.data.getJSONArray("surat_baca").put(new JSONObject().put("id_surat", surat.getString("id_surat"))
                    .put("id_siswa", idSiswa).put("tgl_baca", dibaca));
        }
        return SchoolServer.page("<h4>" + SchoolServer.esc(surat.getString("judul")) + "</h4><p class=\"text-muted\">"
                + dayDate(surat.getString("tgl_kirim")) + "</p><p>Kepada Yth. Orang tua/wali "
                + SchoolServer.esc(siswa.getString("nama")) + "</p><p>" + SchoolServer.esc(surat.getString("isi"))
                + "</p><p class=\"small\">Dibaca " + dibaca + "</p>", server.fileUrl(surat.optString("file")));
    }

    /** The info items for the class (and the whole school) published by today and not yet past, newest first. */
    private static List<JSONObject> currentInfo(SchoolServer server, String idKelas) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = server.data.getJSONArray("info_sekolah");
        for (int i = 0; i < all.length(); i++) {
            JSONObject info = all.getJSONObject(i);
            String kelas = info.getString("id_kelas");
            if ((kelas.isEmpty() || kelas.equals(idKelas))
                    && !SchoolServer.parseDate(info.getString("tgl_insert_db"), null).isAfter(server.today())
                    && !LocalDate.parse(info.getString("tgl_info_akhir")).isBefore(server.today())) {
                out.add(info);
            }
        }
        out.sort(Comparator.comparing((JSONObject i) -> i.optString("tgl_insert_db")).reversed());
        return out;
    }

    /** The letters sent by today to the student, the student's class or the whole school, newest first. */
    private static List<JSONObject> letters(SchoolServer server, JSONObject siswa) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = server.data.getJSONArray("surat_pemberitahuan");
        for (int i = 0; siswa != null && i < all.length(); i++) {
            JSONObject surat = all.getJSONObject(i);
            boolean forSiswa = surat.getString("id_siswa").isEmpty()
                    || surat.getString("id_siswa").equals(siswa.getString("id_siswa"));
            boolean forKelas = surat.getString("id_kelas").isEmpty()
                    || surat.getString("id_kelas").equals(siswa.getString("id_kelas"));
            if (forSiswa && forKelas
                    && !SchoolServer.parseDate(surat.getString("tgl_kirim"), null).isAfter(server.today())) {
                out.add(surat);
            }
        }
        out.sort(Comparator.comparing((JSONObject s) -> s.optString("tgl_kirim")).reversed());
        return out;
    }

    private static String readAt(SchoolServer server, String idSurat, String idSiswa) throws Exception {
        for (JSONObject baca : server.where("surat_baca", "id_surat", idSurat)) {
            if (baca.getString("id_siswa").equals(idSiswa)) return baca.getString("tgl_baca");
        }
        return "";
    }

    /** The student's class-promotion or graduation decisions: shown from their announcement day on. */
    private static String decisions(SchoolServer server, SchoolServer.Request request, String array, String title)
            throws Exception {
        JSONObject siswa = server.find("siswa", "id_siswa", request.get("id_siswa"));
        if (siswa == null) return SchoolServer.page("<p>Data siswa tidak ditemukan.</p>", "");
        StringBuilder html = new StringBuilder("<h4>" + title + "</h4><p>" + SchoolServer.esc(siswa.getString("nama"))
                + "</p>");
        List<JSONObject> records = server.where(array, "id_siswa", siswa.getString("id_siswa"));
        if (records.isEmpty()) html.append("<p>Belum ada data ").append(title.toLowerCase()).append(".</p>");
        for (JSONObject record : records) {
            LocalDate tgl = LocalDate.parse(record.getString("tgl_pengumuman"));
            html.append("<h5>Tahun Ajaran ").append(SchoolServer.esc(record.getString("tahun_ajaran"))).append("</h5>");
            if (tgl.isAfter(server.today()) || record.getString("status").isEmpty()) {
                html.append("<p>Diumumkan ").append(SchoolServer.hari(tgl)).append(", ").append(SchoolServer.indo(tgl))
                        .append("</p>");
                continue;
            }
            html.append("<table class=\"table table-sm\">");
            if (record.has("kelas_asal")) {
                html.append(row("Dari Kelas", record.getString("kelas_asal")))
                        .append(row("Ke Kelas", record.getString("kelas_tujuan")));
            }
            html.append(row("Keputusan", record.getString("status"))).append(row("Keterangan", record.getString("keterangan")))
                    .append(row("Tanggal", SchoolServer.indo(tgl))).append("</table>");
        }
        return SchoolServer.page(html.toString(), "");
    }

    private static String wave(SchoolServer server, LocalDate day) throws Exception {
        JSONObject wave = server.covering("ppdb_jadwal", day);
        return wave == null ? "-" : wave.getString("gelombang");
    }

    private static String row(String label, String value) {
        return "<tr><th>" + SchoolServer.esc(label) + "</th><td>" + SchoolServer.esc(value) + "</td></tr>";
    }

    private static String range(LocalDate from, LocalDate to) {
        return from.equals(to) ? SchoolServer.indo(from) : SchoolServer.indo(from) + " - " + SchoolServer.indo(to);
    }

    /** "2026-12-14 08:00" as the app shows it: "14-12-2026 08:00"; "" stays "". */
    private static String shown(String stamp) {
        if (stamp.length() < 16 || stamp.charAt(4) != '-') return stamp;
        return stamp.substring(8, 10) + "-" + stamp.substring(5, 7) + "-" + stamp.substring(0, 4)
                + stamp.substring(10, 16);
    }

    /** "Senin, 14 Desember 2026 08:00". */
    private static String dayDate(String stamp) {
        LocalDate day = LocalDate.parse(stamp.substring(0, 10));
        return SchoolServer.hari(day) + ", " + SchoolServer.indo(day) + stamp.substring(10);
    }
}
