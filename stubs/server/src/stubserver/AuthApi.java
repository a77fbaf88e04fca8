// Stand-in for the backend's account, profile and app-version services (and the SMS gateway, whose codes go to the log).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import com.google.gson.JsonObject;

/**
 * Serves the login, SMS-code, registration, password-reset, profile, credit-code lookup and
 * app-version routes. It works from the enterprise and version lists read out of data.json and
 * from the server's user and org lists. Handlers read request params, find users by account or by
 * id, and report errors by throwing StubServer.Fail. A successful login returns the profile map
 * plus a token from the server. SMS codes are kept in a map keyed by bizId, and each is removed
 * once it matches, so every registration or password change needs a code from its own sendCode
 * call.
 */
class AuthApi {
    static class Enterprise {
        String id, name, type, regCapital, base, estiblishTime, creditCode, legalPersonName, companyType;
    }

    static class Version {
        int versionCode;
        String versionName, file;
    }

    private final StubServer server;
    private final List<Enterprise> enterprises;
    private final List<Version> versions;
    /** bizId -> {mobile, code} of each SMS code sent */
    private final Map<String, String[]> sms = new HashMap<>();
    private final Random random = new Random();

    AuthApi(StubServer server) throws IOException {
        this.server = server;
        JsonObject data = server.read("data.json");
        enterprises = StubServer.list(data, "enterprises", Enterprise[].class);
        versions = StubServer.list(data, "versions", Version[].class);
        String auth = "/rtu-auth-service/rtu/auth/";
        String app = "/rtu-manager-service/rtu/app/";
        server.openRoute(auth + "login", this::login);
        server.openRoute(auth + "sms/sendMessageCode", this::sendCode);
        server.openRoute(auth + "register/save", this::register);
        server.openRoute(auth + "users/updatePasswordByAccount", this::updatePassword);
        server.route(auth + "users/", req -> profile(user(req.tail)));
        server.route(app + "me/checkCreditCode", this::checkCreditCode);
        server.route(app + "me/savePersonalInfo", this::savePersonalInfo);
        server.openRoute("/esm-app-service/esm/manager/app/version/get", this::version);
        server.openRoute("/esm-app-service/download/", (StubServer.RawHandler) this::download);
    }

    private Object login(StubServer.Req req) {
        StubServer.User user = account(req.param("account"));
        if (user == null) {
            throw new StubServer.Fail("账号不存在");
        }
        if (!user.password.equals(req.param("password"))) {
            throw new StubServer.Fail("密码错误");
        }
        Map<String, Object> data = profile(user);
        data.put("accessToken", server.token(user));
        return data;
    }

    private Object sendCode(StubServer.Req req) {
        String mobile = req.param("mobile");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new StubServer.Fail("手机号格式不正确");
        }
        String bizId = UUID.randomUUID().toString().replace("-", "");
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(bizId, new String[]{mobile, code});
        StubServer.log("SMS to " + mobile + ": verification code " + code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("requestId", UUID.randomUUID().toString());
        data.put("bizId", bizId);
        return data;
    }

    /** Checks the SMS code sent under bizId to this mobile; a code is used once. */
    private void checkCode(StubServer.Req req, String mobile) {
        String[] sent = sms.get(req.param("bizId"));
        if (sent == null || !sent[0].equals(mobile) || !sent[1].equals(req.param("code"))) {
            throw new StubServer.Fail("验证码错误");
        }
        sms.remove(req.param("bizId"));
    }

    private Object register(StubServer.Req req) {
        String account = req.param("account");
        checkCode(req, req.param("tel"));
        if (account(account) != null) {
            throw new StubServer.Fail("该账号已注册");
        }
        StubServer.User user = new StubServer.User();
        user.id = String.valueOf(server.users.size() + 1);
        user.account = account;
        user.tel = req.param("tel");
        user.name = account;
        user.password = req.param("password");
        String invitation = req.param("invitationCode");
        if (!invitation.isEmpty()) {
            StubServer.Org org = null;
            for (StubServer.Org o : server.orgs) {
                if (invitation.equals(o.invitationCode)) {
                    org = o;
                }
            }
            if (org == null) {
                throw new StubServer.Fail("邀请码无效");
            }
            user.orgId = org.id;
        }
        server.users.add(user);
        return null;
    }

    private Object updatePassword(StubServer.Req req) {
        StubServer.User user = account(req.param("account"));
        if (user == null) {
            throw new StubServer.Fail("账号不存在");
        }
        checkCode(req, user.tel);
        user.password = req.param("password");
        return null;
    }

    private Object checkCreditCode(StubServer.Req req) {
        for (Enterprise e : enterprises) {
            if (e.creditCode.equals(req.param("creditCode"))) {
                return e;
            }
        }
        throw new StubServer.Fail("未查询到该企业信息");
    }

    /** Stores the e-mail and the credit code on the user; an empty one leaves the stored value. */
    private Object savePersonalInfo(StubServer.Req req) {
        StubServer.User user = user(req.param("id"));
        if (!req.param("email").isEmpty()) {
            user.email = req.param("email");
        }
        if (!req.param("creditCode").isEmpty()) {
            user.creditCode = req.param("creditCode");
        }
        return null;
    }

    private Object version(StubServer.Req req) throws IOException {
        Version newest = null;
        for (Version v : versions) {
            if (newest == null || v.versionCode > newest.versionCode) {
                newest = v;
            }
        }
        if (newest == null) {
            throw new StubServer.Fail("暂无版本信息");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("versionCode", String.valueOf(newest.versionCode));
        data.put("versionName", newest.versionName);
        data.put("apkSize", String.valueOf(Files.size(server.dataDir.resolve(newest.file))));
        data.put("downloadUrl", "http://" + req.host + "/esm-app-service/download/" + newest.file);
        return data;
    }

    private void download(HttpExchange ex, StubServer.Req req) throws IOException {
        Path file = server.dataDir.resolve(req.tail).normalize();
        if (!file.startsWith(server.dataDir.normalize()) || !Files.isRegularFile(file)) {
            StubServer.send(ex, 404, "{\"error\":\"no such file\"}");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file, out);
        }
    }

    private StubServer.User account(String account) {
        for (StubServer.User u : server.users) {
            if (u.account.equals(account)) {
                return u;
            }
        }
        return null;
    }

    private StubServer.User user(String id) {
        for (StubServer.User u : server.users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        throw new StubServer.Fail("用户不存在");
    }

    private Map<String, Object> profile(StubServer.User user) {
        StubServer.Org org = server.org(user.orgId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", user.id);
        data.put("account", user.account);
        data.put("name", user.name);
        data.put("tel", user.tel);
        data.put("email", user.email);
        data.put("orgId", user.orgId);
        data.put("orgName", org != null ? org.name : "");
        data.put("creditCode", user.creditCode);
        return data;
    }
}
