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

import d.c.a_2;
import d.c.b_2;
import d.c.c_2;
import d.c.e;
import d.c.f;
import d.c.h;
import d.c.o;
import d.c.s;
import d.c.t;

import io.reactivex.d_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Endpoints return BaseResult wrappers; callers check the ret code through ResultSubscriber.
 */
public interface ApiService {

    @f(a = "/activitys")
    d_2<BaseResult<List<ProfileADEntity>>> getActivities();


    // ====================================================================
    //                                用户接口
    // ====================================================================

    @e
    @o(a = "/user/sign")
    d_2<BaseResult<List<NewsEntry>>> signIn(@c_2(a = "day") int day);

    /**
     * Form-encoded endpoints send each annotated parameter as a form field under the given name.
     */
    @e
    @o(a = "user/phone")
    d_2<BaseResult<UserEntity>> loginByPhone(@c_2(a = "phone") String phone,
                                             @c_2(a = "code") String code,
                                             @c_2(a = "deviceToken") String deviceToken);

    @e
    @o(a = "user/wx")
    d_2<BaseResult<UserEntity>> loginByWeChat(@c_2(a = "code") String code,
                                              @c_2(a = "deviceToken") String deviceToken);

    @f(a = "/phone/hasbind")
    d_2<BaseResult<Integer>> checkPhoneBound(@t(a = "phone") String phone);

    /**
     * Phone goes into the path, so it must not contain path separators.
     */
    @f(a = "validcode/{phone}")
    d_2<BaseResult> getVerifyCode(@s(a = "phone") String phone);

    @e
    @o(a = "userinfo")
    d_2<BaseResult<UserEntity>> getUserInfo(@c_2(a = "deviceId") String deviceId,
                                            @c_2(a = "deviceToken") String deviceToken);

    /**
     * Every map entry becomes a separate form field; an empty map sends no fields.
     */
    @e
    @o(a = "/user")
    d_2<BaseResult> updateUser(@d.c.d_2 Map<String, Object> map);


    @o(a = "/config")
    d_2<BaseResult<ServerConfigEntity>> getServerConfig();

    @f(a = "/fileurl")
    d_2<BaseResult<SelfInfoUploadEntry>> getUploadUrl(@t(a = "ext") String ext);

    @f(a = "/categories")
    d_2<BaseResult<List<CategoryEntity>>> getCategories();

    @f(a = "/time")
    d_2<BaseResult> getServerTime();


    /**
     * The up flag picks the paging direction, with firstId and lastId as anchors.
     */
    @f(a = "news/category/{categoryId}")
    d_2<BaseResult<NewsEntryList>> getNewsByCategory(@s(a = "categoryId") int categoryId,
                                                     @t(a = "up") int up,
                                                     @t(a = "fid") int firstId,
                                                     @t(a = "lid") int lastId);

    @f(a = "/messages")
    d_2<BaseResult<List<MessageEntity>>> getMessages(@t(a = "type") int type,
                                                     @t(a = "page") int page);

    @f(a = "/news/{newsId}")
    d_2<BaseResult<NewsEntry>> getNewsDetail(@s(a = "newsId") int newsId);

    @f(a = "/news/comment/{newsId}")
    d_2<BaseResult<List<CommentEntity>>> getComments(@s(a = "newsId") int newsId,
                                                     @t(a = "page") int page);

    @f(a = "/news/hotComment/{newsId}")
    d_2<BaseResult<List<CommentEntity>>> getHotComments(@s(a = "newsId") int newsId,
                                                        @t(a = "page") int page);

    /**
     * The comment travels as a serialized body, not as form fields.
     */
    @o(a = "/news/comment/{newsId}")
    d_2<BaseResult<CommentEntity>> postComment(@s(a = "newsId") int newsId,
                                               @a_2 CommentPost commentPost);

    @e
    @o(a = "/news/report/{newsId}")
    d_2<BaseResult> reportNews(@s(a = "newsId") int newsId,
                             @c_2(a = "content") String detail);

    /**
     * There are two POST variants on the same path; this one sends no body.
     */
    @o(a = "/like/{newsId}")
    d_2<BaseResult> likeNewsById(@s(a = "newsId") int newsId);

    @o(a = "/like/{newsId}")
    d_2<BaseResult> likeNews(@s(a = "newsId") int newsId, @a_2 LikeParams params);


    @o(a = "/unlike/{newsId}")
    d_2<BaseResult> unlikeNews(@s(a = "newsId") int newsId);

    /**
     * A DELETE request carries a body here; the c flag permits it.
     */
    @h(a = "DELETE", b = "/like/{newsId}", c = true)
    d_2<BaseResult> deleteLikeWithParams(@s(a = "newsId") int newsId, @a_2 LikeParams params);

    @b_2(a = "/like/{newsId}")
    d_2<BaseResult> deleteLikeById(@s(a = "newsId") int newsId);

    @e
    @o(a = "/news/feedback/{newsId}")
    d_2<BaseResult> sendFeedback(@s(a = "newsId") int newsId,
                                 @c_2(a = "content") String content);


    @f(a = "/tasks")
    d_2<BaseResult<List<TaskStatusEntity>>> getTasks();

    @f(a = "/taskConf")
    d_2<BaseResult<List<TaskConfEntity>>> getTaskConfig();

    /**
     * Type picks the report kind: 2 is device info, 3 is watch time and 4 is an empty device id.
     * Params is a JSON string.
     */
    @e
    @o(a = "/user/report")
    d_2<BaseResult<List<TaskConfEntity>>> reportUser(@c_2(a = "type") int type,
                                                     @c_2(a = "params") String params);

    @f(a = "/user/treasure")
    d_2<BaseResult> getTreasure();

    @f(a = "/user/treasure/share")
    d_2<BaseResult> shareTreasure();


    @e
    @o(a = "/user/launchGift")
    d_2<BaseResult> launchGift(@c_2(a = "gold") int gold);

    @f(a = "/logout")
    d_2<BaseResult> logout();


    @f(a = "/taskCategory")
    d_2<BaseResult<List<TaskCategoryEntity>>> getTaskCategories();

    @f(a = "/rollmsg")
    d_2<BaseResult<List<String>>> getRollMessages(@t(a = "page") int page);

    /**
     * The amount is an int in whatever unit the server defines.
     */
    @e
    @o(a = "/withdraw")
    d_2<BaseResult<Integer>> withdraw(@c_2(a = "amount") int amount);

    @f(a = "/user/withdraws")
    d_2<BaseResult<ArrayList<WithdrawalRecordEntity>>> getWithdrawalRecords();

    @f(a = "bill")
    d_2<BaseResult<List<BillEntity>>> getBills(@t(a = "type") int type);

    @f(a = "user/guidees")
    d_2<BaseResult<List<PrenticeEntity>>> getApprentices();

    @e
    @o(a = "user/guidees/recall")
    d_2<BaseResult> recallGuidee(@c_2(a = "guideeId") int guideeId);

    @e
    @o(a = "user/guidees/remind")
    d_2<BaseResult> remindGuidee(@c_2(a = "guideeId") int guideeId);

    @e
    @o(a = "user/guidees/thank")
    d_2<BaseResult> thankGuidee(@c_2(a = "guideeId") int guideeId);

    @f(a = "/message/new")
    d_2<BaseResult<ArrayList<Integer>>> getNewMessageIds();
}
