/*
 * Plain data holder for the top level of a three-level grade tree. An EkstraItem holds
 * KategoriItem entries, and each of those holds PenilaianItem entries.
 */
package app.model;

import java.util.ArrayList;

/**
 * One extracurricular's grade for a period: the ekstra, its coach (the text "null" when there is
 * none), the score against the passing grade and the class average, and its categories.
 */
public class EkstraItem {
    public String ekstraName;
    public String teacherName;
    /**
     * The four numbers are boxed Integers, so any of them may be null; unboxing a null one into an
     * int throws.
     */
    public Integer score;
    public Integer masteryRate;
    public Integer assessmentCount;
    public Integer classAverage;
    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it show
     * here.
     */
    public ArrayList<KategoriItem> kategoriList;

    public EkstraItem(String ekstraName, String teacherName, Integer score, Integer masteryRate,
                      Integer assessmentCount, Integer classAverage, ArrayList<KategoriItem> kategoriList) {
        this.ekstraName = ekstraName;
        this.teacherName = teacherName;
        this.score = score;
        this.masteryRate = masteryRate;
        this.assessmentCount = assessmentCount;
        this.classAverage = classAverage;
        this.kategoriList = kategoriList;
    }
}
