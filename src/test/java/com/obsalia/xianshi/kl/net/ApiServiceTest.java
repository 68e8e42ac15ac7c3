/*
 * Builds ApiService through Retrofit over an OkHttp client whose one interceptor records each
 * request and answers every call itself with 200 and the JSON held in reply. The first test makes
 * four calls in order and reads sent by index to check method, path, query and body as the
 * annotations produce them. The second test swaps reply before its call and checks what Gson maps
 * into UserEntity. sent and reply are instance fields, so each test starts with an empty list and
 * the default reply.
 */
package com.obsalia.xianshi.kl.net;

import com.obsalia.xianshi.kl.entity.body.LikeParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;

/** ApiService's annotations as Retrofit builds the requests, and the replies as Gson reads them. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    /**
     * Requests in call order; index n is the n-th call the test made.
     */
    private final List<Request> sent = new ArrayList<>();
    /**
     * Answer for every call; ret 0 with null data is enough for calls whose data is not read.
     */
    private String reply = "{\"ret\":0,\"msg\":\"\",\"data\":null}";

    private final ApiService api = new Retrofit.Builder()
            .baseUrl("http://api.test/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                // The interceptor never calls chain.proceed, so the response below is the only
                // answer and no request goes out.
                sent.add(chain.request());
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), reply)).build();
            }).build())
            .build()
            .create(ApiService.class);

    /**
     * Copies the request body into an okio Buffer and reads it as UTF-8; only called on requests
     * that carry a body.
     */
    private static String body(Request request) throws IOException {
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        return buffer.readUtf8();
    }

    @Test
    public void formPostsPathsQueriesAndBodiesAreBuiltFromTheAnnotations() throws IOException {
        api.loginByPhone("13800000000", "1234", "dt").blockingFirst();
        api.getNewsByCategory(7, 1, 30, 20).blockingFirst();
        api.deleteLikeWithParams(5, new LikeParams(9)).blockingFirst();
        api.deleteLikeById(5).blockingFirst();

        assertEquals("POST", sent.get(0).method());
        assertEquals("/user/phone", sent.get(0).url().encodedPath());
        // Form fields follow parameter order: loginByPhone(phone, "1234", "dt") gives
        // phone=...&code=1234&deviceToken=dt.
        assertEquals("phone=13800000000&code=1234&deviceToken=dt", body(sent.get(0)));
        assertEquals("GET", sent.get(1).method());
        // getNewsByCategory(7, 1, 30, 20) puts 7 in the path and 1, 30 and 20 into up, fid and
        // lid.
        assertEquals("http://api.test/news/category/7?up=1&fid=30&lid=20", sent.get(1).url().toString());
        assertEquals("DELETE", sent.get(2).method());
        assertEquals("/like/5", sent.get(2).url().encodedPath());
        // LikeParams(9) is written by Gson as the JSON body, even though the method is DELETE.
        assertEquals("{\"commentId\":9}", body(sent.get(2)));
        assertEquals("DELETE", sent.get(3).method());
    }

    @Test
    public void repliesAreReadUnderTheirSerializedNames() {
        // Set before the call, since the interceptor reads reply only when the request runs.
        reply = "{\"ret\":0,\"msg\":\"ok\",\"data\":{\"token\":\"t1\",\"user\":{\"nickname\":\"小明\"}}}";
        com.obsalia.xianshi.kl.entity.UserEntity user = api.loginByWeChat("c", "dt").blockingFirst().getData();
        assertEquals("t1", user.getToken());
        assertEquals("小明", user.getUser().nickname);
    }
}
