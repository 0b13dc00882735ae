// Stand-in for the platform framework's thumbnail request: the size an image is scaled to (0 = original).
package com.garnedor.hussar.support.oss.core.support.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ThumbnailDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private int width;

    private int height;
}
