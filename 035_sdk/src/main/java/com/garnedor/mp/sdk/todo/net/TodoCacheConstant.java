package com.garnedor.mp.sdk.todo.net;

/**待办缓存class**/
public class TodoCacheConstant {

    /**待办类型列表**/
    public static final String TODO_TYPE_LIST = "todoTypeList";
    /**待办应用列表**/
    public static final String TODO_LIST = "todoList";

}
