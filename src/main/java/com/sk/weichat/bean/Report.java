/*
 * Pairs a report reason's numeric id with the text shown for it; being Serializable, it can be
 * written with Java serialization, for example as an Intent extra.
 */
package com.sk.weichat.bean;

import java.io.Serializable;

/**
 * A reason for reporting a group, chosen in the report dialog.
 */
public class Report implements Serializable {
    private int reportId;
    private String reportInfo;

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public String getReportInfo() {
        return reportInfo;
    }

    public void setReportInfo(String reportInfo) {
        this.reportInfo = reportInfo;
    }
}
