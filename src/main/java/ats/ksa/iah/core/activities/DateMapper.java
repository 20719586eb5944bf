/*
 * Persistent record for the ORM layer: each row of DateMapperTable holds one g_ date and one h_
 * date, each as day, month and year with a month count, read and written through plain getters and
 * setters.
 */
package ats.ksa.iah.core.activities;

import ats.ksa.iah.core.ormdb.OrmEntity;
import ats.ksa.iah.core.ormdb.annotations.ColumnDefinition;
import ats.ksa.iah.core.ormdb.annotations.DataType;
import ats.ksa.iah.core.ormdb.annotations.TableName;

/**
 * The annotations give the table name and, per field, the column name and its Integer storage
 * type; none of these columns is declared as a primary key or as auto-increment.
 */
@TableName("DateMapperTable")
public class DateMapper extends OrmEntity {
    /**
     * The g_ fields hold day, month, year and a month count; each is set independently, so nothing
     * here checks that they form a valid date.
     */
    @ColumnDefinition(name = "g_day", primary_key = false, auto_increment = false, type = DataType.Integer)
    private int g_day;

    @ColumnDefinition(name = "g_month", primary_key = false, auto_increment = false, type = DataType.Integer)
    private int g_month;

    @ColumnDefinition(name = "g_year", primary_key = false, auto_increment = false, type = DataType.Integer)
    private int g_year;

    @ColumnDefinition(name = "g_month_count", primary_key = false, auto_increment = false, type = DataType.Integer)
    private int g_month_count;

    /**
     * The h_ group mirrors the g_ group column for column, so each row pairs one value of each
     * kind.
     */
    @ColumnDefinition(name = "h_day", primary_key = false, auto_increment = false, type = DataType.Integer)
    private int h_day;

    @ColumnDefinition(name = "h_month", primary_key = false, auto_increment = false, type = DataType.Integer)
    private int h_month;

    @ColumnDefinition(name = "h_year", primary_key = false, auto_increment = false, type = DataType.Integer)
    private int h_year;

    @ColumnDefinition(name = "h_month_count", primary_key = false, auto_increment = false, type = DataType.Integer)
    private int h_month_count;

    public int getG_day() {
        return g_day;
    }

    public void setG_day(int g_day) {
        this.g_day = g_day;
    }

    public int getG_month() {
        return g_month;
    }

    public void setG_month(int g_month) {
        this.g_month = g_month;
    }

    public int getG_year() {
        return g_year;
    }

    public void setG_year(int g_year) {
        this.g_year = g_year;
    }

    public int getG_month_count() {
        return g_month_count;
    }

    public void setG_month_count(int g_month_count) {
        this.g_month_count = g_month_count;
    }

    public int getH_day() {
        return h_day;
    }

    public void setH_day(int h_day) {
        this.h_day = h_day;
    }

    public int getH_month() {
        return h_month;
    }

    public void setH_month(int h_month) {
        this.h_month = h_month;
    }

    public int getH_year() {
        return h_year;
    }

    public void setH_year(int h_year) {
        this.h_year = h_year;
    }

    public int getH_month_count() {
        return h_month_count;
    }

    public void setH_month_count(int h_month_count) {
        this.h_month_count = h_month_count;
    }
}
