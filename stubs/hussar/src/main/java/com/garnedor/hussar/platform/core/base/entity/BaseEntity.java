// Stand-in for the platform framework's marker interface of entities (platform core).
package com.garnedor.hussar.platform.core.base.entity;

import java.io.Serializable;

public interface BaseEntity extends Serializable {
}
