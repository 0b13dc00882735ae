/*
 * Adds no fields or methods to SensitiveWordDO; it only reuses it as a type.
 */
package com.garnedor.mp.im.model.sensitive;

public class SensitiveWordVO extends SensitiveWordDO {

}
