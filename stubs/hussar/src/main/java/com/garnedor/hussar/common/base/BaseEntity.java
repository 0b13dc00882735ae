// Stand-in for the platform framework's marker interface of entities.
package com.garnedor.hussar.common.base;

import java.io.Serializable;

public interface BaseEntity extends Serializable {
}
