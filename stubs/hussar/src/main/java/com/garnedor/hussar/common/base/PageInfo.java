// Stand-in for the platform framework's paging request (page number and page size).
package com.garnedor.hussar.common.base;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long current = 1;

    private long size = 10;
}
