package com.garnedor.mp.sdk.todo.client

import com.google.gson.JsonObject
import com.garnedor.mp.sdk.basebusiness.bean.im.ArticleMsgBean
import com.garnedor.mp.sdk.basebusiness.client.SDKInit
import com.garnedor.mp.sdk.core.net.model.PageDTO2
import com.garnedor.mp.sdk.core.net.model.TodoBaseResponse
import com.garnedor.mp.sdk.todo.bean.TodoBean
import com.garnedor.mp.sdk.todo.bean.TodoPubplatBean

import java.util.ArrayList
import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Kotlin default arguments are evaluated on each call, so getTodoList reads SDKInit.user.uid at
 * call time, and its empty-string defaults are still sent as empty query values. Retrofit leaves
 * out a query parameter only when its value is null, as can happen with systemId and lastTime in
 * updateTodoStatus. In getTodoCount, the parameter systemId2 is sent under the key systemId.
 */
interface TodoService {

    /**
     * 查询待办列表
     * executeStatus 代办状态(0:未处理,1:已处理)
     */
    @GET("unifiedtodo/listTask")
    suspend fun getTodoList(
        @Query("systemId") systemId: String,
        @Query("executeStatus") executeStatus: String = "",
        @Query("userId") userId: String = SDKInit.user.uid,
        @Query("subject") subject: String = "",
        @Query("userType") userType: String = "",
        @Query("createUserId") createUserId: String = ""
    ): TodoBaseResponse<PageDTO2<ArrayList<TodoBean>>>

    /**
     * 查询待办详情
     */
    @GET("unifiedtodo/queryTaskDetail")
    suspend fun getTodoInfo(@Query("todoId") todoId: String): TodoBaseResponse<TodoBean>

    /**
     * 查询公共接口列表
     * tenantId	租户ID
     */
    @GET("unifiedtodo/listSystem")
    suspend fun getTodoPubplatList2(@Query("tenantId") tenantId: String): TodoBaseResponse<TodoBean>

    /**
     * 查询待办个数
     * executeStatus	待办状态 0待办  1已办
     * userId	执行者
     * systemId	业务ID
     */
    @GET("unifiedtodo/countTotal")
    suspend fun getTodoCount(
        @Query("executeStatus") executeStatus: String,
        @Query("userId") userId: String,
        @Query("systemId") systemId2: String
    ): TodoBaseResponse<Int>


    /**
     * 增加待办
     */
    @POST("unifiedtodo/saveTask")
    suspend fun addTodo(@Body todoBean: TodoBean): TodoBaseResponse<String>

    /**
     * 待办更新
     * 更新待办主题，执行者，关注者
     */
    @POST("unifiedtodo/updateTask")
    suspend fun updateTodo(@Body todoBean: TodoBean): TodoBaseResponse<String>

    /**
     * 待办删除
     */
    @POST("unifiedtodo/deleteTask")
    suspend fun deleteTodo(@Body deleteTodoBean: HashMap<String,String>): TodoBaseResponse<String>

    /**
     * 修改待办状态
     * @param taskStatus	待办状态 0待办  1已办
     * @param taskId	待办Id, 主键
     * @param systemId	获取办理地址时，传递对象的参数数据
     * @param mobileLinkUrl	获取办理地址时，传递对象的参数数据
     * @param webLinkUrl	 获取办理地址时，传递对象的参数数据
     * @param lastTime      最后一次修改时间，处理数据迟到问题
     */
    @GET("unifiedtodo/updateTaskStatus")
    suspend fun updateTodoStatus(
        @Query("taskId") taskId: String,
        @Query("systemId") systemId: String?,
        @Query("taskStatus") taskStatus: String,
        @Query("webLinkUrl") webLinkUrl: String,
        @Query("mobileLinkUrl") mobileLinkUrl: String,
        @Query("lastTime") lastTime: String?
    ): TodoBaseResponse<String>

    /**
     * 修改待办状态
     * @param todoUserState  待办用户执行信息实体
     */
    @POST("unifiedtodo/updateUserStatus")
    suspend fun updateUserStatus(
        @Body todoUserState: JsonObject
    ): TodoBaseResponse<String>

    /**
     * 为任务添加执行者和关注者
     * @param taskId	     待办Id, 主键
     * @param systemId	     获取办理地址时，传递对象的参数数据
     * @param executeStatus	 待办状态
     * @param excutors	     执行者用户
     * @param followers      关注用户
     */
    @FormUrlEncoded
    @POST("unifiedtodo/updateTaskUser")
    suspend fun updateTaskUser(
        @Field("taskId") taskId: String,
        @Field("systemId") systemId: String,
        @Field("executeStatus") executeStatus: String,
        @Field("excutors") excutors: String,
        @Field("followers") followers: String
    ): TodoBaseResponse<String>

    /**
     * 查询公共接口列表
     * tenantId	租户ID
     */
    @GET("unifiedToDoSystem/querySystemNameList")
    suspend fun getTodoPubplatList(@Query("tenantId") tenantId: String): TodoBaseResponse<ArrayList<TodoPubplatBean>>

    /**
     * Posts to forward/msg, outside the unifiedtodo paths, as a form. receiverList is sent as
     * given, and the ArticleMsgBean field goes through Retrofit's string conversion for form
     * fields, not the Gson body serialization that addTodo and updateTodo use.
     */
    @FormUrlEncoded
    @POST("forward/msg")
    suspend fun forwardTodo(
        @Field("receiverList") receiverList: String,
        @Field("articleMsgBean") articalMsgBean: ArticleMsgBean
    ): TodoBaseResponse<Boolean>

}
