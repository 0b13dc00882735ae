package com.garnedor.mp.sdk.todo.client

import com.garnedor.mp.sdk.basebusiness.SdkTestSupport
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Starts behind the licence check: the to-do service without the SDK's interceptors, against a
 * local server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
class TodoServiceTest {

    @Test
    fun listAsksForTheUsersTasksAndTaskUsersGoAsAForm() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("{\"code\":10000,\"success\":true,\"data\":{\"records\":[{\"todoId\":\"t1\",\"subject\":\"Sign\"}],\"total\":1}}"))
            server.enqueue(MockResponse().setBody("{\"code\":10000,\"success\":true,\"data\":\"ok\"}"))
            SdkTestSupport.startBehindLicenceCheck(server)
            // The base URL ends with "/" as Retrofit requires, so relative service paths resolve
            // under it, for example to /pubplat/v1/unifiedtodo/listTask.
            val service = Retrofit.Builder().baseUrl(server.url("/pubplat/v1/"))
                .addConverterFactory(GsonConverterFactory.create()).build().create(TodoService::class.java)

            val list = runBlocking { service.getTodoList("s1", "0") }
            val get = server.takeRequest().requestUrl!!
            assertEquals("/pubplat/v1/unifiedtodo/listTask", get.encodedPath)
            assertEquals("u1", get.queryParameter("userId"))
            assertEquals("t1", list.data.records[0].todoId)

            runBlocking { service.updateTaskUser("t1", "s1", "0", "u2", "u3") }
            val post = server.takeRequest()
            // Only the media type is compared, and any parameter after ";" is ignored.
            assertEquals("application/x-www-form-urlencoded", post.getHeader("Content-Type")!!.substringBefore(";"))
            // The form fields follow the order of the arguments, so taskId, systemId,
            // executeStatus, excutors and followers take t1, s1, 0, u2 and u3.
            assertEquals("taskId=t1&systemId=s1&executeStatus=0&excutors=u2&followers=u3", post.body.readUtf8())
        }
    }
}
