/*
 * Middle level of the grade tree, MapelGrade to CategoryItem to AssessmentItem; the assessments
 * list reference is stored as given, so the caller's later changes to that list show here too.
 */
package model;

import java.util.ArrayList;

/**
 * One assessment category (kategori) of a subject, with its score and the assessments in it.
 */
public class CategoryItem {
    public String name;
    public Integer score;
    public Integer passingGrade;
    public Integer assessmentCount;
    public Integer classAverage;
    public ArrayList<AssessmentItem> assessments;

    public CategoryItem(String name, Integer score, Integer passingGrade, Integer assessmentCount,
                        Integer classAverage, ArrayList<AssessmentItem> assessments) {
        this.name = name;
        this.score = score;
        this.passingGrade = passingGrade;
        this.assessmentCount = assessmentCount;
        this.classAverage = classAverage;
        this.assessments = assessments;
    }
}
