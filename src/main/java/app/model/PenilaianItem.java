/*
 * Leaf of the ekstra grade tree, held in a KategoriItem's list. The constructor stores every
 * argument as passed, with no checks, into public mutable fields.
 */
package app.model;

/**
 * One assessment (penilaian) of an extracurricular category: its score against the weight, the
 * passing grade (ketuntasan) and the class average.
 */
public class PenilaianItem {
    public String id;
    public String penilaianName;
    public String penilaianNote;
    /**
     * Boxed Integers may be null; auto-unboxing a null one throws NullPointerException.
     */
    public Integer score;
    public Integer weight;
    public Integer mastery;
    public Integer classAverage;

    public PenilaianItem(String id, String penilaianName, String penilaianNote, Integer score,
                         Integer weight, Integer mastery, Integer classAverage) {
        this.id = id;
        this.penilaianName = penilaianName;
        this.penilaianNote = penilaianNote;
        this.score = score;
        this.weight = weight;
        this.mastery = mastery;
        this.classAverage = classAverage;
    }
}
