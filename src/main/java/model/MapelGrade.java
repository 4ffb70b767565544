/*
 * Top level of the grade tree, MapelGrade to CategoryItem to AssessmentItem; the fields are public
 * and set once, and the categories list reference is stored as given, so later changes by the
 * caller show here.
 */
package model;

import java.util.ArrayList;

/**
 * One subject's grade for a period: the subject, its teacher (the text "null" when there is none),
 * the score against the passing grade and the class average, and its categories.
 */
public class MapelGrade {
    public String name;
    public String teacher;
    public Integer score;
    public Integer passingGrade;
    public Integer assessmentCount;
    public Integer classAverage;
    public ArrayList<CategoryItem> categories;

    public MapelGrade(String name, String teacher, Integer score, Integer passingGrade,
                      Integer assessmentCount, Integer classAverage, ArrayList<CategoryItem> categories) {
        this.name = name;
        this.teacher = teacher;
        this.score = score;
        this.passingGrade = passingGrade;
        this.assessmentCount = assessmentCount;
        this.classAverage = classAverage;
        this.categories = categories;
    }
}
