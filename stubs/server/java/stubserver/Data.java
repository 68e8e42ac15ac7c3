// Stand-in for the app's API server: the content it starts with, read from stubserver/data.json.
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The data file as plain Gson classes. Task categories and configs keep the field names of the
 * app's TaskCategoryEntity/TaskConfEntity, so they are sent back as they are.
 */
final class Data {

    Config config;
    List<SeedUser> users;
    List<Category> categories;
    List<Article> articles;
    List<Video> videos;
    List<SeedComment> comments;
    List<Ad> ads;
    List<TaskCategory> taskCategories;
    List<TaskConf> taskConfigs;
    List<SeedMessage> messages;
    List<String> rollMessages;
    Map<String, String> pages;

    static Data load(Gson gson) throws IOException {
        try (InputStream in = Data.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) {
                throw new IOException("stubserver/data.json is not on the classpath");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return gson.fromJson(reader, Data.class);
            }
        }
    }

    static final class Config {
        int treasureCd;
        List<Integer> signConf;
        int goldPerCent;
        int newsPageSize;
        int commentPageSize;
        int hotCommentLikes;
        int thankCd;
        int remindCd;
        int recallCd;
        int inviteCash;
        int tributePercent;
    }

    static final class SeedUser {
        int id;
        String nickname;
        String headImg;
        int sex;
    }

    static final class Category {
        int id;
        String name;
        int type;
        int show;
        String url;
        boolean all;
    }

    static final class Article {
        int id;
        int category;
        int type;
        int minutesAgo;
        int viewNum;
        int likeNum;
        boolean top;
        boolean recommend;
        String title;
        String author;
        String brief;
        List<String> cover;
        List<String> body;
    }

    static final class Video {
        int id;
        int category;
        String title;
        int seconds;
    }

    static final class SeedComment {
        int id;
        int newsId;
        int userId;
        int commentId;
        int minutesAgo;
        int likeNum;
        String content;
    }

    static final class Ad {
        String pic;
        String link;
    }

    static final class TaskCategory {
        int id;
        String title;
        String desc;
        String button;
        int keep;
        int type;
    }

    static final class TaskConf {
        int id;
        int category;
        int type;
        String desc;
        int var1;
        int var2;
        int cash;
        Award award;
    }

    static final class Award {
        List<Integer> gold;
        List<Integer> time;
    }

    static final class SeedMessage {
        String title;
        String content;
        String link;
        int minutesAgo;
    }
}
