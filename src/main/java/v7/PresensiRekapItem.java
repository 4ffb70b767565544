/*
 * One row of a period summary. It holds the names for display, the ids and dates for the detail
 * request, and six counters, one for each attendance code (H, I, S, A, TM, PM) that PresensiUtil
 * names. Unlike PresensiInfo, it is not Serializable.
 */
package v7;

/**
 * One subject's attendance totals over a period. The ids and the period are kept for the detail
 * page that a tap on the row opens.
 */
public class PresensiRekapItem {
    public String idMapel;
    public String mapel;
    public String idGtk;
    public String gtk;
    /**
     * The counters are boxed Integer, so any of them may be null. Unboxing a null counter, e.g. in
     * a sum, throws NullPointerException.
     */
    public Integer totalH;
    public Integer totalI;
    public Integer totalS;
    public Integer totalA;
    public Integer totalTm;
    public Integer totalPm;
    public String startDate;
    public String endDate;

    public PresensiRekapItem(String idMapel, String mapel, String idGtk, String gtk, Integer totalH, Integer totalI,
                             Integer totalS, Integer totalA, Integer totalTm, Integer totalPm, String startDate, String endDate) {
        this.idMapel = idMapel;
        this.mapel = mapel;
        this.idGtk = idGtk;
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
