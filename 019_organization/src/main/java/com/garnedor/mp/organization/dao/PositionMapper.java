/*
 * Declares an empty mapper interface that has no query methods.
 */
package com.garnedor.mp.organization.dao;

public interface PositionMapper {
}
