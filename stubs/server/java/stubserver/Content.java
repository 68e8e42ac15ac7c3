// Stand-in for the app's API server: categories, the news feed, articles, comments and likes,
// reports, ads, uploads, and the small web pages (articles, videos, h5) the replies link to.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static stubserver.StubServer.esc;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;

/**
 * Articles are published at their time (data.json minutes before the start; later ones appear as
 * the clock moves on). A feed is newest first by id: up=1 gives the newest page above fid, up=0 the
 * page below lid; pinned (top) articles come only with up=1 and articles a user marked "not
 * interested" are left out for that user.
 */
final class Content {

    static final class Article {
        Data.Article data;
        int time;
        int views;
        final Set<Integer> likers = new HashSet<>();

        int likeNum() {
            return data.likeNum + likers.size();
        }
    }

    static final class Comment {
        int id;
        int newsId;
        int userId;
        int parentId;
        int time;
        int baseLikes;
        String content;
        final Set<Integer> likers = new HashSet<>();

        int likeNum() {
            return baseLikes + likers.size();
        }
    }

    private final StubServer server;
    private final Data.Config cfg;
    private final Map<Integer, Data.Category> categories = new LinkedHashMap<>();
    private final Map<Integer, Article> articles = new LinkedHashMap<>();
    private final Map<Integer, Comment> comments = new LinkedHashMap<>();
    private final Map<Integer, Set<Integer>> notInterested = new HashMap<>();
    private final Map<Integer, Set<Integer>> recommended = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    final Map<Integer, List<String>> reports = new HashMap<>();
    final Map<Integer, List<String>> commentReports = new HashMap<>();
    final Map<Integer, List<String>> feedback = new HashMap<>();
    private int nextCommentId = 1;
    private int nextFile = 1;

    Content(StubServer server) {
        this.server = server;
        this.cfg = server.data.config;
        int start = server.nowSec();
        for (Data.Category c : server.data.categories) {
            categories.put(c.id, c);
        }
        for (Data.Article a : server.data.articles) {
            Article article = new Article();
            article.data = a;
            article.time = start - a.minutesAgo * 60;
            article.views = a.viewNum;
            articles.put(a.id, article);
        }
        for (Data.SeedComment s : server.data.comments) {
            Comment c = new Comment();
            c.id = s.id;
            c.newsId = s.newsId;
            c.userId = s.userId;
            c.parentId = s.commentId;
            c.time = start - s.minutesAgo * 60;
            c.baseLikes = s.likeNum;
            c.content = s.content;
            comments.put(c.id, c);
            nextCommentId = Math.max(nextCommentId, c.id + 1);
        }
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, page) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A published article, or null. */
    Article article(int id) {
        Article a = articles.get(id);
        return a != null && a.time <= server.nowSec() ? a : null;
    }

    private Article requireArticle(int id) {
        Article a = article(id);
        if (a == null) {
            throw fail(248, "该新闻不存在");
        }
        return a;
    }

    /** The app's NewsEntry. */
    private Map<String, Object> entry(Article a, Accounts.User viewer) {
        List<String> covers = new ArrayList<>();
        for (String cover : a.data.cover) {
            covers.add(server.abs(cover));
        }
        int commentNum = 0;
        for (Comment c : comments.values()) {
            if (c.newsId == a.data.id) {
                commentNum++;
            }
        }
        return map("id", a.data.id, "title", a.data.title, "author", a.data.author, "brief", a.data.brief,
                "viewNum", a.views, "time", a.time, "url", server.abs("page/news/" + a.data.id), "cover", covers,
                "type", a.data.type, "linkType", 1, "like", viewer != null && a.likers.contains(viewer.id),
                "likeNum", a.likeNum(), "commentNum", commentNum);
    }

    Object categories(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Data.Category c : categories.values()) {
            out.add(map("id", c.id, "name", c.name, "type", c.type, "show", c.show, "url", server.abs(c.url)));
        }
        return out;
    }

    /**
     * news/category/{id}?up&fid&lid: {top, recommend, list}; category -1 is every article. A signed-in
     * user's refresh also recommends the category's articles marked so, each once, unless in this list.
     */
    Object feed(StubServer.Req r) {
        int id = r.var("id");
        int up = r.intParam("up");
        int fid = r.intParam("fid");
        int lid = r.intParam("lid");
        Data.Category category = categories.get(id);
        if (id != -1 && (category == null || category.type != 1)) {
            throw fail(101, "分类不存在");
        }
        Accounts.User viewer = server.accounts.optUser(r);
        Set<Integer> hidden = viewer == null ? Collections.<Integer>emptySet()
                : notInterested.getOrDefault(viewer.id, Collections.<Integer>emptySet());
        List<Map<String, Object>> top = new ArrayList<>();
        List<Article> regular = new ArrayList<>();
        List<Article> all = new ArrayList<>(articles.values());
        all.sort(Comparator.comparingInt((Article a) -> a.data.id).reversed());
        for (Article a : all) {
            boolean inCategory = id == -1 || category.all || a.data.category == id;
            if (!inCategory || a.time > server.nowSec() || hidden.contains(a.data.id)) {
                continue;
            }
            if (a.data.top) {
                if (up == 1) {
                    top.add(entry(a, viewer));
                }
            } else if (up == 1 ? a.data.id > fid : lid <= 0 || a.data.id < lid) {
                regular.add(a);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        List<Article> shown = page(regular, 0, cfg.newsPageSize);
        for (Article a : shown) {
            list.add(entry(a, viewer));
        }
        List<Map<String, Object>> recommend = new ArrayList<>();
        if (viewer != null && up == 1) {
            Set<Integer> done = recommended.computeIfAbsent(viewer.id, k -> new HashSet<>());
            for (Article a : all) {
                boolean inCategory = id == -1 || category.all || a.data.category == id;
                if (a.data.recommend && inCategory && a.time <= server.nowSec() && !hidden.contains(a.data.id)
                        && !shown.contains(a) && done.add(a.data.id)) {
                    recommend.add(entry(a, viewer));
                }
            }
        }
        return map("top", top, "recommend", recommend, "list", list);
    }

    Object news(StubServer.Req r) {
        return entry(requireArticle(r.var("id")), server.accounts.optUser(r));
    }

    /** "Not interested": the article leaves this user's feeds. */
    Object unlike(StubServer.Req r) {
        Accounts.User u = server.accounts.user(r);
        int id = requireArticle(r.var("id")).data.id;
        notInterested.computeIfAbsent(u.id, k -> new HashSet<>()).add(id);
        return null;
    }

    /** The app's CommentEntity, replies nested under the comment they answer. */
    private Map<String, Object> commentJson(Comment c, Accounts.User viewer) {
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Comment reply : comments.values()) {
            if (reply.parentId == c.id) {
                replies.add(commentJson(reply, viewer));
            }
        }
        Accounts.User author = server.accounts.users.get(c.userId);
        return map("id", c.id, "userId", c.userId, "newsId", c.newsId, "commentId", c.parentId,
                "likeNum", c.likeNum(), "content", c.content, "time", c.time,
                "like", viewer != null && c.likers.contains(viewer.id) ? 1 : 0,
                "user", server.accounts.userInfo(author), "comments", replies);
    }

    private List<Comment> topLevel(int newsId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.newsId == newsId && c.parentId == 0) {
                out.add(c);
            }
        }
        return out;
    }

    private Object commentPage(StubServer.Req r, List<Comment> list) {
        Accounts.User viewer = server.accounts.optUser(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Comment c : page(list, r.intParam("page"), cfg.commentPageSize)) {
            out.add(commentJson(c, viewer));
        }
        return out;
    }

    /** Newest first. */
    Object comments(StubServer.Req r) {
        List<Comment> list = topLevel(requireArticle(r.var("id")).data.id);
        list.sort(Comparator.comparingInt((Comment c) -> c.time).thenComparingInt(c -> c.id).reversed());
        return commentPage(r, list);
    }

    /** Comments with at least hotCommentLikes likes, most liked first. */
    Object hotComments(StubServer.Req r) {
        List<Comment> list = topLevel(requireArticle(r.var("id")).data.id);
        list.removeIf(c -> c.likeNum() < cfg.hotCommentLikes);
        list.sort(Comparator.comparingInt(Comment::likeNum).reversed());
        return commentPage(r, list);
    }

    /** Body {commentId, content}: a reply when commentId names a comment of this article. */
    Object postComment(StubServer.Req r) {
        Accounts.User u = server.accounts.user(r);
        Article a = requireArticle(r.var("id"));
        int parentId = r.json != null && r.json.has("commentId") ? r.json.get("commentId").getAsInt() : 0;
        String text = r.json != null && r.json.has("content") && !r.json.get("content").isJsonNull()
                ? r.json.get("content").getAsString().trim() : "";
        if (text.isEmpty()) {
            throw fail(101, "评论内容不能为空");
        }
        Comment parent = comments.get(parentId);
        if (parentId != 0 && (parent == null || parent.newsId != a.data.id)) {
            throw fail(251, "评论不存在");
        }
        Comment c = new Comment();
        c.id = nextCommentId++;
        c.newsId = a.data.id;
        c.userId = u.id;
        c.parentId = parentId;
        c.time = server.nowSec();
        c.content = text;
        comments.put(c.id, c);
        server.accounts.complete(u, 8, null);
        if (parent != null) {
            server.accounts.commentMessage(parent.userId, u, 2, text, parent.content, a.data.id);
        }
        return commentJson(c, u);
    }

    /** POST/DELETE /like/{newsId}: the article, or with a body {commentId} that comment; data is the like count. */
    Object like(StubServer.Req r, boolean add) {
        Accounts.User u = server.accounts.user(r);
        int newsId = r.var("id");
        int commentId = r.json != null && r.json.has("commentId") ? r.json.get("commentId").getAsInt() : 0;
        if (commentId == 0) {
            Article a = requireArticle(newsId);
            if (add) {
                a.likers.add(u.id);
            } else {
                a.likers.remove(u.id);
            }
            return a.likeNum();
        }
        Comment c = comments.get(commentId);
        if (c == null || c.newsId != newsId) {
            throw fail(251, "评论不存在");
        }
        if (add && c.likers.add(u.id)) {
            server.accounts.commentMessage(c.userId, u, 1, "", c.content, newsId);
        } else if (!add) {
            c.likers.remove(u.id);
        }
        return c.likeNum();
    }

    /** The caller's own comment or reply goes, with the replies under it; another user's is refused. */
    Object deleteComment(StubServer.Req r) {
        Accounts.User u = server.accounts.user(r);
        Comment c = requireComment(r.var("id"));
        if (c.userId != u.id) {
            throw fail(103, "只能删除自己的评论");
        }
        comments.values().removeIf(x -> x.id == c.id || x.parentId == c.id);
        return null;
    }

    /** A comment's report (content) is kept under the comment's id. */
    Object reportComment(StubServer.Req r) {
        server.accounts.user(r);
        int id = requireComment(r.var("id")).id;
        String text = r.param("content");
        if (text == null || text.trim().isEmpty()) {
            throw fail(101, "内容不能为空");
        }
        commentReports.computeIfAbsent(id, k -> new ArrayList<>()).add(text);
        return null;
    }

    private Comment requireComment(int id) {
        Comment c = comments.get(id);
        if (c == null) {
            throw fail(251, "评论不存在");
        }
        return c;
    }

    /** POST /news/report/{id} and /news/feedback/{id} with a content field. */
    Object receive(StubServer.Req r, Map<Integer, List<String>> into) {
        server.accounts.user(r);
        int id = requireArticle(r.var("id")).data.id;
        String text = r.param("content");
        if (text == null || text.trim().isEmpty()) {
            throw fail(101, "内容不能为空");
        }
        into.computeIfAbsent(id, k -> new ArrayList<>()).add(text);
        return null;
    }

    Object ads(StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Data.Ad ad : server.data.ads) {
            out.add(map("pic", server.abs(ad.pic), "link", server.abs(ad.link)));
        }
        return out;
    }

    /** /fileurl?ext: where to PUT a file (puturl) and where it is then served (url). */
    Object uploadUrl(StubServer.Req r) {
        Accounts.User u = server.accounts.user(r);
        String ext = r.param("ext");
        if (ext == null || !ext.matches("\\w{1,8}")) {
            throw fail(101, "参数错误：ext");
        }
        String url = server.abs("files/u" + u.id + "-" + nextFile++ + "." + ext);
        return map("url", url, "puturl", url);
    }

    Object storeFile(StubServer.Req r) {
        files.put(r.vars.get("name"), r.body);
        return new StubServer.Raw(200, "text/plain", new byte[0]);
    }

    Object file(StubServer.Req r) {
        String name = r.vars.get("name");
        byte[] body = files.get(name);
        if (body == null) {
            return StubServer.Raw.notFound();
        }
        String type = name.endsWith(".png") ? "image/png" : name.matches(".*\\.jpe?g") ? "image/jpeg"
                : "application/octet-stream";
        return new StubServer.Raw(200, type, body);
    }

    /** img/{name}.png: a plain picture in a colour made from the name (covers, avatars, ads). */
    Object image(StubServer.Req r) throws IOException {
        String name = r.vars.get("name");
        if (!name.endsWith(".png")) {
            return StubServer.Raw.notFound();
        }
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StubServer.Raw(200, "image/png", out.toByteArray());
    }

    /** The article page the detail screen shows (?size= is the text size in px); counts a view. */
    Object articlePage(StubServer.Req r) {
        Article a = article(r.var("id"));
        if (a == null) {
            return StubServer.Raw.notFound();
        }
        a.views++;
        String size = r.param("size") != null && r.param("size").matches("\\d{1,2}") ? r.param("size") : "16";
        StringBuilder html = new StringBuilder("<div style=\"font-size:" + size + "px\">");
        for (String paragraph : a.data.body) {
            html.append("<p>").append(esc(paragraph)).append("</p>");
        }
        return StubServer.Raw.html(200, a.data.title, html.append("</div>").toString());
    }

    /** A video category's page: links to its videos on this host. */
    Object videoListPage(StubServer.Req r) {
        int cat = r.var("cat");
        Data.Category c = categories.get(cat);
        if (c == null || c.type != 2) {
            return StubServer.Raw.notFound();
        }
        StringBuilder html = new StringBuilder("<ul>");
        for (Data.Video v : server.data.videos) {
            if (v.category == cat) {
                html.append("<li><a href=\"").append(server.abs("page/video/" + cat + "/" + v.id)).append("\">")
                        .append(esc(v.title)).append("</a> ").append(v.seconds).append("秒</li>");
            }
        }
        return StubServer.Raw.html(200, c.name, html.append("</ul>").toString());
    }

    Object videoPage(StubServer.Req r) {
        int cat = r.var("cat");
        int id = r.var("id");
        for (Data.Video v : server.data.videos) {
            if (v.category == cat && v.id == id) {
                return StubServer.Raw.html(200, v.title, "<h3>" + esc(v.title) + "</h3><p>时长 " + v.seconds + " 秒</p>");
            }
        }
        return StubServer.Raw.notFound();
    }

    /** The h5/detailShare pages the app opens in a web view. */
    Object h5Page(StubServer.Req r) {
        String page = r.vars.get("page");
        switch (page) {
            case "inviCode.html":
                return StubServer.Raw.html(200, "填写邀请码", "<form method=\"post\">"
                        + "<input type=\"hidden\" name=\"token\" value=\"" + esc(r.param("token")) + "\">"
                        + "<input name=\"code\" placeholder=\"邀请码\"><button type=\"submit\">提交</button></form>");
            case "share.html": {
                StubServer.Raw redirect = new StubServer.Raw(302, "text/plain", new byte[0]);
                redirect.location = server.abs("page/news/" + r.intParam("newsId"));
                return redirect;
            }
            case "getApprentice.html":
                return StubServer.Raw.html(200, "邀请你一起赚金币",
                        "<p>下载后填写邀请码 <b>" + esc(r.param("guideCode")) + "</b>，一起读新闻赚金币。</p>");
            default:
                String text = server.data.pages.get(page);
                return text == null ? StubServer.Raw.notFound() : StubServer.Raw.html(200, page, "<p>" + esc(text) + "</p>");
        }
    }
}
