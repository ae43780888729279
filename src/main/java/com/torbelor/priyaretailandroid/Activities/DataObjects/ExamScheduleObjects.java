/*
 * Plain holder for one exam's name, description, image, start and end times, id and fee, all kept
 * as strings. Values are stored and returned exactly as set, with no parsing or checking, so any
 * conversion of the times or the fee is left to the caller.
 */
package com.torbelor.priyaretailandroid.Activities.DataObjects;

public class ExamScheduleObjects {


    String examname;
    String examdescrption;

    String examimg;
    String examendtime;
    String examstarttime;
    String examid;

    public String getExamid() {
        return examid;
    }

    public String getExam_fee() {
        return exam_fee;
    }

    public void setExam_fee(String exam_fee) {
        this.exam_fee = exam_fee;
    }

    /**
     * Declared after its accessors, which Java allows; until it is set, it reads null like the
     * other fields.
     */
    String exam_fee;
    public void setExamid(String examid) {
        this.examid = examid;
    }

    public String getExamstarttime() {
        return examstarttime;
    }

    public void setExamstarttime(String examstarttime) {
        this.examstarttime = examstarttime;
    }

    public String getExamendtime() {
        return examendtime;
    }

    public void setExamendtime(String examendtime) {
        this.examendtime = examendtime;
    }

    public String getExamimg() {
        return examimg;
    }

    public void setExamimg(String examimg) {
        this.examimg = examimg;
    }

    public String getExamdescrption() {
        return examdescrption;
    }

    public void setExamdescrption(String examdescrption) {
        this.examdescrption = examdescrption;
    }

    public String getExamname() {
        return examname;
    }

    public void setExamname(String examname) {
        this.examname = examname;
    }
}
