// Stand-in for the platform framework's unified to-do hand-over request: the task, the executor who hands it
// over (consignor) and the user who takes it.
package com.garnedor.hussar.unifiedtodo.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TransferTaskDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String taskId;

    private Long systemId;

    /**
     * 委托人（原执行人）ID
     */
    private String consignor;

    /**
     * 委托人名称
     */
    private String consignorName;

    /**
     * 接收人ID
     */
    private String userId;

    /**
     * 接收人名称
     */
    private String userName;
}
