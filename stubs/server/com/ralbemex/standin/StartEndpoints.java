// Stand-in endpoints of the app's start: the newest version and the loan rates.
package com.ralbemex.standin;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

final class StartEndpoints {

    private StartEndpoints() {
    }

    static void register(StandInServer server) {
        server.handle("app/version", StartEndpoints::version);
        server.handle("loan/rate", StartEndpoints::loanRate);
    }

    /** Offers the shipped release when it is newer than the client's version. */
    static StandInServer.Reply version(StandInServer.Request request) throws IOException {
        String current = request.param("version");
        if (current.isEmpty()) {
            return StandInServer.resp("3001", "缺少版本号", "");
        }
        Properties newest = properties("version.properties");
        boolean newer = compareVersions(newest.getProperty("version"), current) > 0;
        return StandInServer.resp("0", "", "<Version isup=\"" + (newer ? "1" : "-1")
                + "\" version=\"" + newest.getProperty("version")
                + "\" url=\"" + StandInServer.escape(newer ? newest.getProperty("url") : "")
                + "\" content=\"" + StandInServer.escape(newer ? newest.getProperty("content") : "") + "\"/>");
    }

    static StandInServer.Reply loanRate(StandInServer.Request request) throws IOException {
        Properties rates = properties("loan_rate.properties");
        StringBuilder loan = new StringBuilder("<Loan");
        for (String name : new String[]{"SDDesc", "SDRate", "SDRateLv2", "GJJDesc", "GJJRate", "GJJRateLv2"}) {
            loan.append(' ').append(name).append("=\"").append(StandInServer.escape(rates.getProperty(name))).append('"');
        }
        return StandInServer.resp("0", "", loan.append("/>").toString());
    }

    static Properties properties(String file) throws IOException {
        Properties properties = new Properties();
        properties.load(new StringReader(StandInServer.dataFile(file)));
        return properties;
    }

    /** Dotted version numbers compared part by part. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
