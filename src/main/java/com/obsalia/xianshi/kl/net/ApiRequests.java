/*
 * Static wrappers that take a Flowable from ApiClient's ApiService and subscribe the caller's
 * subscriber to it through subscribe, so the request runs on the io scheduler and results arrive
 * on the Android main thread. Some wrappers read a device token from preferences first. Others
 * build a small JSONObject and send its text as the params form field of reportUser, with a
 * numeric type chosen per wrapper.
 */
package com.obsalia.xianshi.kl.net;

import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.CategoryEntity;
import com.obsalia.xianshi.kl.entity.CommentEntity;
import com.obsalia.xianshi.kl.entity.TaskConfEntity;
import com.obsalia.xianshi.kl.entity.UserEntity;
import com.obsalia.xianshi.kl.entity.body.CommentPost;
import com.obsalia.xianshi.kl.entity.body.LikeParams;
import com.obsalia.xianshi.kl.net.callback.BaseSubscriber;
import com.obsalia.xianshi.kl.net.callback.LoadingSubscriber;
import com.obsalia.xianshi.kl.util.PrefsUtils;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequests {

    /**
     * The work is scheduled on Schedulers.io, so the network call stays off the main thread.
     * Callbacks are then moved to the main thread, so subscribers may touch views. The caller
     * keeps the subscriber and can dispose it to drop a pending result.
     */
    public static <T> void subscribe(Flowable<T> observable, DisposableSubscriber<? super T> subscriber) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * This does the same as loginByWeChatWithCallback; the two differ only in subscriber type. A
     * missing device token is sent as "".
     */
    public static void loginByWeChat(String code, LoadingSubscriber<BaseResult<UserEntity>> subscriber) {
        // The token comes from the app-context preferences, so a login made before any token is
        // saved goes out with an empty deviceToken field.
        String deviceToken = PrefsUtils.getString(App.getAppContext(), "umeng_device_token", "");
        subscribe(ApiClient.getInstance().getApiService().loginByWeChat(code, deviceToken), subscriber);
    }

    public static void loginByWeChatWithCallback(String code, BaseSubscriber<BaseResult<UserEntity>> subscriber) {
        String deviceToken = PrefsUtils.getString(App.getAppContext(), "umeng_device_token", "");
        subscribe(ApiClient.getInstance().getApiService().loginByWeChat(code, deviceToken), subscriber);
    }

    /**
     * Takes no parameters; the subscriber receives the category list wrapped in BaseResult.
     */
    public static void fetchCategories(BaseSubscriber<BaseResult<List<CategoryEntity>>> subscriber) {
        subscribe(ApiClient.getInstance().getApiService().getCategories(), subscriber);
    }

    public static void reportNews(int newsId, String reason, DisposableSubscriber<BaseResult> subscriber) {
        subscribe(ApiClient.getInstance().getApiService().reportNews(newsId, reason), subscriber);
    }

    public static void sendFeedback(int newsId, String feedback, DisposableSubscriber<BaseResult> subscriber) {
        subscribe(ApiClient.getInstance().getApiService().sendFeedback(newsId, feedback), subscriber);
    }

    /**
     * Sends a plain DELETE with no body, unlike deleteLikeWithParams, which sends a LikeParams
     * JSON body with its DELETE.
     */
    public static void deleteLike(int newsId, DisposableSubscriber<BaseResult> subscriber) {
        subscribe(ApiClient.getInstance().getApiService().deleteLikeById(newsId), subscriber);
    }

    public static void deleteLikeWithParams(int newsId, LikeParams params, DisposableSubscriber<BaseResult> subscriber) {
        subscribe(ApiClient.getInstance().getApiService().deleteLikeWithParams(newsId, params), subscriber);
    }

    /**
     * Sends a POST to the like path with params as its JSON body; likeNewsById in ApiService is
     * the bodyless variant of the same path.
     */
    public static void likeWithParams(int newsId, LikeParams params, DisposableSubscriber<BaseResult> subscriber) {
        subscribe(ApiClient.getInstance().getApiService().likeNews(newsId, params), subscriber);
    }

    /**
     * Sends type 3 with a JSON params string in which id goes under "url" and time under "elapse".
     */
    public static void reportWatchTime(String id, long time, BaseSubscriber<BaseResult<List<TaskConfEntity>>> subscriber) {
        JSONObject json = new JSONObject();
        try {
            json.put("url", id);
            // The time is converted from milliseconds to whole seconds by long division, so 15999
            // becomes 15 and anything under 1000 becomes 0.
            json.put("elapse", time/1000);
        } catch (JSONException e) {
            // If a put fails, the JSON is still sent without the keys that failed.
            e.printStackTrace();
        }
        subscribe(ApiClient.getInstance().getApiService().reportUser(3, json.toString()), subscriber);
    }

    /**
     * Sends type 4 with deviceId set to 0. It takes no subscriber, so the caller never learns the
     * outcome.
     */
    public static void reportDeviceIdEmpty() {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        subscribe(ApiClient.getInstance().getApiService().reportUser(4, json.toString()),
                new BaseSubscriber<BaseResult<List<TaskConfEntity>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<TaskConfEntity>> result) {

                    }
                });
    }

    /**
     * The gold amount goes out as a form field.
     */
    public static void launchGift(int gold, BaseSubscriber<BaseResult> subscriber) {
        subscribe(ApiClient.getInstance().getApiService().launchGift(gold), subscriber);
    }

    /**
     * Unlike the two loginByWeChat variants, the caller supplies deviceToken here instead of it
     * being read from preferences.
     */
    public static void loginByPhone(String phone, String verifyCode, String deviceToken, BaseSubscriber<BaseResult<UserEntity>> subscriber) {
        subscribe(ApiClient.getInstance().getApiService().loginByPhone(phone, verifyCode, deviceToken), subscriber);
    }

    /**
     * The CommentPost object is serialised to JSON by Gson as the request body.
     */
    public static void postComment(int newsId, CommentPost commentPost, BaseSubscriber<BaseResult<CommentEntity>> subscriber) {
        subscribe(ApiClient.getInstance().getApiService().postComment(newsId, commentPost), subscriber);
    }

    public static void deleteComment(int commentId, BaseSubscriber<BaseResult<?>> subscriber) {
        subscribe(ApiClient.getInstance().getApiService().deleteComment(commentId), subscriber);
    }

    public static void reportComment(int commentId, String content, BaseSubscriber<BaseResult<?>> subscriber) {
        subscribe(ApiClient.getInstance().getApiService().reportComment(commentId, content), subscriber);
    }

    /**
     * The token travels as a request header named token, not as a form field.
     */
    public static void logout(String token, BaseSubscriber<BaseResult> subscriber) {
        subscribe(ApiClient.getInstance().getApiService().logout(token), subscriber);
    }

    /**
     * Sends type 2 with the device id that SmAntiFraud.getDeviceId returns.
     */
    public static void reportDeviceInfo(BaseSubscriber<BaseResult<List<TaskConfEntity>>> subscriber) {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", com.ishumei.smantifraud.SmAntiFraud.getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        subscribe(ApiClient.getInstance().getApiService().reportUser(2, json.toString()), subscriber);
    }
}
