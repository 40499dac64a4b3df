// Stand-in endpoint of the wealth-product tool (1010): the product list the backend sells, a JSON
// array read from data/products.json. Like every request of the app it must carry the client's
// version (a common parameter); one without it is refused with HTTP 400.
package com.ralbemex.standin;

import java.nio.charset.StandardCharsets;

final class ProductEndpoints {

    private ProductEndpoints() {
    }

    static void register(StandInServer server) {
        server.handle("product/list", ProductEndpoints::productList);
    }

    static StandInServer.Reply productList(StandInServer.Request request) throws Exception {
        if (request.param("version").isEmpty()) {
            return new StandInServer.Reply(400, "text/plain", "缺少版本号".getBytes(StandardCharsets.UTF_8));
        }
        return StandInServer.text("application/json", StandInServer.dataFile("products.json"));
    }
}
