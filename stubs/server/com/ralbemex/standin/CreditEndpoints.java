// Stand-in of the credit-report service of tool 1004 (which can't be had), answered through the
// app's backend: it keeps the service's accounts (data/credit_accounts.properties), issues a
// captcha image per client token and checks its text once, locks an account for 10 minutes after
// 5 wrong passwords, takes report applications after the identity questions, holds a report per
// account and keeps which accounts each device has logged in with.
package com.ralbemex.standin;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.imageio.ImageIO;

public final class CreditEndpoints {

    private static final int MAX_TRIES = 5;
    private static final long LOCK_MILLIS = 10 * 60 * 1000L;
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final String[][] SECTIONS = {
            {"credit", "Credit", "3", "accountNum", "closeNum", "assuranceNum", "overdueNum", "seriousOverdueNum"},
            {"loan", "Loan", "2", "accountNum", "closeNum", "assuranceNum", "overdueNum", "seriousOverdueNum"},
            {"commonality", "Commonality", "5", "telecomNum", "civilJudgeNum", "enforceNum", "administrativeNum", "owingTaxesNum"},
            {"query", "Query", "2", "organizationNum", "personalNum"}};

    /** The endpoints of the server started last, whose captchas a test reads as a user would. */
    private static volatile CreditEndpoints latest;

    private static final class Account {
        String password;
        int reports;
        int state;
        String updated = "";
        long appliedAt;
        int fails;
        long lockedUntil;
    }

    private final Properties data = new Properties();
    private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    private final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final Map<String, Set<String>> devices = new ConcurrentHashMap<String, Set<String>>();
    private final Random random = new SecureRandom();

    private CreditEndpoints() throws IOException {
        data.load(new StringReader(StandInServer.dataFile("credit_accounts.properties")));
        long now = System.currentTimeMillis();
        for (String name : data.getProperty("accounts").split(",")) {
            Account account = new Account();
            account.password = data.getProperty(name + ".password");
            account.reports = Integer.parseInt(data.getProperty(name + ".reports"));
            account.state = Integer.parseInt(data.getProperty(name + ".state"));
            account.updated = data.getProperty(name + ".updated", "");
            account.appliedAt = now;
            accounts.put(name, account);
        }
    }

    static void register(StandInServer server) throws IOException {
        CreditEndpoints credit = new CreditEndpoints();
        latest = credit;
        server.handle("credit/captcha", credit::captcha);
        server.handle("credit/login", credit::login);
        server.handle("credit/accounts", credit::accountList);
        server.handle("credit/report", credit::report);
        server.handle("credit/questions", credit::questions);
        server.handle("credit/apply", credit::apply);
    }

    /** The text of the captcha last issued to the token, as its image shows it. */
    public static String captchaText(String token) {
        return latest.captchas.get(token);
    }

    StandInServer.Reply captcha(StandInServer.Request request) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
        }
        captchas.put(request.param("token"), text.toString());
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x2B4C9A));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(text.toString(), 14, 29);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new StandInServer.Reply(200, "image/png", png.toByteArray());
    }

    StandInServer.Reply login(StandInServer.Request request) {
        String expected = captchas.remove(request.param("token"));
        if (expected == null || !expected.equalsIgnoreCase(request.param("captcha"))) {
            return StandInServer.resp("3002", "验证码错误", "");
        }
        String name = request.param("account");
        Account account = accounts.get(name);
        if (account == null) {
            return StandInServer.resp("3001", "账号或密码错误", "");
        }
        synchronized (account) {
            long now = System.currentTimeMillis();
            if (account.lockedUntil > now) {
                return StandInServer.resp("3003", "账号已锁定，请10分钟后再试", "");
            }
            if (!account.password.equals(request.param("password"))) {
                if (++account.fails < MAX_TRIES) {
                    return StandInServer.resp("3001", "账号或密码错误", "");
                }
                account.fails = 0;
                account.lockedUntil = now + LOCK_MILLIS;
                return StandInServer.resp("3003", "账号已锁定，请10分钟后再试", "");
            }
            account.fails = 0;
            issueIfDue(account);
            sessions.put(request.param("token"), name);
            devices.computeIfAbsent(request.param("imei"), k -> new CopyOnWriteArraySet<String>()).add(name);
            return account.state == 500 ? StandInServer.resp("2", "最新报告申请中", "")
                    : StandInServer.resp("1", "登录成功", "");
        }
    }

    StandInServer.Reply accountList(StandInServer.Request request) {
        StringBuilder xml = new StringBuilder();
        for (String name : devices.getOrDefault(request.param("imei"), new CopyOnWriteArraySet<String>())) {
            Account account = accounts.get(name);
            synchronized (account) {
                issueIfDue(account);
                xml.append("<AccountItem account=\"").append(StandInServer.escape(name))
                        .append("\" lastupdatetime=\"").append(account.updated)
                        .append("\" reportnum=\"").append(account.reports)
                        .append("\" state=\"").append(account.state).append("\"/>");
            }
        }
        return StandInServer.resp("0", "", xml.toString());
    }

    StandInServer.Reply report(StandInServer.Request request) {
        String name = sessions.get(request.param("token"));
        if (name == null) {
            return StandInServer.resp("9009", "请重新登录", "");
        }
        Account account = accounts.get(name);
        synchronized (account) {
            issueIfDue(account);
            if (account.reports == 0) {
                return StandInServer.resp("0", "暂无信用报告", "");
            }
        }
        StringBuilder xml = new StringBuilder("<Report time=\"" + account.updated.split(" ")[0] + "\">");
        for (String[] section : SECTIONS) {
            String[] counts = data.getProperty(name + "." + section[0], "").split(",");
            xml.append('<').append(section[1]);
            for (int i = 3; i < section.length; i++) {
                String count = i - 3 < counts.length ? counts[i - 3].trim() : "";
                xml.append(' ').append(section[i]).append("=\"").append(count.isEmpty() ? "0" : count).append('"');
            }
            xml.append('>');
            for (int part = 1; part <= Integer.parseInt(section[2]); part++) {
                String lines = data.getProperty(name + "." + section[0] + "." + part, "");
                String[] items = lines.isEmpty() ? new String[0] : lines.split("\\|");
                xml.append("<Detail count=\"").append(items.length).append("\">");
                for (String item : items) {
                    xml.append("<Line text=\"").append(StandInServer.escape(item)).append("\"/>");
                }
                xml.append("</Detail>");
            }
            xml.append("</").append(section[1]).append('>');
        }
        return StandInServer.resp("0", "", xml.append("</Report>").toString());
    }

    StandInServer.Reply questions(StandInServer.Request request) {
        if (sessions.get(request.param("token")) == null) {
            return StandInServer.resp("9009", "请重新登录", "");
        }
        StringBuilder xml = new StringBuilder();
        for (int i = 1; data.getProperty("question." + i) != null; i++) {
            String[] parts = data.getProperty("question." + i).split("\\|");
            xml.append("<Question index=\"").append(i).append("\" text=\"").append(StandInServer.escape(parts[0])).append("\">");
            for (int o = 1; o < parts.length; o++) {
                xml.append("<Option text=\"").append(StandInServer.escape(parts[o])).append("\"/>");
            }
            xml.append("</Question>");
        }
        return StandInServer.resp("0", "", xml.toString());
    }

    StandInServer.Reply apply(StandInServer.Request request) {
        String name = sessions.get(request.param("token"));
        if (name == null) {
            return StandInServer.resp("9009", "请重新登录", "");
        }
        if (!data.getProperty(name + ".answers").equals(request.param("answers").replace(" ", ""))) {
            return StandInServer.resp("3004", "身份验证未通过，请重新作答", "");
        }
        Account account = accounts.get(name);
        synchronized (account) {
            account.state = 500;
            account.appliedAt = System.currentTimeMillis();
        }
        return StandInServer.resp("0", "申请已提交", "");
    }

    /** An application that has waited long enough becomes the account's newest report. */
    private void issueIfDue(Account account) {
        long now = System.currentTimeMillis();
        if (account.state == 500 && now - account.appliedAt >= Long.parseLong(data.getProperty("issue.minutes")) * 60000L) {
            account.state = 0;
            account.reports++;
            account.updated = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now));
        }
    }
}
