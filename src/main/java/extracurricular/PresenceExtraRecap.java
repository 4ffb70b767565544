/*
 * Plain holder for one row of the attendance recap list, passed whole to RekapItemClickListener
 * when the row is tapped.
 */
package extracurricular;

/**
 * One extracurricular's attendance totals over a period. The id and the period are kept for the
 * detail page that a tap on the row opens.
 */
public class PresenceExtraRecap {
    public String idEkstra;
    public String ekstraName;
    public String gtk;
    /**
     * The six counts are boxed Integer values, so a row can carry null for any of them, and
     * unboxing such a null throws.
     */
    public Integer totalH;
    public Integer totalI;
    public Integer totalS;
    public Integer totalA;
    public Integer totalTm;
    public Integer totalPm;
    /**
     * startDate and endDate go out unchanged as the tgl_presensi_awal and tgl_presensi_akhir
     * extras of the detail page.
     */
    public String startDate;
    public String endDate;

    public PresenceExtraRecap(String idEkstra, String ekstraName, String gtk, Integer totalH, Integer totalI, Integer totalS,
                              Integer totalA, Integer totalTm, Integer totalPm, String startDate, String endDate) {
        this.idEkstra = idEkstra;
        this.ekstraName = ekstraName;
        this.gtk = gtk;
        this.totalH = totalH;
        this.totalI = totalI;
        this.totalS = totalS;
        this.totalA = totalA;
        this.totalTm = totalTm;
        this.totalPm = totalPm;
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
