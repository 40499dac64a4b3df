// Stand-in endpoints of the find page: its categories, articles and recommendations, the
// articles of one category, the article pages, and the recommended apps, all from the data files
// find_types.txt, find_articles.txt, find_banners.txt and good_apps.txt.
package com.ralbemex.standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class FindEndpoints {

    private FindEndpoints() {
    }

    static void register(StandInServer server) {
        server.handle("find", FindEndpoints::find);
        server.handle("find/articles", FindEndpoints::articles);
        server.handle("find/page", FindEndpoints::page);
        server.handle("app/goodapps", FindEndpoints::goodApps);
    }

    /** The categories, the newest article of each and the recommendations for the source. */
    static StandInServer.Reply find(StandInServer.Request request) throws IOException {
        if (request.param("version").isEmpty()) {
            return StandInServer.resp("3001", "缺少版本号", "");
        }
        StringBuilder xml = new StringBuilder();
        for (String[] type : rows("find_types.txt")) {
            xml.append("<TypeItem typeid=\"").append(type[0]).append("\" typename=\"")
                    .append(StandInServer.escape(type[1])).append("\" typelogo=\"\"/>");
        }
        Set<String> seen = new HashSet<String>();
        for (String[] article : rows("find_articles.txt")) {
            if (seen.add(article[1])) {
                xml.append(articleItem(article));
            }
        }
        for (String[] banner : rows("find_banners.txt")) {
            if (banner[0].equals(request.param("source"))) {
                xml.append("<BItem bitemtitle=\"").append(StandInServer.escape(banner[1]))
                        .append("\" bitempic=\"\" bitemtarget=\"").append(pageUrl(banner[2])).append("\"/>");
            }
        }
        return StandInServer.resp("0", "", xml.toString());
    }

    /** The articles of the category in typeid; an unknown category is refused. */
    static StandInServer.Reply articles(StandInServer.Request request) throws IOException {
        String typeId = request.param("typeid");
        boolean known = false;
        for (String[] type : rows("find_types.txt")) {
            known |= type[0].equals(typeId);
        }
        if (!known) {
            return StandInServer.resp("4004", "没有这个分类", "");
        }
        StringBuilder xml = new StringBuilder();
        for (String[] article : rows("find_articles.txt")) {
            if (article[1].equals(typeId)) {
                xml.append(articleItem(article));
            }
        }
        return StandInServer.resp("0", "", xml.toString());
    }

    /** One article as a web page. */
    static StandInServer.Reply page(StandInServer.Request request) throws IOException {
        for (String[] article : rows("find_articles.txt")) {
            if (article[0].equals(request.param("id"))) {
                return StandInServer.text("text/html", "<html><body><h2>" + StandInServer.escape(article[2])
                        + "</h2><p>" + StandInServer.escape(article[4]) + "</p></body></html>");
            }
        }
        return new StandInServer.Reply(404, "text/plain", new byte[0]);
    }

    static StandInServer.Reply goodApps(StandInServer.Request request) throws IOException {
        if (request.param("version").isEmpty()) {
            return StandInServer.resp("3001", "缺少版本号", "");
        }
        StringBuilder xml = new StringBuilder();
        for (String[] app : rows("good_apps.txt")) {
            xml.append("<AppItem appname=\"").append(StandInServer.escape(app[0]))
                    .append("\" appdesc=\"").append(StandInServer.escape(app[1]))
                    .append("\" applogo=\"\" appurl=\"").append(StandInServer.escape(app[2])).append("\"/>");
        }
        return StandInServer.resp("0", "", xml.toString());
    }

    // The attribute keeps the spelling the app reads: artitleurl.
    private static String articleItem(String[] article) {
        return "<ArticleItem articletitle=\"" + StandInServer.escape(article[2]) + "\" articlesubtitle=\""
                + StandInServer.escape(article[3]) + "\" articlepic=\"\" artitleurl=\"" + pageUrl(article[0]) + "\"/>";
    }

    private static String pageUrl(String articleId) {
        return "http://localhost:18480/find/page?id=" + articleId;
    }

    /** The lines of a data file split on "|", without comments. */
    private static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : StandInServer.dataFile(file).split("\n")) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\\|"));
            }
        }
        return rows;
    }
}
