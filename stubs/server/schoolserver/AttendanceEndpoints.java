/*
 * Part of the school server stand-in (see SchoolServer): class, subject and extracurricular attendance with their
 * recaps, and points.
 *
 * Data: presensi_kelas {id_siswa, tgl, presensi, catatan} (one per student per school day), presensi_mapel {id_siswa,
 * tgl, id_mapel, jam_mulai, presensi, materi} (one per student per lesson), presensi_ekstra {id_siswa, id_ekstra, tgl,
 * presensi, materi} (one per student per session), the timetables jadwal_mapel {id_kelas, hari, jam_mulai, jam_selesai,
 * id_mapel, id_gtk} and jadwal_ekstra {id_ekstra, hari, jam_mulai, jam_selesai} (hari 1 = Senin ... 7 = Minggu; an
 * extracurricular's coach is the id_gtk of its ekstra record), catatan_poin {id_data, id_siswa, tgl, jenis, kode,
 * catatan, tindakan, poin}. A day is a holiday on a weekend or when kaldik says kelas_libur "Y". A day or lesson
 * without a record shows "-".
 */
package schoolserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AttendanceEndpoints {
    private static final String[] CODES = {"H", "I", "S", "A", "TM", "PM"};
    private static final String[] WORDS = {"Hadir", "Ijin", "Sakit", "Alpa", "Terlambat Masuk", "Pulang Mendahului"};

    private AttendanceEndpoints() {
    }

    static void register(SchoolServer server) {
        server.route("getPresensiKelas", request -> {
            LocalDate chosen = SchoolServer.parseDate(request.get("tgl_presensi"), server.today());
            LocalDate kbmStart = LocalDate.parse(server.data.getJSONObject("sekolah").getString("tgl_kbm_awal"));
            // the school days before the chosen one (up to six, not before the school year), oldest first
            List<LocalDate> days = new ArrayList<>();
            for (LocalDate day = chosen.minusDays(1); days.size() < 6 && !day.isBefore(kbmStart)
                    && day.isAfter(chosen.minusDays(60)); day = day.minusDays(1)) {
                if (!libur(server, day)) days.add(0, day);
            }
            days.add(chosen);
            JSONArray arr = new JSONArray();
            for (LocalDate day : days) {
                JSONObject record = classRecord(server, request.get("id_siswa"), day);
                JSONObject ijin = HomeEndpoints.leaveLetter(server, request.get("id_siswa"), day);
                arr.put(dayFields(server, day)
                        .put("presensi", record == null ? "-" : record.getString("presensi"))
                        .put("catatan", record == null ? "" : record.getString("catatan"))
                        .put("ijin_jam", ijin == null ? "" : SchoolServer.indo(day) + " " + ijin.getString("jam"))
                        .put("ijin_keterangan", ijin == null ? JSONObject.NULL : ijin.getString("keterangan"))
                        .put("ijin_foto", ijin == null ? "" : server.fileUrl(ijin.getString("foto"))));
            }
            return new JSONObject().put("tgl_presensi", SchoolServer.ymd(chosen)).put("arr_presensi", arr).toString();
        });

        server.route("getRekapPresensiKelas", request -> {
            LocalDate[] range = range(server, request, request.get("jenis_rentang"),
                    "tgl_presensi_awal", "tgl_presensi_akhir");
            List<String> codes = new ArrayList<>();
            for (JSONObject record : server.where("presensi_kelas", "id_siswa", request.get("id_siswa"))) {
                if (within(record.getString("tgl"), range)) codes.add(record.getString("presensi"));
            }
            return counts(rangeFields(new JSONObject(), "tgl_presensi", range), codes).toString();
        });

        server.route("getPresensiMapel", request -> {
            LocalDate chosen = SchoolServer.parseDate(request.get("tgl_presensi"), server.today());
            JSONArray arr = new JSONArray();
            for (LocalDate day : week(chosen)) {
                JSONArray lessons = new JSONArray();
                for (JSONObject slot : slots(server, "jadwal_mapel", "id_kelas", request.get("id_kelas"), day)) {
                    JSONObject record = lessonRecord(server, request.get("id_siswa"), day, slot);
                    lessons.put(new JSONObject()
                            .put("presensi", record == null ? "-" : record.getString("presensi"))
                            .put("jam_mulai", slot.getString("jam_mulai"))
                            .put("jam_selesai", slot.getString("jam_selesai"))
                            .put("mapel", name(server, "mapel", "id_mapel", slot.getString("id_mapel"), "mapel"))
                            .put("nama_gtk", server.teacher(slot.getString("id_gtk"), ""))
                            .put("materi", record == null ? "" : record.getString("materi")));
                }
                arr.put(weekDay(server, request, day).put("arr_mapel", lessons));
            }
            return new JSONObject().put("tgl_presensi", SchoolServer.ymd(chosen)).put("arr_presensi", arr).toString();
        });

        server.route("getJalraVel", request -> {
            LocalDate chosen = SchoolServer.parseDate(request.get("tgl_presensi"), server.today());
            JSONArray arr = new JSONArray();
            for (LocalDate day : week(chosen)) {
                // the day's sessions of all the student's extracurriculars, by start time
                List<JSONObject> daySlots = new ArrayList<>();
                for (String idEkstra : server.ekstraOf(request.get("id_siswa"))) {
                    daySlots.addAll(slots(server, "jadwal_ekstra", "id_ekstra", idEkstra, day));
                }
                daySlots.sort(Comparator.comparing(slot -> slot.optString("jam_mulai")));
                JSONArray sessions = new JSONArray();
                for (JSONObject slot : daySlots) {
                    String idEkstra = slot.getString("id_ekstra");
                    JSONObject record = sessionRecord(server, request.get("id_siswa"), idEkstra, day);
                    sessions.put(new JSONObject()
                            .put("presensi", record == null ? "-" : record.getString("presensi"))
                            .put("jam_mulai", slot.getString("jam_mulai"))
                            .put("jam_selesai", slot.getString("jam_selesai"))
                            .put("ekstra", name(server, "ekstra", "id_ekstra", idEkstra, "ekstra"))
                            .put("nama_pembina", server.teacher(
                                    server.find("ekstra", "id_ekstra", idEkstra).getString("id_gtk"), ""))
                            .put("materi", record == null ? "" : record.getString("materi")));
                }
                arr.put(weekDay(server, request, day).put("arr_ekstra", sessions));
            }
            return new JSONObject().put("tgl_presensi", SchoolServer.ymd(chosen)).put("arr_presensi", arr).toString();
        });

        server.route("getExtraRecap", request -> {
            LocalDate[] range = range(server, request, "", "tgl_presensi_awal", "tgl_presensi_akhir");
            JSONArray arr = new JSONArray();
            for (String idEkstra : server.ekstraOf(request.get("id_siswa"))) {
                JSONObject ekstra = server.find("ekstra", "id_ekstra", idEkstra);
                arr.put(counts(new JSONObject().put("id_ekstra", idEkstra).put("ekstra", ekstra.getString("ekstra"))
                        .put("nama_pembina", server.teacher(ekstra.getString("id_gtk"), ""))
                        .put("id_gtk", ekstra.getString("id_gtk")),
                        sessionCodes(server, request.get("id_siswa"), idEkstra, range)));
            }
            return rangeFields(new JSONObject(), "tgl_presensi", range).put("arr_ekstra", arr).toString();
        });

        server.route("presensiRekap", request -> {
            LocalDate[] range = range(server, request, "", "tgl_presensi_awal", "tgl_presensi_akhir");
            // one row per subject and teacher of the class's timetable
            Map<String, JSONObject> pairs = new LinkedHashMap<>();
            List<JSONObject> timetable = server.where("jadwal_mapel", "id_kelas", request.get("id_kelas"));
            timetable.sort(Comparator.comparing((JSONObject slot) -> slot.optString("id_mapel"))
                    .thenComparing(slot -> slot.optString("id_gtk")));
            for (JSONObject slot : timetable) {
                pairs.putIfAbsent(slot.getString("id_mapel") + "/" + slot.getString("id_gtk"), slot);
            }
            JSONArray arr = new JSONArray();
            for (JSONObject slot : pairs.values()) {
                arr.put(counts(new JSONObject().put("id_mapel", slot.getString("id_mapel"))
                        .put("mapel", name(server, "mapel", "id_mapel", slot.getString("id_mapel"), "mapel"))
                        .put("id_gtk", slot.getString("id_gtk"))
                        .put("nama_gtk", server.teacher(slot.getString("id_gtk"), "")),
                        lessonCodes(server, request, slot.getString("id_mapel"), slot.getString("id_gtk"),
                                range, null)));
            }
            return rangeFields(new JSONObject(), "tgl_presensi", range).put("arr_mapel", arr).toString();
        });

        server.route("getRekapMapelDetail", request -> {
            LocalDate[] range = range(server, request, "", "tgl_presensi_awal", "tgl_presensi_akhir");
            StringBuilder rows = new StringBuilder();
            List<String> codes = lessonCodes(server, request, request.get("id_mapel"), request.get("id_gtk"),
                    range, rows);
            return page(server, request, name(server, "mapel", "id_mapel", request.get("id_mapel"), "mapel"),
                    server.teacher(request.get("id_gtk"), ""), range, rows, codes);
        });

        server.route("getRekapEkstraDetail", request -> {
            LocalDate[] range = range(server, request, "", "tgl_presensi_awal", "tgl_presensi_akhir");
            JSONObject ekstra = server.find("ekstra", "id_ekstra", request.get("id_ekstra"));
            List<String> codes = new ArrayList<>();
            StringBuilder rows = new StringBuilder();
            for (JSONObject record : sorted(server.where("presensi_ekstra", "id_siswa", request.get("id_siswa")))) {
                LocalDate day = LocalDate.parse(record.getString("tgl"));
                if (!record.getString("id_ekstra").equals(request.get("id_ekstra"))
                        || !within(record.getString("tgl"), range)) continue;
                List<JSONObject> daySlots = slots(server, "jadwal_ekstra", "id_ekstra", request.get("id_ekstra"), day);
                codes.add(record.getString("presensi"));
                row(rows, day, daySlots.isEmpty() ? ""
                        : daySlots.get(0).getString("jam_mulai") + " - " + daySlots.get(0).getString("jam_selesai"), record);
            }
            return page(server, request, ekstra == null ? "" : ekstra.getString("ekstra"),
                    ekstra == null ? "" : server.teacher(ekstra.getString("id_gtk"), ""), range, rows, codes);
        });

        server.route("getCatatanPoin", request -> {
            LocalDate[] range = range(server, request, request.get("jenis_rentang"),
                    "tgl_catatan_awal", "tgl_catatan_akhir");
            List<JSONObject> notes = sorted(server.where("catatan_poin", "id_siswa", request.get("id_siswa")));
            JSONArray arr = new JSONArray();
            for (int i = notes.size() - 1; i >= 0; i--) {
                JSONObject note = notes.get(i);
                if (!within(note.getString("tgl"), range)) continue;
                arr.put(new JSONObject().put("id_data", note.getString("id_data"))
                        .put("tgl_catatan", SchoolServer.indo(LocalDate.parse(note.getString("tgl"))))
                        .put("jenis", note.getString("jenis")).put("kode", note.getString("kode"))
                        .put("catatan", note.getString("catatan")).put("tindakan", note.getString("tindakan"))
                        .put("poin", note.getInt("poin")));
            }
            return rangeFields(new JSONObject(), "tgl_catatan", range).put("arr_catatan", arr).toString();
        });
    }

    /**
     * The range asked for: bulan_lalu is the whole previous month and bulan_ini this month up to today (the dates
     * sent are ignored); otherwise the dates sent, or the school year's when none are sent.
     */
    private static LocalDate[] range(SchoolServer server, SchoolServer.Request request, String jenis, String awal,
                                     String akhir) throws Exception {
        LocalDate today = server.today();
        if (jenis.equals("bulan_lalu")) {
            return new LocalDate[]{today.withDayOfMonth(1).minusMonths(1), today.withDayOfMonth(1).minusDays(1)};
        }
        if (jenis.equals("bulan_ini")) {
            return new LocalDate[]{today.withDayOfMonth(1), today};
        }
        JSONObject sekolah = server.data.getJSONObject("sekolah");
        return new LocalDate[]{
                SchoolServer.parseDate(request.get(awal), LocalDate.parse(sekolah.getString("tgl_kbm_awal"))),
                SchoolServer.parseDate(request.get(akhir), LocalDate.parse(sekolah.getString("tgl_kbm_akhir")))};
    }

    private static JSONObject rangeFields(JSONObject answer, String prefix, LocalDate[] range) throws Exception {
        return answer.put(prefix + "_awal", SchoolServer.ymd(range[0]))
                .put(prefix + "_akhir", SchoolServer.ymd(range[1]))
                .put(prefix + "_awal_indo", SchoolServer.indo(range[0]))
                .put(prefix + "_akhir_indo", SchoolServer.indo(range[1]));
    }

    private static boolean within(String tgl, LocalDate[] range) {
        LocalDate day = LocalDate.parse(tgl);
        return !day.isBefore(range[0]) && !day.isAfter(range[1]);
    }

    /** jumlah_h ... jumlah_pm: how many of the codes are each one. */
    private static JSONObject counts(JSONObject into, List<String> codes) throws Exception {
        for (String code : CODES) {
            int n = 0;
            for (String c : codes) if (c.equals(code)) n++;
            into.put("jumlah_" + code.toLowerCase(), n);
        }
        return into;
    }

    private static boolean libur(SchoolServer server, LocalDate day) throws Exception {
        JSONObject kaldik = server.covering("kaldik", day);
        return day.getDayOfWeek().getValue() >= 6 || (kaldik != null && kaldik.getString("kelas_libur").equals("Y"));
    }

    /** The date texts, the school-calendar note and the holiday flag of a day. */
    private static JSONObject dayFields(SchoolServer server, LocalDate day) throws Exception {
        JSONObject kaldik = server.covering("kaldik", day);
        return SchoolServer.dayTexts(day)
                .put("kaldik_keterangan", kaldik == null ? "" : kaldik.getString("keterangan"))
                .put("kaldik_kode_warna", kaldik == null ? "" : kaldik.getString("kode_warna"))
                .put("libur", libur(server, day) ? "Y" : "N");
    }

    /** A day tab of the subject and extracurricular screens: its date, calendar and the student's leave letter. */
    private static JSONObject weekDay(SchoolServer server, SchoolServer.Request request, LocalDate day)
            throws Exception {
        JSONObject ijin = HomeEndpoints.leaveLetter(server, request.get("id_siswa"), day);
        return dayFields(server, day).put("tgl_presensi", SchoolServer.ymd(day))
                .put("ijin_keterangan", ijin == null ? "" : ijin.getString("keterangan"))
                .put("ijin_foto", ijin == null ? "" : server.fileUrl(ijin.getString("foto")));
    }

    /** Monday to Friday of the date's week, and the date itself when it falls on the weekend. */
    private static List<LocalDate> week(LocalDate chosen) {
        List<LocalDate> days = new ArrayList<>();
        LocalDate monday = chosen.minusDays(chosen.getDayOfWeek().getValue() - 1);
        for (int i = 0; i < 5; i++) days.add(monday.plusDays(i));
        if (!days.contains(chosen)) days.add(chosen);
        return days;
    }

    /** The timetable rows of a class or an extracurricular on the day's weekday, by start time. */
    private static List<JSONObject> slots(SchoolServer server, String table, String field, String id, LocalDate day) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject slot : server.where(table, field, id)) {
            if (slot.optInt("hari") == day.getDayOfWeek().getValue()) out.add(slot);
        }
        out.sort(Comparator.comparing(slot -> slot.optString("jam_mulai")));
        return out;
    }

    private static String name(SchoolServer server, String table, String field, String id, String nameField) {
        JSONObject found = server.find(table, field, id);
        return found == null ? "" : found.optString(nameField);
    }

    private static List<JSONObject> sorted(List<JSONObject> records) {
        records.sort(Comparator.comparing((JSONObject r) -> r.optString("tgl"))
                .thenComparing(r -> r.optString("jam_mulai")));
        return records;
    }

    private static JSONObject classRecord(SchoolServer server, String idSiswa, LocalDate day) {
        for (JSONObject record : server.where("presensi_kelas", "id_siswa", idSiswa)) {
            if (record.optString("tgl").equals(SchoolServer.ymd(day))) return record;
        }
        return null;
    }

    private static JSONObject lessonRecord(SchoolServer server, String idSiswa, LocalDate day, JSONObject slot) {
        for (JSONObject record : server.where("presensi_mapel", "id_siswa", idSiswa)) {
            if (record.optString("tgl").equals(SchoolServer.ymd(day))
                    && record.optString("id_mapel").equals(slot.optString("id_mapel"))
                    && record.optString("jam_mulai").equals(slot.optString("jam_mulai"))) return record;
        }
        return null;
    }

    private static JSONObject sessionRecord(SchoolServer server, String idSiswa, String idEkstra, LocalDate day) {
        for (JSONObject record : server.where("presensi_ekstra", "id_siswa", idSiswa)) {
            if (record.optString("tgl").equals(SchoolServer.ymd(day))
                    && record.optString("id_ekstra").equals(idEkstra)) return record;
        }
        return null;
    }

    private static List<String> sessionCodes(SchoolServer server, String idSiswa, String idEkstra, LocalDate[] range) {
        List<String> codes = new ArrayList<>();
        for (JSONObject record : server.where("presensi_ekstra", "id_siswa", idSiswa)) {
            if (record.optString("id_ekstra").equals(idEkstra) && within(record.optString("tgl"), range)) {
                codes.add(record.optString("presensi"));
            }
        }
        return codes;
    }

    /**
     * The codes of the student's lessons of a subject with a teacher in the range (the teacher is the one the class's
     * timetable names for that lesson); with rows, also a table row per lesson.
     */
    private static List<String> lessonCodes(SchoolServer server, SchoolServer.Request request, String idMapel,
                                            String idGtk, LocalDate[] range, StringBuilder rows) {
        List<String> codes = new ArrayList<>();
        for (JSONObject record : sorted(server.where("presensi_mapel", "id_siswa", request.get("id_siswa")))) {
            if (!record.optString("id_mapel").equals(idMapel) || !within(record.optString("tgl"), range)) continue;
            LocalDate day = LocalDate.parse(record.optString("tgl"));
            for (JSONObject slot : slots(server, "jadwal_mapel", "id_kelas", request.get("id_kelas"), day)) {
                if (slot.optString("id_mapel").equals(idMapel)
                        && slot.optString("jam_mulai").equals(record.optString("jam_mulai"))
                        && slot.optString("id_gtk").equals(idGtk)) {
                    codes.add(record.optString("presensi"));
                    if (rows != null) {
                        row(rows, day, slot.optString("jam_mulai") + " - " + slot.optString("jam_selesai"), record);
                    }
                }
            }
        }
        return codes;
    }

    private static void row(StringBuilder rows, LocalDate day, String jam, JSONObject record) {
        String code = record.optString("presensi");
        String word = "";
        for (int i = 0; i < CODES.length; i++) if (CODES[i].equals(code)) word = " (" + WORDS[i] + ")";
        rows.append("<tr><td>").append(SchoolServer.hari(day)).append(", ").append(SchoolServer.indo(day))
                .append("</td><td>").append(jam).append("</td><td>").append(SchoolServer.esc(code + word))
                .append("</td><td>").append(SchoolServer.esc(record.optString("materi"))).append("</td></tr>\n");
    }

    /**
     * The detail page: the student, the subject or extracurricular and its teacher, the range, a row per meeting, the
     * totals.
     */
    private static String page(SchoolServer server, SchoolServer.Request request, String title, String teacher,
                               LocalDate[] range, StringBuilder rows, List<String> codes) throws Exception {
        StringBuilder html = new StringBuilder();
        JSONObject siswa = server.find("siswa", "id_siswa", request.get("id_siswa"));
        html.append("<h5>").append(SchoolServer.esc(title)).append("</h5>\n<p>")
                .append(SchoolServer.esc(teacher)).append("<br>")
                .append(SchoolServer.esc(siswa == null ? "" : siswa.optString("nama"))).append("<br>")
                .append(SchoolServer.indo(range[0])).append(" - ").append(SchoolServer.indo(range[1])).append("</p>\n");
        if (codes.isEmpty()) {
            html.append("<p><b>Belum ada data presensi</b></p>\n");
        } else {
            html.append("<table class=\"table table-sm\">\n")
                    .append("<tr><th>Tanggal</th><th>Jam</th><th>Presensi</th><th>Materi</th></tr>\n")
                    .append(rows).append("</table>\n<p>");
            JSONObject counts = counts(new JSONObject(), codes);
            for (int i = 0; i < CODES.length; i++) {
                html.append(i == 0 ? "" : ", ").append(WORDS[i]).append(" : ")
                        .append(counts.optInt("jumlah_" + CODES[i].toLowerCase()));
            }
            html.append("</p>\n");
        }
        return SchoolServer.page(html.toString(), "");
    }
}
