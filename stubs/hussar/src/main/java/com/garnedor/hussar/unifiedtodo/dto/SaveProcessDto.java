// Stand-in for the platform framework's "my started process" save request (one SYS_UNIFIED_START_PROCESS row).
package com.garnedor.hussar.unifiedtodo.dto;

import com.garnedor.hussar.unifiedtodo.model.UnifiedStartProcess;

public class SaveProcessDto extends UnifiedStartProcess {

    private static final long serialVersionUID = 1L;
}
