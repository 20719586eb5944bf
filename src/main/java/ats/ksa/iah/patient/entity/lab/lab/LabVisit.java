/*
 * Wraps a lab visit as a TimeLineItem whose inherited values come from a JSONObject, and adds an
 * expanded flag and a result list.
 */
package ats.ksa.iah.patient.entity.lab.lab;

import ats.ksa.iah.patient.entity.timeline.TimeLineItem;

import java.util.List;

import org.json.JSONObject;

public class LabVisit extends TimeLineItem {
    private boolean isExpanded;
    private List<LabVisitResults> results;

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public LabVisit(JSONObject jsonObject) {
        super();
        // The result list is not read here and stays null until setResults stores a list
        // reference.
        setValuesFromJsonObject(jsonObject);

    }

    public List<LabVisitResults> getResults() {
        return results;
    }

    public void setResults(List<LabVisitResults> results) {
        this.results = results;
    }
}
