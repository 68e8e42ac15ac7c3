// Stand-in for the app's API server: users, sign-in by SMS code or WeChat code, tokens, gold and
// cash with their bills, tasks and rewards, withdrawals, apprentices and messages.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;

/**
 * Money rules: gold is earned by tasks, sign-in, the treasure box and the start-up gift; at the
 * first call of a new day the gold turns into cash (goldPerCent gold per cent) and the login
 * streak (keepDay) grows or restarts. Cash is in cents; withdrawals are in yuan and succeed an hour
 * after they are made. An apprentice's earned gold gives the master tributePercent of it.
 */
final class Accounts {

    /** Field names are those of the app's UserEntity.User; transient fields stay on the server. */
    static final class User {
        int id;
        String deviceId = "";
        String headImg = "";
        String phone = "";
        String nickname = "";
        int sex;
        int cash;
        int gold;
        int newbox;
        String myGuideCode = "";
        int guideId;
        int keepDay;
        List<Integer> signs = new ArrayList<>();
        int treasureEndTime;
        int readNum;
        int registerTime;
        int age;
        int constellation;
        int zodiac;
        String education = "";
        String location = "";
        String industry = "";
        int cashSum;
        String openId = "";
        String wxNickname = "";
        int withdrawOne;
        int withdrawTime;
        int phoneTime;
        int launchGiftGold;
        int launchGiftTime;
        String risk = "";

        transient long lastDay = -1;
        transient String deviceToken = "";
        transient int treasureGold;
        transient int inviteCash;
        transient int tributeGold;
        transient final List<Map<String, Object>> bills = new ArrayList<>();
        transient final List<Map<String, Object>> withdrawals = new ArrayList<>();
        transient final Map<Integer, Map<String, Object>> progress = new LinkedHashMap<>();
        transient final Map<String, Long> rewardedOn = new HashMap<>();
        transient final Map<String, Integer> cooldowns = new HashMap<>();
        transient final Map<Integer, Integer> lastReadMessage = new HashMap<>();
        transient final List<String> reports = new ArrayList<>();
    }

    static final class Message {
        int id;
        int type;
        int toUserId;
        int time;
        int category;
        String title;
        String content;
        String mycomment;
        String link;
        User actor;
    }

    private final StubServer server;
    private final Data.Config cfg;
    private final Random random = new Random();
    final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, Integer> codeSentAt = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final LinkedList<String> rollEvents = new LinkedList<>();
    private int nextUserId = 10001;
    private int nextId = 1;

    Accounts(StubServer server) {
        this.server = server;
        this.cfg = server.data.config;
        for (Data.SeedUser s : server.data.users) {
            User u = new User();
            u.id = s.id;
            u.nickname = s.nickname;
            u.headImg = server.abs(s.headImg);
            u.sex = s.sex;
            users.put(u.id, u);
        }
        int start = server.nowSec();
        for (Data.SeedMessage s : server.data.messages) {
            message(0, 1, start - s.minutesAgo * 60, s.title, s.content, s.link);
        }
    }

    // ---- users and tokens ----

    User byToken(String token) {
        User u = token == null ? null : tokens.get(token);
        if (u == null) {
            throw new IllegalArgumentException("unknown token: " + token);
        }
        return u;
    }

    /** The caller's user; ret 102 when the token is missing or unknown. */
    User user(StubServer.Req r) {
        User u = optUser(r);
        if (u == null) {
            throw fail(102, "登录已失效，请重新登录");
        }
        return u;
    }

    User optUser(StubServer.Req r) {
        User u = r.token == null ? null : tokens.get(r.token);
        if (u != null) {
            touch(u);
        }
        return u;
    }

    /** First call of a day: yesterday's gold becomes cash and the login streak moves on. */
    private void touch(User u) {
        long today = server.today();
        if (u.lastDay == today) {
            return;
        }
        int cents = cfg.goldPerCent > 0 ? u.gold / cfg.goldPerCent : 0;
        if (u.lastDay >= 0 && cents > 0) {
            credit(u, -cents * cfg.goldPerCent, cents, "金币兑换零钱", false);
        }
        if (u.lastDay == today - 1) {
            u.keepDay++;
        } else {
            u.keepDay = 1;
            u.signs.clear();
        }
        u.lastDay = today;
        u.readNum = 0;
    }

    private User newUser() {
        User u = new User();
        u.id = nextUserId++;
        u.registerTime = server.nowSec();
        u.myGuideCode = "XS" + u.id;
        users.put(u.id, u);
        touch(u);
        return u;
    }

    private Map<String, Object> signedIn(User u, String token, String deviceToken) {
        if (deviceToken != null && !deviceToken.isEmpty()) {
            u.deviceToken = deviceToken;
        }
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, u);
        }
        return map("token", token, "user", u);
    }

    String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    Object sendCode(StubServer.Req r) {
        String phone = r.vars.get("phone");
        if (!phone.matches("1\\d{10}")) {
            throw fail(101, "手机号格式不正确");
        }
        Integer sentAt = codeSentAt.get(phone);
        if (sentAt != null && server.nowSec() - sentAt < 60) {
            throw fail(104, "验证码已发送，请稍后再试");
        }
        String code = String.format("%04d", random.nextInt(10000));
        pendingCodes.put(phone, code);
        lastCodes.put(phone, code);
        codeSentAt.put(phone, server.nowSec());
        server.log("SMS to " + phone + ": verification code " + code);
        return null;
    }

    /** Signs in (or registers) by phone; with a signed-in token it binds the phone instead. */
    Object loginByPhone(StubServer.Req r) {
        String phone = String.valueOf(r.param("phone"));
        String code = pendingCodes.get(phone);
        Integer sentAt = codeSentAt.get(phone);
        if (code == null || !code.equals(r.param("code")) || server.nowSec() - sentAt > 300) {
            throw fail(103, "验证码错误");
        }
        User owner = byPhone(phone);
        User current = optUser(r);
        if (current != null && owner != null && owner != current) {
            throw fail(242, "该手机号已绑定其他账号");
        }
        pendingCodes.remove(phone);
        User u = current != null ? current : owner;
        if (u == null) {
            u = newUser();
            u.nickname = "用户" + phone.substring(7);
        }
        if (!phone.equals(u.phone)) {
            boolean first = u.phone.isEmpty();
            u.phone = phone;
            u.phoneTime = server.nowSec();
            if (first) {
                complete(u, 16, null);
            }
        }
        return signedIn(u, current != null ? r.token : null, r.param("deviceToken"));
    }

    /** Any code stands for one WeChat account (the same code, the same account). */
    Object loginByWeChat(StubServer.Req r) {
        String code = r.param("code");
        if (code == null || code.trim().isEmpty()) {
            throw fail(236, "微信授权失败");
        }
        String openId = "wx-" + code.trim();
        User owner = null;
        for (User u : users.values()) {
            if (openId.equals(u.openId)) {
                owner = u;
            }
        }
        User current = optUser(r);
        if (current != null && owner != null && owner != current) {
            throw fail(236, "该微信已绑定其他账号");
        }
        User u = current != null ? current : owner;
        if (u == null) {
            u = newUser();
        }
        if (u.openId.isEmpty()) {
            u.openId = openId;
            u.wxNickname = "微信用户" + Integer.toHexString(openId.hashCode() & 0xffff);
            if (u.nickname.isEmpty()) {
                u.nickname = u.wxNickname;
            }
            complete(u, 4, null);
        }
        return signedIn(u, current != null ? r.token : null, r.param("deviceToken"));
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    Object phoneBound(StubServer.Req r) {
        String phone = r.param("phone");
        if (phone == null) {
            throw fail(101, "参数错误：phone");
        }
        return byPhone(phone) != null ? 1 : 0;
    }

    Object userInfo(StubServer.Req r) {
        User u = user(r);
        String deviceId = r.param("deviceId");
        if (deviceId != null && !deviceId.isEmpty()) {
            u.deviceId = deviceId;
        }
        return signedIn(u, r.token, r.param("deviceToken"));
    }

    Object updateUser(StubServer.Req r) {
        User u = user(r);
        Map<String, Integer> numbers = new HashMap<>();
        for (String name : new String[]{"sex", "age", "constellation", "zodiac"}) {
            if (r.form.containsKey(name)) {
                numbers.put(name, r.intParam(name));
            }
        }
        u.sex = numbers.getOrDefault("sex", u.sex);
        u.age = numbers.getOrDefault("age", u.age);
        u.constellation = numbers.getOrDefault("constellation", u.constellation);
        u.zodiac = numbers.getOrDefault("zodiac", u.zodiac);
        u.nickname = r.form.getOrDefault("nickname", u.nickname);
        u.headImg = r.form.getOrDefault("headImg", u.headImg);
        u.education = r.form.getOrDefault("education", u.education);
        u.location = r.form.getOrDefault("location", u.location);
        u.industry = r.form.getOrDefault("industry", u.industry);
        return u;
    }

    Object logout(StubServer.Req r) {
        if (r.token != null) {
            tokens.remove(r.token);
        }
        return null;
    }

    // ---- gold, cash, bills ----

    /** Books gold and cash with a bill each; earned gold also pays the master's tribute. */
    void credit(User u, int gold, int cash, String desc, boolean earned) {
        int now = server.nowSec();
        if (gold != 0) {
            u.gold += gold;
            u.bills.add(map("time", now, "desc", desc, "type", 1, "value", gold));
        }
        if (cash != 0) {
            u.cash += cash;
            if (cash > 0) {
                u.cashSum += cash;
            }
            u.bills.add(map("time", now, "desc", desc, "type", 2, "value", cash));
        }
        User master = users.get(u.guideId);
        int tribute = gold * cfg.tributePercent / 100;
        if (earned && master != null && tribute > 0) {
            u.tributeGold += tribute;
            credit(master, tribute, 0, "徒弟" + u.nickname + "的贡献", false);
        }
    }

    Object bills(StubServer.Req r) {
        User u = user(r);
        int type = r.intParam("type");
        if (type != 1 && type != 2) {
            throw fail(101, "参数错误：type");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> bill : u.bills) {
            if (bill.get("type").equals(type)) {
                out.add(0, bill);
            }
        }
        return out;
    }

    Object withdraw(StubServer.Req r) {
        User u = user(r);
        int amount = r.intParam("amount");
        int now = server.nowSec();
        if (amount <= 0) {
            throw fail(101, "参数错误：amount");
        }
        if (u.openId.isEmpty()) {
            throw fail(235, "请先绑定微信");
        }
        if (u.withdrawTime != 0 && server.day(u.withdrawTime) == server.today()) {
            throw fail(238, "今天已经提现过了");
        }
        if (amount == 1 && (u.withdrawOne != 0 || u.keepDay < 3)) {
            throw fail(239, "1元提现需连续登录3天，且只能提一次");
        }
        if (amount * 100 > u.cash) {
            throw fail(237, "零钱余额不足");
        }
        int id = nextId++;
        credit(u, 0, -amount * 100, "提现到微信", false);
        u.withdrawTime = now;
        if (amount == 1) {
            u.withdrawOne = id;
        }
        u.withdrawals.add(0, map("id", id, "amount", amount * 100, "time", now));
        message(u.id, 1, now, "提现申请已提交", amount + "元将在1小时内到账微信零钱。", "dapp://wallet");
        rollEvents.addFirst("用户" + masked(u) + " 刚刚提现了" + amount + "元");
        return u.cash;
    }

    Object withdrawals(StubServer.Req r) {
        User u = user(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : u.withdrawals) {
            int time = (Integer) w.get("time");
            out.add(map("amount", w.get("amount"), "time", time, "status", server.nowSec() - time >= 3600 ? 3 : 0));
        }
        return out;
    }

    // ---- tasks and rewards ----

    private Data.TaskConf task(int type) {
        for (Data.TaskConf conf : server.data.taskConfigs) {
            if (conf.type == type) {
                return conf;
            }
        }
        return null;
    }

    private boolean daily(Data.TaskConf conf) {
        for (Data.TaskCategory c : server.data.taskCategories) {
            if (c.id == conf.category) {
                return c.type == 2;
            }
        }
        return false;
    }

    /** Today's progress row of a task (a daily task's row from an earlier day counts from 0). */
    private Map<String, Object> progress(User u, Data.TaskConf conf) {
        Map<String, Object> p = u.progress.get(conf.id);
        if (p == null) {
            p = map("id", conf.id, "userId", u.id, "taskId", conf.id, "num", 0, "lastTime", 0L, "status", 0);
            u.progress.put(conf.id, p);
        }
        if (daily(conf) && server.day((Long) p.get("lastTime")) != server.today()) {
            p.put("num", 0);
            p.put("status", 0);
        }
        return p;
    }

    /**
     * Counts one completion of the task of that type and pays its award (one of award.gold, and
     * cash); null when the daily limit (var2) is reached or the key was rewarded today.
     */
    Integer complete(User u, int type, String key) {
        Data.TaskConf conf = task(type);
        long today = server.today();
        if (conf == null || (key != null && Long.valueOf(today).equals(u.rewardedOn.get(key)))) {
            return null;
        }
        Map<String, Object> p = progress(u, conf);
        int limit = Math.max(1, conf.var2);
        int num = (Integer) p.get("num");
        if (num >= limit) {
            return null;
        }
        p.put("num", num + 1);
        p.put("lastTime", (long) server.nowSec());
        p.put("status", num + 1 >= limit ? 1 : 0);
        if (key != null) {
            u.rewardedOn.put(key, today);
        }
        List<Integer> golds = conf.award.gold;
        int gold = golds.isEmpty() ? 0 : golds.get(random.nextInt(golds.size()));
        credit(u, gold, conf.cash, conf.desc, true);
        return gold;
    }

    Object tasks(StubServer.Req r) {
        User u = user(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Data.TaskConf conf : server.data.taskConfigs) {
            if (u.progress.containsKey(conf.id)) {
                out.add(new LinkedHashMap<>(progress(u, conf)));
            }
        }
        return out;
    }

    /** type 1 read time {newsId, elapse}, 2 device {deviceId}, 3 watch time {url, elapse}, 4 income shown. */
    Object report(StubServer.Req r) {
        User u = user(r);
        int type = r.intParam("type");
        String params = r.param("params");
        JsonObject p;
        try {
            p = new JsonParser().parse(params).getAsJsonObject();
        } catch (RuntimeException e) {
            throw fail(101, "参数错误：params");
        }
        List<Data.TaskConf> rewarded = new ArrayList<>();
        switch (type) {
            case 1:
                int newsId = intOf(p, "newsId");
                if (server.content.article(newsId) != null) {
                    reward(u, 6, "read:" + newsId, intOf(p, "elapse"), rewarded);
                }
                u.readNum = (Integer) progress(u, task(6)).get("num");
                break;
            case 2:
                u.deviceId = p.has("deviceId") ? p.get("deviceId").getAsString() : "";
                break;
            case 3:
                reward(u, 23, "video:" + (p.has("url") ? p.get("url").getAsString() : ""), intOf(p, "elapse"), rewarded);
                break;
            case 4:
                reward(u, 22, "income", Integer.MAX_VALUE, rewarded);
                break;
            default:
                throw fail(101, "参数错误：type");
        }
        u.reports.add(type + " " + params);
        return rewarded;
    }

    private void reward(User u, int type, String key, int elapse, List<Data.TaskConf> rewarded) {
        Data.TaskConf conf = task(type);
        List<Integer> times = conf == null ? null : conf.award.time;
        if (conf != null && (times.isEmpty() || elapse >= times.get(0)) && complete(u, type, key) != null) {
            rewarded.add(conf);
        }
    }

    private static int intOf(JsonObject o, String name) {
        JsonElement e = o.get(name);
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            throw fail(101, "参数错误：" + name);
        }
    }

    Object signIn(StubServer.Req r) {
        User u = user(r);
        r.intParam("day");
        if (u.signs.contains(u.keepDay)) {
            throw fail(241, "今天已经签到过了");
        }
        u.signs.add(u.keepDay);
        List<Integer> golds = cfg.signConf;
        credit(u, golds.get((u.keepDay - 1) % golds.size()), 0, "签到奖励", true);
        return null;
    }

    Object treasure(StubServer.Req r) {
        User u = user(r);
        int now = server.nowSec();
        if (now < u.treasureEndTime) {
            throw fail(243, "宝箱还在冷却，" + (u.treasureEndTime - now) + "秒后再来");
        }
        Integer gold = complete(u, 5, null);
        if (gold == null) {
            throw fail(246, "今天的宝箱已经开完了");
        }
        u.treasureEndTime = now + cfg.treasureCd;
        u.treasureGold = gold;
        return gold;
    }

    /** Sharing the last opened box pays its gold once more. */
    Object shareTreasure(StubServer.Req r) {
        User u = user(r);
        int gold = u.treasureGold;
        if (gold == 0) {
            throw fail(246, "没有可以分享的宝箱");
        }
        u.treasureGold = 0;
        credit(u, gold, 0, "分享宝箱", true);
        return gold;
    }

    Object launchGift(StubServer.Req r) {
        User u = user(r);
        int gold;
        try {
            gold = Integer.parseInt(r.param("gold").trim());
        } catch (RuntimeException e) {
            throw fail(247, "领取失败");
        }
        if (u.launchGiftTime != 0 && server.day(u.launchGiftTime) == server.today()) {
            throw fail(244, "今天的开屏红包已经领过了");
        }
        if (gold < 50 || gold > 100) {
            throw fail(245, "红包金额不正确");
        }
        u.launchGiftGold = gold;
        u.launchGiftTime = server.nowSec();
        credit(u, gold, 0, "开屏红包", true);
        return gold;
    }

    // ---- apprentices ----

    Object guidees(StubServer.Req r) {
        User me = user(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (User g : users.values()) {
            if (g.guideId == me.id) {
                long leave = server.today() - g.lastDay;
                out.add(map("id", g.id, "phone", g.phone, "cashSum", g.inviteCash, "goldSum", g.tributeGold,
                        "lapsed", leave >= 3, "leaveDays", leave, "remindCd", cfg.remindCd, "thankCd", cfg.thankCd,
                        "recallCd", cfg.recallCd, "headImg", g.headImg, "nickname", g.nickname, "sex", g.sex));
            }
        }
        return out;
    }

    Object guideeAction(StubServer.Req r, String action) {
        User me = user(r);
        User g = users.get(r.intParam("guideeId"));
        if (g == null || g.guideId != me.id) {
            throw fail(201, "不是你的徒弟");
        }
        int cd = "thank".equals(action) ? cfg.thankCd : "remind".equals(action) ? cfg.remindCd : cfg.recallCd;
        String key = action + ":" + g.id;
        Integer last = me.cooldowns.get(key);
        int now = server.nowSec();
        if (last != null && now - last < cd) {
            throw fail(246, "操作太频繁，请稍后再试");
        }
        if ("recall".equals(action)) {
            if (g.phone.isEmpty()) {
                throw fail(101, "徒弟没有绑定手机号");
            }
            server.log("SMS to " + g.phone + ": 你的师父" + me.nickname + "喊你回来领金币啦");
            message(g.id, 1, now, "师父喊你回来", "好久不见，回来读读新闻领金币吧。", "dapp://task");
        } else if ("remind".equals(action)) {
            message(g.id, 1, now, "师父提醒你", "今天的阅读任务还没完成哦。", "dapp://task");
        } else {
            message(g.id, 1, now, "师父感谢你", me.nickname + "感谢你的贡献。", "dapp://wallet");
        }
        me.cooldowns.put(key, now);
        return null;
    }

    /** The invite-code page (inviCode.html?token=): a form, and the result of sending it. */
    Object inviteCodePage(StubServer.Req r) {
        String token = r.param("token");
        User u = token == null ? null : tokens.get(token);
        String text;
        try {
            if (u == null) {
                throw fail(102, "登录已失效，请重新登录");
            }
            touch(u);
            applyInviteCode(u, String.valueOf(r.param("code")).trim());
            text = "填写成功，你的师父是" + users.get(u.guideId).nickname;
        } catch (StubServer.ApiError e) {
            text = e.getMessage() + "（" + e.ret + "）";
        }
        return StubServer.Raw.html(200, "填写邀请码", "<p id=\"result\">" + StubServer.esc(text) + "</p>");
    }

    private void applyInviteCode(User u, String code) {
        if (u.guideId != 0) {
            throw fail(249, "你已经填写过邀请码了");
        }
        User master = null;
        for (User m : users.values()) {
            if (code.equalsIgnoreCase(m.myGuideCode)) {
                master = m;
            }
        }
        if (master == null || master == u || master.guideId == u.id) {
            throw fail(249, "邀请码无效");
        }
        u.guideId = master.id;
        u.inviteCash = cfg.inviteCash;
        credit(master, 0, cfg.inviteCash, "邀请好友" + u.nickname, false);
        complete(u, 13, null);
        message(master.id, 1, server.nowSec(), "收徒成功", u.nickname + "填写了你的邀请码，成为你的徒弟。", "dapp://wallet");
        rollEvents.addFirst("用户" + masked(master) + " 收了一个徒弟");
    }

    // ---- messages ----

    Message message(int toUserId, int type, int time, String title, String content, String link) {
        Message m = new Message();
        m.id = nextId++;
        m.toUserId = toUserId;
        m.type = type;
        m.time = time;
        m.title = title;
        m.content = content;
        m.link = link;
        m.mycomment = "";
        messages.add(m);
        return m;
    }

    /** A message to the author of a comment: category 1 for a like, 2 for a reply. */
    void commentMessage(int toUserId, User actor, int category, String content, String myComment, int newsId) {
        if (actor.id == toUserId || !users.containsKey(toUserId)) {
            return;
        }
        Message m = message(toUserId, 2, server.nowSec(), category == 1 ? "赞了你的评论" : "回复了你的评论",
                content, "dapp://news?newsId=" + newsId);
        m.category = category;
        m.mycomment = myComment;
        m.actor = actor;
    }

    private List<Message> visible(User u, int type) {
        List<Message> out = new ArrayList<>();
        for (Message m : messages) {
            if (m.type == type && (m.toUserId == 0 || m.toUserId == u.id) && m.time <= server.nowSec()) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparingInt((Message m) -> m.time).thenComparingInt(m -> m.id).reversed());
        return out;
    }

    Object messages(StubServer.Req r) {
        User u = user(r);
        int type = r.intParam("type");
        int page = r.intParam("page");
        if (type != 1 && type != 2) {
            throw fail(101, "参数错误：type");
        }
        List<Message> all = visible(u, type);
        if (page == 0) {
            u.lastReadMessage.put(type, all.isEmpty() ? 0 : all.stream().mapToInt(m -> m.id).max().getAsInt());
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Message m : Content.page(all, page, cfg.commentPageSize)) {
            out.add(map("title", m.title, "time", m.time, "content", m.content,
                    "user", m.actor == null ? null : userInfo(m.actor), "category", m.category,
                    "mycomment", m.mycomment, "link", m.link));
        }
        return out;
    }

    /** The message types (1 system, 2 comment) with messages newer than the user last loaded. */
    Object newMessageTypes(StubServer.Req r) {
        User u = user(r);
        List<Integer> types = new ArrayList<>();
        for (int type = 1; type <= 2; type++) {
            int seen = u.lastReadMessage.getOrDefault(type, 0);
            for (Message m : visible(u, type)) {
                if (m.id > seen && !types.contains(type)) {
                    types.add(type);
                }
            }
        }
        return types;
    }

    Object rollMessages(StubServer.Req r) {
        List<String> all = new ArrayList<>(rollEvents);
        all.addAll(server.data.rollMessages);
        return Content.page(all, r.intParam("page"), 5);
    }

    /** The app's UserInfo (a comment's or message's user). */
    Map<String, Object> userInfo(User u) {
        return map("id", u.id, "headImg", u.headImg, "nickname", u.nickname, "sex", u.sex, "age", u.age,
                "constellation", u.constellation, "zodiac", u.zodiac, "education", u.education,
                "location", u.location, "industry", u.industry);
    }

    private static String masked(User u) {
        return u.phone.length() == 11 ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : u.nickname;
    }
}
