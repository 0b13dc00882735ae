package com.garnedor.mp.im.unifiedtodo.dto;

import lombok.Data;

@Data
public class MobileLinkUrl {

    private String todo;

    private String done;

    private String ccTodo;

    private String ccDone;
}
