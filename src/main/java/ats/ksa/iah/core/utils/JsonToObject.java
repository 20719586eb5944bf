/*
 * Fills an object's fields from a JSONObject by reflection. Each JSON key is matched to a field
 * with the same name. Keys that are missing get the opt defaults: 0, NaN, false or an empty
 * string.
 */
package ats.ksa.iah.core.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

public class JsonToObject {
	public static<T> T setValues(JSONObject obj, T object) {
		try {
			// getDeclaredFields skips inherited fields, so a superclass's fields are left
			// untouched.
			for (Field f: object.getClass().getDeclaredFields()) {
				// Constants are not copied: a static final field cannot be set and would end the loop.
				if (Modifier.isStatic(f.getModifiers())) continue;
				String fieldName = f.getName();
				// Lets private fields be written.
				f.setAccessible(true);
				if (f.getType().isAssignableFrom(int.class)) {
					f.set(object, obj.optInt(fieldName));
				} else if (f.getType().isAssignableFrom(double.class)) {
					f.set(object, obj.optDouble(fieldName));
				} else if (f.getType().isAssignableFrom(boolean.class)) {
					f.set(object, obj.optBoolean(fieldName));
				} else if (f.getType().isAssignableFrom(String.class)) {
					f.set(object, obj.optString(fieldName));
				}
			}
		} catch (Exception e) {
			// Any failure stops the loop, so fields after the failing one keep their old values,
			// and the object is still returned.
			Log.d("", "");
		}
		return object;
	}
}
