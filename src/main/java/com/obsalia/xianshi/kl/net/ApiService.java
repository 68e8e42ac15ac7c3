/*
 * Retrofit declaration of the server's HTTP endpoints. ApiClient creates the implementation, and
 * every method returns a Flowable of a BaseResult that the Gson converter fills from the response
 * body. @Field parameters go out form-encoded, @Body objects go out as Gson JSON, and @Path and
 * @Query values are placed into the URL. Paths that start with "/" replace the path of the base
 * URL, while paths without a leading slash are resolved relative to it.
 */
package com.obsalia.xianshi.kl.net;

import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.BillEntity;
import com.obsalia.xianshi.kl.entity.CategoryEntity;
import com.obsalia.xianshi.kl.entity.CommentEntity;
import com.obsalia.xianshi.kl.entity.MessageEntity;
import com.obsalia.xianshi.kl.entity.NewsEntry;
import com.obsalia.xianshi.kl.entity.NewsEntryList;
import com.obsalia.xianshi.kl.entity.PrenticeEntity;
import com.obsalia.xianshi.kl.entity.ProfileADEntity;
import com.obsalia.xianshi.kl.entity.SelfInfoUploadEntry;
import com.obsalia.xianshi.kl.entity.ServerConfigEntity;
import com.obsalia.xianshi.kl.entity.TaskCategoryEntity;
import com.obsalia.xianshi.kl.entity.TaskConfEntity;
import com.obsalia.xianshi.kl.entity.TaskStatusEntity;
import com.obsalia.xianshi.kl.entity.UserEntity;
import com.obsalia.xianshi.kl.entity.WithdrawalRecordEntity;
import com.obsalia.xianshi.kl.entity.body.CommentPost;
import com.obsalia.xianshi.kl.entity.body.LikeParams;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface ApiService {

    /**
     * Takes no parameters and returns a list of ProfileADEntity.
     */
    @GET("/activitys")
    Flowable<BaseResult<List<ProfileADEntity>>> getActivities();


    // ====================================================================
    //                                用户接口
    // ====================================================================

    @FormUrlEncoded
    @POST("/user/sign")
    Flowable<BaseResult<List<NewsEntry>>> signIn(@Field("day") int day);

    /**
     * The relative path "user/phone" keeps any path prefix the base URL has, unlike the absolute
     * "/user/sign" above.
     */
    @FormUrlEncoded
    @POST("user/phone")
    Flowable<BaseResult<UserEntity>> loginByPhone(@Field("phone") String phone,
                                             @Field("code") String code,
                                             @Field("deviceToken") String deviceToken);

    @FormUrlEncoded
    @POST("user/wx")
    Flowable<BaseResult<UserEntity>> loginByWeChat(@Field("code") String code,
                                              @Field("deviceToken") String deviceToken);

    /**
     * The phone is sent as ?phone=…, and the answer arrives as an Integer in the result.
     */
    @GET("/phone/hasbind")
    Flowable<BaseResult<Integer>> checkPhoneBound(@Query("phone") String phone);

    /**
     * The phone number becomes a path segment, and Retrofit URL-encodes it.
     */
    @GET("validcode/{phone}")
    Flowable<BaseResult> getVerifyCode(@Path("phone") String phone);

    /**
     * Despite its name, this is a POST that sends deviceId and deviceToken as form fields.
     */
    @FormUrlEncoded
    @POST("userinfo")
    Flowable<BaseResult<UserEntity>> getUserInfo(@Field("deviceId") String deviceId,
                                            @Field("deviceToken") String deviceToken);

    /**
     * Each map entry becomes one form field; Retrofit rejects a null map, key or value with an
     * IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("/user")
    Flowable<BaseResult> updateUser(@retrofit2.http.FieldMap Map<String, Object> map);


    /**
     * A POST with no parameters, so Retrofit sends an empty request body.
     */
    @POST("/config")
    Flowable<BaseResult<ServerConfigEntity>> getServerConfig();

    @GET("/fileurl")
    Flowable<BaseResult<SelfInfoUploadEntry>> getUploadUrl(@Query("ext") String ext);

    @GET("/categories")
    Flowable<BaseResult<List<CategoryEntity>>> getCategories();

    @GET("/time")
    Flowable<BaseResult> getServerTime();


    /**
     * The Java parameters firstId and lastId go out as the query keys fid and lid, next to up.
     */
    @GET("news/category/{categoryId}")
    Flowable<BaseResult<NewsEntryList>> getNewsByCategory(@Path("categoryId") int categoryId,
                                                     @Query("up") int up,
                                                     @Query("fid") int firstId,
                                                     @Query("lid") int lastId);

    @GET("/messages")
    Flowable<BaseResult<List<MessageEntity>>> getMessages(@Query("type") int type,
                                                     @Query("page") int page);

    @GET("/news/{newsId}")
    Flowable<BaseResult<NewsEntry>> getNewsDetail(@Path("newsId") int newsId);

    /**
     * Takes the same parameters as getHotComments; the two differ only in path.
     */
    @GET("/news/comment/{newsId}")
    Flowable<BaseResult<List<CommentEntity>>> getComments(@Path("newsId") int newsId,
                                                     @Query("page") int page);

    @GET("/news/hotComment/{newsId}")
    Flowable<BaseResult<List<CommentEntity>>> getHotComments(@Path("newsId") int newsId,
                                                        @Query("page") int page);

    /**
     * The CommentPost is sent as JSON, for example {"commentId":0,"content":"hi"}.
     */
    @POST("/news/comment/{newsId}")
    Flowable<BaseResult<CommentEntity>> postComment(@Path("newsId") int newsId,
                                               @Body CommentPost commentPost);

    /**
     * The path segment here is a comment id, although the path shape matches getComments, which
     * takes a news id.
     */
    @DELETE("/news/comment/{commentId}")
    Flowable<BaseResult<Object>> deleteComment(@Path("commentId") int commentId);

    @FormUrlEncoded
    @POST("/news/comment/report/{commentId}")
    Flowable<BaseResult<Object>> reportComment(@Path("commentId") int commentId,
                                               @Field("content") String content);

    /**
     * The Java parameter detail is sent under the form key content.
     */
    @FormUrlEncoded
    @POST("/news/report/{newsId}")
    Flowable<BaseResult> reportNews(@Path("newsId") int newsId,
                             @Field("content") String detail);

    /**
     * Same path as likeNews, but with no parameters besides newsId, so the POST carries an empty
     * body.
     */
    @POST("/like/{newsId}")
    Flowable<BaseResult> likeNewsById(@Path("newsId") int newsId);

    @POST("/like/{newsId}")
    Flowable<BaseResult> likeNews(@Path("newsId") int newsId, @Body LikeParams params);


    @POST("/unlike/{newsId}")
    Flowable<BaseResult> unlikeNews(@Path("newsId") int newsId);

    /**
     * A DELETE request carries a body here; the hasBody flag permits it.
     */
    @HTTP(method = "DELETE", path = "/like/{newsId}", hasBody = true)
    Flowable<BaseResult> deleteLikeWithParams(@Path("newsId") int newsId, @Body LikeParams params);

    /**
     * A plain DELETE on the same path that deleteLikeWithParams uses with a body.
     */
    @DELETE("/like/{newsId}")
    Flowable<BaseResult> deleteLikeById(@Path("newsId") int newsId);

    @FormUrlEncoded
    @POST("/news/feedback/{newsId}")
    Flowable<BaseResult> sendFeedback(@Path("newsId") int newsId,
                                 @Field("content") String content);


    @GET("/tasks")
    Flowable<BaseResult<List<TaskStatusEntity>>> getTasks();

    @GET("/taskConf")
    Flowable<BaseResult<List<TaskConfEntity>>> getTaskConfig();

    /**
     * params is a single string, usually JSON text built in ApiRequests, so it travels URL-encoded
     * inside the form body next to type.
     */
    @FormUrlEncoded
    @POST("/user/report")
    Flowable<BaseResult<List<TaskConfEntity>>> reportUser(@Field("type") int type,
                                                     @Field("params") String params);

    @GET("/user/treasure")
    Flowable<BaseResult> getTreasure();

    @GET("/user/treasure/share")
    Flowable<BaseResult> shareTreasure();


    @FormUrlEncoded
    @POST("/user/launchGift")
    Flowable<BaseResult> launchGift(@Field("gold") int gold);

    /**
     * The token is sent as a header named token on a GET.
     */
    @GET("/logout")
    Flowable<BaseResult> logout(@Header("token") String token);


    @GET("/taskCategory")
    Flowable<BaseResult<List<TaskCategoryEntity>>> getTaskCategories();

    @GET("/rollmsg")
    Flowable<BaseResult<List<String>>> getRollMessages(@Query("page") int page);

    /**
     * The amount goes out as a form field, and the result holds an Integer.
     */
    @FormUrlEncoded
    @POST("/withdraw")
    Flowable<BaseResult<Integer>> withdraw(@Field("amount") int amount);

    /**
     * Gson fills a concrete ArrayList here rather than a List.
     */
    @GET("/user/withdraws")
    Flowable<BaseResult<ArrayList<WithdrawalRecordEntity>>> getWithdrawalRecords();

    /**
     * The relative path "bill" takes type as a query parameter.
     */
    @GET("bill")
    Flowable<BaseResult<List<BillEntity>>> getBills(@Query("type") int type);

    @GET("user/guidees")
    Flowable<BaseResult<List<PrenticeEntity>>> getApprentices();

    /**
     * recallGuidee, remindGuidee and thankGuidee all post a single guideeId form field to sibling
     * relative paths.
     */
    @FormUrlEncoded
    @POST("user/guidees/recall")
    Flowable<BaseResult> recallGuidee(@Field("guideeId") int guideeId);

    @FormUrlEncoded
    @POST("user/guidees/remind")
    Flowable<BaseResult> remindGuidee(@Field("guideeId") int guideeId);

    @FormUrlEncoded
    @POST("user/guidees/thank")
    Flowable<BaseResult> thankGuidee(@Field("guideeId") int guideeId);

    /**
     * Returns an ArrayList of Integer ids.
     */
    @GET("/message/new")
    Flowable<BaseResult<ArrayList<Integer>>> getNewMessageIds();
}
