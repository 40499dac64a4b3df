// Stand-in of the backend's root address, where the early-repayment screen POSTs func=fangdai and
// gets the benchmark rate table as JSON (no XML envelope). The root context also catches every
// path no other endpoint serves: those, and any other func, get HTTP 404.
package com.ralbemex.standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class HousePrepayEndpoints {

    private HousePrepayEndpoints() {
    }

    static void register(StandInServer server) {
        server.handle("", HousePrepayEndpoints::root);
    }

    static StandInServer.Reply root(StandInServer.Request request) throws IOException {
        if (!"/".equals(request.path) || !"fangdai".equals(request.param("func"))) {
            return new StandInServer.Reply(404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
        return StandInServer.text("application/json", rateTable());
    }

    /**
     * {"data":{"BuzzRate":{"1":{"name":"short,long"},..},"CounRate":{..}}}, built from the rates
     * the stand-in ships.
     */
    static String rateTable() throws IOException {
        Map<String, StringBuilder> tables = new LinkedHashMap<String, StringBuilder>();
        tables.put("BuzzRate", new StringBuilder());
        tables.put("CounRate", new StringBuilder());
        String[] lines = StandInServer.dataFile("house_prepay_rates.txt").split("\n");
        for (int i = 0; i < lines.length; i++) {
            String[] fields = lines[i].trim().split("\\s+");
            if (lines[i].startsWith("#") || fields.length != 3) {
                continue;
            }
            // The entry's own key is the line number; the app reads only the inner pair.
            StringBuilder table = tables.get(fields[0]);
            table.append(table.length() == 0 ? "" : ",").append("\"").append(i + 1).append("\":{\"")
                    .append(fields[1]).append("\":\"").append(fields[2]).append("\"}");
        }
        return "{\"data\":{\"BuzzRate\":{" + tables.get("BuzzRate") + "},\"CounRate\":{" + tables.get("CounRate") + "}}}";
    }
}
