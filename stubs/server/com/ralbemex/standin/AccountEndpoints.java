// Stand-in endpoints of the user accounts: verification codes (the code is written to this log,
// System.out, as the SMS would carry it), registration, password reset, login (a session cookie),
// user info, nickname and password. Accounts and codes are kept in memory, sessions by the frame.
package com.ralbemex.standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class AccountEndpoints {

    /** The salt the app signs a code request with: key = md5(phone + timeStamp + salt). */
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";

    private static final class Account {
        final String phone;
        String password;
        String nickname;

        Account(String phone, String password) {
            this.phone = phone;
            this.password = password;
            this.nickname = phone.substring(0, 3) + "****" + phone.substring(7);
        }
    }

    private final StandInServer server;
    private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    /** Codes sent, under "register:phone" or "reset:phone". */
    private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    private final SecureRandom random = new SecureRandom();

    private AccountEndpoints(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        AccountEndpoints endpoints = new AccountEndpoints(server);
        server.handle("user/sendcode", endpoints::sendRegisterCode);
        server.handle("user/register", endpoints::register);
        server.handle("user/forget", endpoints::forget);
        server.handle("user/login", endpoints::login);
        server.handle("user/info", endpoints::info);
        server.handle("user/nickname", endpoints::nickname);
        server.handle("user/password", endpoints::password);
    }

    private StandInServer.Reply sendRegisterCode(StandInServer.Request request) throws Exception {
        String phone = request.param("uid");
        if (accounts.containsKey(phone)) {
            return StandInServer.resp("4002", "该手机号已注册", "");
        }
        return sendCode("register", phone, request);
    }

    private StandInServer.Reply sendCode(String purpose, String phone, StandInServer.Request request) throws Exception {
        if (!phone.matches("1\\d{10}") || !md5(phone + request.param("timeStamp") + SIGN_SALT).equals(request.param("key"))) {
            return StandInServer.resp("4001", "请求校验失败", "");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + phone, code);
        System.out.println("[stand-in SMS to " + phone + "] 您的验证码是" + code + "，10分钟内有效。");
        return StandInServer.resp("0", "验证码已发送", "");
    }

    /** Takes the code sent for the purpose if it matches; a code is good once. */
    private boolean takeCode(String purpose, String phone, String code) {
        return !code.isEmpty() && codes.remove(purpose + ":" + phone, code);
    }

    private StandInServer.Reply register(StandInServer.Request request) {
        String phone = request.param("uid");
        if (accounts.containsKey(phone)) {
            return StandInServer.resp("4002", "该手机号已注册", "");
        }
        if (!takeCode("register", phone, request.param("yzm"))) {
            return StandInServer.resp("4003", "验证码错误", "");
        }
        if (request.param("pwd").length() < 6) {
            return StandInServer.resp("4004", "密码长度至少为6位", "");
        }
        accounts.put(phone, new Account(phone, request.param("pwd")));
        return StandInServer.resp("0", "注册成功", "");
    }

    /** The reset flow: actionName sendYzm sends a code, reSetPwd sets the new password. */
    private StandInServer.Reply forget(StandInServer.Request request) throws Exception {
        String phone = request.param("mobileNo");
        Account account = accounts.get(phone);
        if (account == null) {
            return StandInServer.resp("4005", "该手机号未注册", "");
        }
        if ("sendYzm".equals(request.param("actionName"))) {
            return sendCode("reset", phone, request);
        }
        if (!"reSetPwd".equals(request.param("actionName"))) {
            return StandInServer.resp("4000", "未知操作", "");
        }
        if (!takeCode("reset", phone, request.param("yzm"))) {
            return StandInServer.resp("4003", "验证码错误", "");
        }
        if (request.param("newPwd").length() < 6) {
            return StandInServer.resp("4004", "密码长度至少为6位", "");
        }
        account.password = request.param("newPwd");
        return StandInServer.resp("0", "密码已重置", "");
    }

    private StandInServer.Reply login(StandInServer.Request request) {
        Account account = accounts.get(request.param("uid"));
        if (account == null || !account.password.equals(request.param("pwd"))) {
            return StandInServer.resp("4006", "用户名或密码错误", "");
        }
        return StandInServer.resp("0", "登录成功", "")
                .header("Set-Cookie", StandInServer.SESSION_COOKIE + "=" + server.newSession(account.phone) + "; Path=/");
    }

    /** The account of the request's session; null when it carries no valid one. */
    private Account sessionAccount(StandInServer.Request request) {
        String phone = server.accountOf(request);
        return phone == null ? null : accounts.get(phone);
    }

    private static StandInServer.Reply expired() {
        return StandInServer.resp("9009", "登录已失效，请重新登录", "");
    }

    private StandInServer.Reply info(StandInServer.Request request) {
        Account account = sessionAccount(request);
        if (account == null) {
            return expired();
        }
        // No avatar can be uploaded, so the account has none.
        return StandInServer.resp("0", "", "<info cusername=\"" + account.phone + "\" cnickid=\""
                + StandInServer.escape(account.nickname) + "\" cphone=\"" + account.phone + "\" ctinyurl=\"\"/>");
    }

    private StandInServer.Reply nickname(StandInServer.Request request) {
        Account account = sessionAccount(request);
        if (account == null) {
            return expired();
        }
        if (request.param("nickid").trim().isEmpty()) {
            return StandInServer.resp("4007", "昵称不能为空", "");
        }
        account.nickname = request.param("nickid").trim();
        return StandInServer.resp("0", "设置成功", "");
    }

    private StandInServer.Reply password(StandInServer.Request request) {
        Account account = sessionAccount(request);
        if (account == null) {
            return expired();
        }
        if (!account.password.equals(request.param("pwd"))) {
            return StandInServer.resp("4008", "原密码错误", "");
        }
        if (request.param("newPwd").length() < 6) {
            return StandInServer.resp("4004", "密码长度至少为6位", "");
        }
        account.password = request.param("newPwd");
        return StandInServer.resp("0", "修改成功", "");
    }

    /** The app's CommonUtils.digest(text, false): MD5 as lower-case hex. */
    private static String md5(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, hash));
    }
}
