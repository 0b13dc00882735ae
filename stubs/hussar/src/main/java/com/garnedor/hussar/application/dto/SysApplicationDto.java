// Stand-in for the platform framework's application data: the application (id, the application group it
// belongs to, name, type and icon).
package com.garnedor.hussar.application.dto;

import com.garnedor.hussar.application.model.SysApplication;

public class SysApplicationDto extends SysApplication {

    private static final long serialVersionUID = 1L;
}
