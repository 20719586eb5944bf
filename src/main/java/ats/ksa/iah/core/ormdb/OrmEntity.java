package ats.ksa.iah.core.ormdb;

/**
 * Base of the classes whose fields are mapped to table columns by the ormdb annotations.
 */
public abstract class OrmEntity {
}
