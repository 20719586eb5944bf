/*
 * Column types that ColumnDefinition can name; only Integer exists.
 */
package ats.ksa.iah.core.ormdb.annotations;

public enum DataType {
    Integer
}
