/*
 * Middle level of the ekstra grade tree: one category inside an EkstraItem. It has the same four
 * number fields and the PenilaianItem list beneath it.
 */
package app.model;

import java.util.ArrayList;

/**
 * One assessment category (kategori) of an extracurricular, with its score and its assessments.
 */
public class KategoriItem {
    public String kategoriName;
    public Integer score;
    public Integer masteryRate;
    public Integer assessmentCount;
    public Integer classAverage;
    /**
     * Stored by reference as passed; the constructor makes no copy and no null check.
     */
    public ArrayList<PenilaianItem> penilaianList;

    public KategoriItem(String kategoriName, Integer score, Integer masteryRate, Integer assessmentCount,
                        Integer classAverage, ArrayList<PenilaianItem> penilaianList) {
        this.kategoriName = kategoriName;
        this.score = score;
        this.masteryRate = masteryRate;
        this.assessmentCount = assessmentCount;
        this.classAverage = classAverage;
        this.penilaianList = penilaianList;
    }
}
