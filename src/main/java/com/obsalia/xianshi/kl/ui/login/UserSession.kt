/*
 * Keeps the logged-in user's token and profile in preferences, so that every screen reads login
 * state from the same stored keys rather than from an in-memory object. The server's user object
 * is written field by field in saveUser. Logout writes back reset values, and the token alone
 * decides whether the user counts as logged in. requireLogin guards actions that need a session by
 * opening the login page. enterMainPage closes every screen except the main one and then clears
 * the session.
 */
package com.obsalia.xianshi.kl.ui.login

import android.text.TextUtils
import com.obsalia.xianshi.kl.base.ActivityStack
import com.obsalia.xianshi.kl.base.App
import com.obsalia.xianshi.kl.entity.UserEntity
import com.obsalia.xianshi.kl.event.HideEvent
import com.obsalia.xianshi.kl.ui.home.MainActivity
import com.obsalia.xianshi.kl.ui.navigation.Navigator
import com.obsalia.xianshi.kl.ui.task.TaskConfigManager
import com.obsalia.xianshi.kl.util.PrefsUtils
import org.greenrobot.eventbus.EventBus
import java.util.Collections

/**
 * 登录用户信息的读取、保存与清除
 */
object UserSession {

    /**
     * The default of -1 is also the value logout writes, so a logged-out read looks the same as a
     * fresh install.
     */
    @JvmStatic
    val userId
        get() = PrefsUtils.getInt(App.getAppContext(), "user_id", -1)

    @JvmStatic
    val token: String
        get() = PrefsUtils.getString(App.getAppContext(), "token", "")

    @JvmStatic
    fun isLoggedIn(): Boolean {
        // Only the token is checked, so a stored user_id has no effect on this result.
        return !TextUtils.isEmpty(token)
    }

    @JvmStatic
    fun setToken(token: String?) {
        PrefsUtils.putString(App.getAppContext(), "token", token)
    }

    @JvmStatic
    fun saveUser(user: UserEntity.User) {
        val ctx = App.getAppContext()

        // Each field goes under its own key, and logout resets these keys one by one, so a new
        // field needs a key here and a reset there.
        PrefsUtils.putInt(ctx, "user_id", user.id)
        // 保存头像
        PrefsUtils.putString(ctx, "user_photo", user.headImg)
        // 保存用户昵称
        PrefsUtils.putString(ctx, "user_nick_name", user.nickname)
        //保存性别
        PrefsUtils.putInt(ctx, "user_sex", user.sex)
        //用户年龄
        PrefsUtils.putInt(ctx, "user_age", user.age)
        //用户星座
        PrefsUtils.putInt(ctx, "user_constellation", user.constellation)
        //用户生肖
        PrefsUtils.putInt(ctx, "user_zodiac", user.zodiac)
        //用户学历
        PrefsUtils.putString(ctx, "user_education", user.education)
        // 所在地区
        PrefsUtils.putString(ctx, "user_location", user.location)
        //手机号
        PrefsUtils.putString(ctx, "user_phone_number", user.phone)
        //微信昵称
        PrefsUtils.putString(ctx, "user_WeChat_number", user.wxNickname)
        //微信openId
        PrefsUtils.putString(ctx, "wx_open_id", user.openId)
        //提现记录id
        PrefsUtils.putInt(ctx, "cash_withdrawal_id", user.withdrawOne)
        //提现时间戳
        PrefsUtils.putInt(ctx, "cash_timestamps", user.withdrawTime)
        //已有金币数
        PrefsUtils.putInt(ctx, "already_gold_coins", user.gold)
        //当前现金数
        PrefsUtils.putInt(ctx, "current_cash", user.cash)
        //本人邀请码
        PrefsUtils.putString(ctx, "my_invite_code", user.myGuideCode)
        // 我的上级id
        PrefsUtils.putInt(ctx, "my_guide_id", user.guideId)
        //签到列表
        PrefsUtils.putList(ctx, "sign_in_list", user.signs)
        //连续登录天数
        PrefsUtils.putInt(ctx, "always_login_day_num", user.keepDay)
        //新手礼盒
        PrefsUtils.putInt(ctx, "new_hand_box", user.newbox)
        //提现累计
        PrefsUtils.putInt(ctx, "cash_sum", user.cashSum)

        // The register time is kept from the first save. Logout resets it to 0, so the next login
        // stores the server value again; while it is non-zero, later saves leave it unchanged.
        val registerTime = PrefsUtils.getInt(ctx, "user_register_time", 0)
        if (registerTime == 0) {
            PrefsUtils.putInt(ctx, "user_register_time", user.registerTime)
        }

        // 更换手机号的时间
        PrefsUtils.putInt(ctx, "exchange_phone_number", user.phoneTime)

        // 开屏领取金币数
        PrefsUtils.putInt(ctx, "user_launch_gift_gold", user.launchGiftGold)

        // 开屏领取金币领取时间戳
        PrefsUtils.putInt(ctx, "user_launch_gift_time", user.launchGiftTime)

        // 用户风险状态
        PrefsUtils.putString(ctx, "user_risk_status", user.risk)
    }

    @JvmStatic
    fun logout() {
        // The token is cleared first, so isLoggedIn returns false even before the other keys are
        // reset.
        setToken("")
        // Reset values are not all zero: the id, sex and constellation go to -1 and the age goes
        // to 1.
        val ctx = App.getAppContext()
        // 清空个人信息
        PrefsUtils.putInt(ctx, "user_id", -1)
        // 头像
        PrefsUtils.putString(ctx, "user_photo", "")
        // 用户昵称
        PrefsUtils.putString(ctx, "user_nick_name", "")
        //性别
        PrefsUtils.putInt(ctx, "user_sex", -1)
        //用户年龄
        PrefsUtils.putInt(ctx, "user_age", 1)
        //用户星座
        PrefsUtils.putInt(ctx, "user_constellation", -1)
        //用户生肖
        PrefsUtils.putInt(ctx, "user_zodiac", 0)
        //用户学历
        PrefsUtils.putString(ctx, "user_education", "")
        //手机号
        PrefsUtils.putString(ctx, "user_phone_number", "")
        //微信昵称
        PrefsUtils.putString(ctx, "user_WeChat_number", "")
        //微信openId
        PrefsUtils.putString(ctx, "wx_open_id", "")
        //提现记录id
        PrefsUtils.putInt(ctx, "cash_withdrawal_id", 0)
        //提现时间戳
        PrefsUtils.putInt(ctx, "cash_timestamps", 0)
        //已有金币数
        PrefsUtils.putInt(ctx, "already_gold_coins", 0)
        //当前现金数
        PrefsUtils.putInt(ctx, "current_cash", 0)
        //本人邀请码
        PrefsUtils.putString(ctx, "my_invite_code", "")
        //签到列表
        PrefsUtils.putList(ctx, "sign_in_list", Collections.EMPTY_LIST)
        //连续登录天数
        PrefsUtils.putInt(ctx, "always_login_day_num", 0)
        //新手礼盒
        PrefsUtils.putInt(ctx, "new_hand_box", 0)
        //提现累计
        PrefsUtils.putInt(ctx, "cash_sum", 0)
        // Writing 0 here lets the next saveUser store the register time again.
        PrefsUtils.putInt(ctx, "user_register_time", 0)
        // A 0 guide id makes hasGuide return false.
        PrefsUtils.putInt(ctx, "my_guide_id", 0)

        // 用户开屏领取金币数额
        PrefsUtils.putInt(ctx, "user_launch_gift_gold", 0)
        // 用户开屏领取金币的时间戳
        PrefsUtils.putInt(ctx, "user_launch_gift_time", 0)

        PrefsUtils.putString(ctx, "user_risk_status", "")

        // 分享风格相关计数清零
        PrefsUtils.putInt(App.getAppContext(), "time_slot_share_style_count", 0)

        // These share-style counters are not part of the user object, but logout also resets them,
        // so the next user starts from zero.
        PrefsUtils.putInt(App.getAppContext(), "time_slot_share_style_one_show_count", 0)
        PrefsUtils.putInt(App.getAppContext(), "time_slot_share_style_one_btn_click_count", 0)

        // 退出登录，重置本地任务数据
        TaskConfigManager.getInstance().reset()
    }

    /**
     * This logs the user out even though its name suggests only navigation. The hide event is
     * posted first, then the main page is opened if asked, every other activity is finished, and
     * only then is the stored session cleared.
     */
    @JvmStatic
    fun enterMainPage(toMain: Boolean) {
        // 发送隐藏事件
        EventBus.getDefault().post(HideEvent.create())

        if (toMain) {
            Navigator.openMain(App.getAppContext())
        }
        // This runs whether or not toMain is set, so with false only the activities other than
        // MainActivity are closed.
        ActivityStack.getInstance().finishActivitiesExcept(MainActivity::class.java)
        //清除本地缓存的登录信息
        logout()
    }

    /**
     * 是否有邀请者
     */
    @JvmStatic
    fun hasGuide(): Boolean {
        val guideId = PrefsUtils.getInt(App.getAppContext(), "my_guide_id", 0)
        // A 0 guide id, either the default or the value logout writes, means there is no inviter.
        return guideId != 0
    }

    /**
     * 需要登录的操作
     *
     * @return true 未登录，打开登录页，需要登录的操作会打断。false 已登录，正常执行后续操作
     */
    @JvmStatic
    fun requireLogin(): Boolean {
        if (!isLoggedIn()) {
            // The 2 is passed on to the login page unchanged. A true result tells the caller to
            // stop the action it was about to take.
            Navigator.openLoginFrom(App.getAppContext(), 2)
            return true
        }
        return false
    }
}
