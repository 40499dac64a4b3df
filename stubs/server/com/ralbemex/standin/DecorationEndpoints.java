// Stand-in endpoint of the renovation book's sync (decoration/sync): it keeps each account's books,
// sub-categories and records, merges what a client sends (per id, the newer updateTime wins) and
// answers the merged set as {"data":{"book":[..],"subCategory":[..],"record":[..]}}.
package com.ralbemex.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DecorationEndpoints {

    /** The parts of a backup and the id field of each. */
    private static final String[][] KINDS = {{"book", "bookId"}, {"subCategory", "subCategoryId"}, {"record", "recordId"}};

    private DecorationEndpoints() {
    }

    static void register(StandInServer server) {
        // account -> part -> id -> the item's JSON object text
        Map<String, Map<String, Map<Long, String>>> stores = new ConcurrentHashMap<>();
        server.handle("decoration/sync", request -> sync(server, stores, request));
    }

    static StandInServer.Reply sync(StandInServer server, Map<String, Map<String, Map<Long, String>>> stores,
                                    StandInServer.Request request) {
        String account = server.accountOf(request);
        if (account == null) {
            return StandInServer.text("application/json", "{\"code\":\"9009\",\"desc\":\"请先登录\"}");
        }
        Map<String, Map<Long, String>> store = stores.computeIfAbsent(account, a -> new ConcurrentHashMap<>());
        StringBuilder data = new StringBuilder();
        synchronized (store) {
            for (String[] kind : KINDS) {
                Map<Long, String> items = store.computeIfAbsent(kind[0], k -> new TreeMap<>());
                for (String item : objects(request.param("data"), kind[0])) {
                    String old = items.get(number(item, kind[1]));
                    if (old == null || number(item, "updateTime") > number(old, "updateTime")) {
                        items.put(number(item, kind[1]), item);
                    }
                }
                data.append(data.length() == 0 ? "{" : ",").append('"').append(kind[0]).append("\":[")
                        .append(String.join(",", items.values())).append(']');
            }
        }
        return StandInServer.text("application/json", "{\"data\":" + data + "}}");
    }

    /** The objects of the array under the key, each as its JSON text. */
    static List<String> objects(String json, String key) {
        List<String> found = new ArrayList<>();
        int at = json.indexOf("\"" + key + "\":[");
        if (at < 0) {
            return found;
        }
        int depth = 0;
        int start = 0;
        boolean inString = false;
        for (int i = at + key.length() + 4; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' && depth++ == 0) {
                start = i;
            } else if (c == '}' && --depth == 0) {
                found.add(json.substring(start, i + 1));
            } else if (c == ']' && depth == 0) {
                break;
            }
        }
        return found;
    }

    /** A number field of a flat JSON object, 0 when absent. */
    static long number(String object, String field) {
        Matcher m = Pattern.compile("\"" + field + "\":(-?\\d+)").matcher(object);
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }
}
