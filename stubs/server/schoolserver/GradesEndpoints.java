/*
 * Part of the school server stand-in (see SchoolServer): subject and extracurricular grades, and the week's schedule.
 *
 * Grades come from the assessments of the data (penilaian_mapel per class, subject and period; penilaian_ekstra per
 * extracurricular and period), each holding the score of every student it graded ("nilai": {id_siswa: score}). A
 * category's score is the average of the student's assessment scores weighted by "bobot"; a subject's (or an
 * extracurricular's) score is the average of its category scores; the class average of each of them is the same score
 * averaged over the students of the class (of the extracurricular) who were graded; all rounded. The passing grade is
 * the subject's (extracurricular's) "kkm".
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

final class GradesEndpoints {
    private GradesEndpoints() {
    }

    private static final Comparator<JSONObject> BY_DAY_AND_TIME =
            Comparator.comparing(row -> row.optInt("hari") + " " + row.optString("jam_mulai"));

    static void register(SchoolServer server) {
        server.route("getNilaiMapel", request -> mapelGrades(server, request, null).toString());
        server.route("getNilaiMapelDetail", request -> mapelGrades(server, request, request.get("id_mapel")).toString());
        server.route("getNilaiEkstra", request -> ekstraGrades(server, request, null).toString());
        server.route("getNilaiEkstraDetail", request -> ekstraGrades(server, request, request.get("id_ekstra")).toString());
        server.route("getJadwal", request -> schedule(server, request).toString());
    }

    /** The student's subjects graded in the class and period (or only the one subject), in the order of the data. */
    private static JSONObject mapelGrades(SchoolServer server, SchoolServer.Request request, String onlyMapel)
            throws Exception {
        List<String> classmates = new ArrayList<>();
        for (JSONObject siswa : server.where("siswa", "id_kelas", request.get("id_kelas"))) {
            classmates.add(siswa.getString("id_siswa"));
        }
        Map<String, List<JSONObject>> bySubject = new LinkedHashMap<>();
        for (JSONObject penilaian : server.where("penilaian_mapel", "id_periode", request.get("id_periode"))) {
            String idMapel = penilaian.getString("id_mapel");
            if (penilaian.getString("id_kelas").equals(request.get("id_kelas"))
                    && (onlyMapel == null || onlyMapel.equals(idMapel))) {
                bySubject.computeIfAbsent(idMapel, k -> new ArrayList<>()).add(penilaian);
            }
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> subject : bySubject.entrySet()) {
            JSONObject mapel = server.find("mapel", "id_mapel", subject.getKey());
            JSONObject node = tree(server, request.get("id_siswa"), classmates, subject.getValue(), mapel.getInt("kkm"));
            if (node == null) continue;
            JSONObject lesson = null;
            for (JSONObject jadwal : server.where("jadwal_mapel", "id_mapel", subject.getKey())) {
                if (jadwal.getString("id_kelas").equals(request.get("id_kelas"))) lesson = jadwal;
            }
            out.put(node.put("id_mapel", subject.getKey()).put("mapel", mapel.getString("mapel"))
                    .put("nama_gtk", lesson == null ? "null" : server.teacher(lesson.getString("id_gtk"), "null"))
                    .put("nilai_mapel", node.remove("nilai")).put("ketuntasan_mapel", node.remove("ketuntasan")));
        }
        return new JSONObject().put("arr_nilai", out);
    }

    /** The student's extracurriculars graded in the period (or only the one), in the order of the data. */
    private static JSONObject ekstraGrades(SchoolServer server, SchoolServer.Request request, String onlyEkstra)
            throws Exception {
        JSONObject student = server.find("siswa", "id_siswa", request.get("id_siswa"));
        JSONArray out = new JSONArray();
        JSONArray ekstras = server.data.getJSONArray("ekstra");
        for (int i = 0; student != null && i < ekstras.length(); i++) {
            JSONObject ekstra = ekstras.getJSONObject(i);
            String idEkstra = ekstra.getString("id_ekstra");
            if (onlyEkstra != null && !onlyEkstra.equals(idEkstra)) continue;
            List<String> members = new ArrayList<>();
            JSONArray siswa = server.data.getJSONArray("siswa");
            for (int j = 0; j < siswa.length(); j++) {
                String idSiswa = siswa.getJSONObject(j).getString("id_siswa");
                if (server.ekstraOf(idSiswa).contains(idEkstra)) members.add(idSiswa);
            }
            if (!members.contains(student.getString("id_siswa"))) continue;
            List<JSONObject> assessments = new ArrayList<>();
            for (JSONObject penilaian : server.where("penilaian_ekstra", "id_ekstra", idEkstra)) {
                if (penilaian.getString("id_periode").equals(request.get("id_periode"))) assessments.add(penilaian);
            }
            JSONObject node = tree(server, student.getString("id_siswa"), members, assessments, ekstra.getInt("kkm"));
            if (node == null) continue;
            out.put(node.put("id_ekstra", idEkstra).put("ekstra", ekstra.getString("ekstra"))
                    .put("nama_pembina", server.teacher(ekstra.getString("id_gtk"), "null"))
                    .put("nilai_ekstra", node.remove("nilai")).put("ketuntasan_ekstra", node.remove("ketuntasan")));
        }
        return new JSONObject().put("arr_nilai", out);
    }

    /**
     * The level-1 node of one subject or extracurricular for the student: its categories (in the order of
     * kategori_nilai) with the assessments the student was graded in; "nilai" and "ketuntasan" are renamed by the
     * caller. Null when the student has no score in these assessments.
     */
    private static JSONObject tree(SchoolServer server, String idSiswa, List<String> group, List<JSONObject> assessments,
                                   int kkm) throws Exception {
        JSONArray categories = new JSONArray();
        List<Double> studentScores = new ArrayList<>();
        Map<String, List<Double>> groupScores = new LinkedHashMap<>();
        int count = 0;
        JSONArray kategori = server.data.getJSONArray("kategori_nilai");
        for (int i = 0; i < kategori.length(); i++) {
            String idKategori = kategori.getJSONObject(i).getString("id_kategori");
            JSONArray rows = new JSONArray();
            for (JSONObject penilaian : assessments) {
                JSONObject nilai = penilaian.getJSONObject("nilai");
                if (!penilaian.getString("id_kategori").equals(idKategori) || !nilai.has(idSiswa)) continue;
                List<Double> scores = new ArrayList<>();
                for (String id : group) {
                    if (nilai.has(id)) scores.add(nilai.getDouble(id));
                }
                rows.put(new JSONObject().put("id_penilaian", penilaian.getString("id_penilaian"))
                        .put("penilaian", penilaian.getString("penilaian"))
                        .put("keterangan", penilaian.getString("keterangan"))
                        .put("nilai", Math.round(nilai.getDouble(idSiswa))).put("bobot", penilaian.getInt("bobot"))
                        .put("ketuntasan", kkm).put("rerata_kelas", Math.round(average(scores))));
            }
            // every member's category scores count in the class average, whichever categories the student has
            List<Double> categoryAverages = new ArrayList<>();
            for (String id : group) {
                Double score = weighted(assessments, idKategori, id);
                if (score == null) continue;
                categoryAverages.add(score);
                groupScores.computeIfAbsent(id, k -> new ArrayList<>()).add(score);
            }
            if (rows.length() == 0) continue;
            double score = weighted(assessments, idKategori, idSiswa);
            studentScores.add(score);
            count += rows.length();
            categories.put(new JSONObject().put("id_kategori", idKategori)
                    .put("kategori", kategori.getJSONObject(i).getString("kategori"))
                    .put("nilai_kategori", Math.round(score)).put("ketuntasan_kategori", kkm)
                    .put("jumlah_penilaian", rows.length()).put("rerata_kelas", Math.round(average(categoryAverages)))
                    .put("arr_penilaian", rows));
        }
        if (categories.length() == 0) return null;
        List<Double> finals = new ArrayList<>();
        for (List<Double> scores : groupScores.values()) {
            finals.add(average(scores));
        }
        return new JSONObject().put("nilai", Math.round(average(studentScores))).put("ketuntasan", kkm)
                .put("jumlah_penilaian", count).put("rerata_kelas", Math.round(average(finals)))
                .put("arr_kategori", categories);
    }

    /** The student's score in a category: the weighted average of the assessments graded; null if none. */
    private static Double weighted(List<JSONObject> assessments, String idKategori, String idSiswa) throws Exception {
        double sum = 0;
        double weights = 0;
        for (JSONObject penilaian : assessments) {
            JSONObject nilai = penilaian.getJSONObject("nilai");
            if (penilaian.getString("id_kategori").equals(idKategori) && nilai.has(idSiswa)) {
                sum += nilai.getDouble(idSiswa) * penilaian.getInt("bobot");
                weights += penilaian.getInt("bobot");
            }
        }
        return weights == 0 ? null : sum / weights;
    }

    private static double average(List<Double> values) {
        double sum = 0;
        for (double value : values) {
            sum += value;
        }
        return values.isEmpty() ? 0 : sum / values.size();
    }

    /**
     * The class's lessons and the student's extracurricular sessions of the week, each day sorted by start time, and
     * today's weekday in the school's time zone. The data's days are ISO (1 = Monday ... 7 = Sunday); the app's are
     * java.util.Calendar's (1 = Sunday ... 7 = Saturday).
     */
    private static JSONObject schedule(SchoolServer server, SchoolServer.Request request) throws Exception {
        List<JSONObject> lessons = server.where("jadwal_mapel", "id_kelas", request.get("id_kelas"));
        lessons.sort(BY_DAY_AND_TIME);
        JSONArray mapel = new JSONArray();
        for (JSONObject lesson : lessons) {
            mapel.put(new JSONObject().put("kode_hari", lesson.getInt("hari") % 7 + 1)
                    .put("jam_mulai", lesson.getString("jam_mulai")).put("jam_selesai", lesson.getString("jam_selesai"))
                    .put("mapel", server.find("mapel", "id_mapel", lesson.getString("id_mapel")).getString("mapel"))
                    .put("nama_gtk", server.teacher(lesson.getString("id_gtk"), "null")));
        }
        List<JSONObject> sessions = new ArrayList<>();
        for (String idEkstra : server.ekstraOf(request.get("id_siswa"))) {
            sessions.addAll(server.where("jadwal_ekstra", "id_ekstra", idEkstra));
        }
        sessions.sort(BY_DAY_AND_TIME);
        JSONArray ekstra = new JSONArray();
        for (JSONObject session : sessions) {
            JSONObject info = server.find("ekstra", "id_ekstra", session.getString("id_ekstra"));
            ekstra.put(new JSONObject().put("kode_hari", session.getInt("hari") % 7 + 1)
                    .put("jam_mulai", session.getString("jam_mulai")).put("jam_selesai", session.getString("jam_selesai"))
                    .put("ekstra", info.getString("ekstra"))
                    .put("nama_pembina", server.teacher(info.getString("id_gtk"), "null")));
        }
        LocalDate today = server.today();
        return new JSONObject().put("kode_hari_ini", today.getDayOfWeek().getValue() % 7 + 1)
                .put("arr_jadwal_mapel", mapel).put("arr_jadwal_ekstra", ekstra);
    }
}
