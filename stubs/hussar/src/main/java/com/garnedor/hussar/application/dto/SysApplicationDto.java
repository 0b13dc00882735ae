// Stand-in for the platform framework's application data (id and the application group it belongs to).
package com.garnedor.hussar.application.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SysApplicationDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long appGroupId;
}
