/*
 * Wraps a JSON record as a timeline item but reads none of its fields.
 */
package ats.ksa.iah.patient.entity.rads;

import ats.ksa.iah.patient.entity.timeline.TimeLineItem;

import org.json.JSONObject;

public class Rad extends TimeLineItem{
	public Rad(JSONObject json){
		super();
	}
}
