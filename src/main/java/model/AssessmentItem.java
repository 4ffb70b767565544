/*
 * Plain holder of one assessment's values, kept in a list by CategoryItem; the score fields are
 * boxed Integers, so a null one throws NullPointerException when unboxed into int arithmetic.
 */
package model;

/**
 * One assessment (penilaian) of a subject category: its score against the weight, the passing
 * grade (ketuntasan) and the class average.
 */
public class AssessmentItem {
    public String id;
    public String name;
    public String description;
    public Integer score;
    public Integer weight;
    public Integer passingGrade;
    public Integer classAverage;

    public AssessmentItem(String id, String name, String description, Integer score, Integer weight,
                          Integer passingGrade, Integer classAverage) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.score = score;
        this.weight = weight;
        this.passingGrade = passingGrade;
        this.classAverage = classAverage;
    }
}
