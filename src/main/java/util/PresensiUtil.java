package util;

/** The words for the attendance codes that the server sends and the screens show beside them. */
public class PresensiUtil {
    public static String getKeterangan(String presensi) {
        switch (presensi) {
            case "H":
                return "Hadir";
            case "I":
                return "Ijin";
            case "S":
                return "Sakit";
            case "A":
                return "Alpa";
            case "TM":
                return "Terlambat Masuk";
            case "PM":
                return "Pulang Mendahului";
            case "L":
                return "Libur";
            default:
                return "";
        }
    }
}
