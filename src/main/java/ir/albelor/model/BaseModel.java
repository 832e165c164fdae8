/*
 * Empty common supertype for request bodies, JSON models and database rows; BaseDao requires its
 * entities to extend it.
 */
package ir.albelor.model;

public abstract class BaseModel {

}
