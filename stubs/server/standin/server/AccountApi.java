/*
 * Answers the wallet app's account requests from the in-memory Store, with nothing behind it. SMS
 * codes are only logged, and the last one sent to each phone is kept for /stub/sms. Wrong-password
 * failures are forced through the counters that /stub/wrong-password sets.
 */
package standin.server;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.hex;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.random;
import static standin.server.StandInServer.route;
import static standin.server.StandInServer.store;
import static standin.server.StandInServer.stub;

import java.util.Base64;
import java.util.Iterator;
import java.util.Map;

import standin.server.StandInServer.Req;
import standin.server.Store.Challenge;
import standin.server.Store.Member;
import standin.server.Store.Proof;
import standin.server.Store.Session;

/**
 * Stand-in backend, account area: login and register (E1-E7), passwords (E8-E13 and the forgotten
 * pay password of ValidUserInfoActivity), certification and face (E24-E32); the session, SMS
 * challenges, one-time proofs and the pay-password count shared with the other areas; the stub-only
 * paths /stub/sms, /stub/expire-session and /stub/wrong-password (see StandInServer).
 */
final class AccountApi {

    private static final String V1 = "/rest/v1.0/mt-wallet/";
    static final int PAY_TRIES = 5;
    static final long LOCK_TIME = 3 * 3600_000L, SMS_LIFE = 5 * 60_000L, PROOF_LIFE = 15 * 60_000L;

    private AccountApi() {
    }

    static void register() {
        route(V1 + "userregister/getuserbyphone", true, r -> {
            Member m = store.byPhone(r.need("phoneNumber"));
            return ok("memberNo", m == null ? null : m.memberNo);
        });
        route("/rest/v2.0/mt-wallet/user-register/sendloginandregistersms", true, r -> {
            String phone = phone(r, "phoneNumber");
            challenge("LOGIN:" + phone, "LOGIN", phone, null);
            return ok();
        });
        route("/rest/v2.0/mt-wallet/user-register/verifyloginandregistersms", true, r -> {
            String phone = phone(r, "phoneNumber");
            confirm(store.challenges.get("LOGIN:" + phone), "LOGIN", r.need("smsCode"), null);
            store.challenges.remove("LOGIN:" + phone);
            Member m = store.byPhone(phone);
            if (m == null) {
                store.registerVerified.put(phone, System.currentTimeMillis() + PROOF_LIFE);
                return ok();
            }
            return userInfo(m, newSession(m));
        });
        route(V1 + "userregister/login", true, r -> {
            Member m = store.byPhone(r.need("phoneNumber"));
            if (m == null) {
                throw fail("WT10004", "该手机号尚未注册");
            }
            checkLoginPwd(r, m, "loginPwd", "手机号或登录密码错误");
            return userInfo(m, newSession(m));
        });
        route(V1 + "userregister/initloginpwdandregister", true, r -> {
            String phone = phone(r, "phoneNumber");
            Member m = store.byPhone(phone);
            if (r.get("bizNo") != null) {
                Proof p = useProof(r, "FIND_LOGIN_PWD", null);
                if (m == null || !phone.equals(p.phone)) {
                    throw fail("WT10012", "验证信息已失效，请重新验证");
                }
                r.password("loginPwd");
                return userInfo(m, null);
            }
            Long until = store.registerVerified.get(phone);
            if (until == null || until < System.currentTimeMillis()) {
                throw fail("WT10013", "请先完成短信验证");
            }
            if (m != null) {
                throw fail("WT10007", "该手机号已注册");
            }
            r.password("loginPwd");
            store.registerVerified.remove(phone);
            m = new Member();
            m.memberNo = store.next("M");
            m.phoneNumber = phone;
            m.memberStatus = "REGISTER_SUCCESS";
            m.faceAuthStatus = "INIT";
            m.facePayStatus = "CLOSE";
            store.members.put(m.memberNo, m);
            return userInfo(m, newSession(m));
        });
        route(StandInServer.REFRESH, true, r -> {
            Session s = store.byRefresh.get(r.get("refreshToken", ""));
            if (s == null || s.refreshUntil < System.currentTimeMillis() || !s.memberNo.equals(r.get("memberNo"))) {
                throw fail(StandInServer.SESSION_EXPIRED, "登录已过期，请重新登录");
            }
            // The old access token stays valid for a grace period: the app sends other calls with it
            // while this one is on its way (MainActivity.onCreate). Logout revokes it with the new one.
            store.byRefresh.remove(s.refreshToken);
            s.accessUntil = Math.min(s.accessUntil, System.currentTimeMillis() + StandInServer.GRACE);
            Session n = newSession(store.members.get(s.memberNo));
            n.previous = s.accessToken;
            return ok("accessToken", n.accessToken, "refreshToken", n.refreshToken, "expiration", expiration(n));
        });
        route(V1 + "user/logout", false, r -> {
            for (String t : new String[]{r.token, r.get("accessToken")}) {
                Session s = t == null ? null : store.byAccess.remove(t);
                if (s != null) {
                    store.byRefresh.remove(s.refreshToken);
                    if (s.previous != null) {
                        store.byAccess.remove(s.previous);
                    }
                }
            }
            return ok();
        });
        route(V1 + "usersecure/validloginpwdforreset", false, r -> {
            checkLoginPwd(r, r.me(), "loginPwd", "原登录密码错误");
            r.password("newLoginPwd");
            return ok();
        });
        route(V1 + "usersecure/findloginpwd", true, r -> {
            Member m = store.byPhone(phone(r, "phoneNumber"));
            if (m == null) {
                throw fail("WT10004", "该手机号尚未注册");
            }
            return codeResult(challenge(store.next("BZ"), "FIND_LOGIN_PWD_SMS", m.phoneNumber, m));
        });
        route(V1 + "usersecure/findloginpwdconfirm", true, r -> {
            Challenge c = store.challenges.get(r.get("bizNo", ""));
            if (c != null && (!c.token.equals(r.get("token")) || !c.phone.equals(r.get("phoneNumber")))) {
                c = null;
            }
            confirm(c, "FIND_LOGIN_PWD_SMS", r.need("smsCode"), null);
            store.challenges.remove(c.key);
            return proof("FIND_LOGIN_PWD", store.members.get(c.memberNo), c.phone);
        });
        route(V1 + "secure/init-secure-pwd", false, r -> {
            Member m = r.me();
            r.password("payPwd");
            if ("SECURITY_SUCCESS".equals(m.memberStatus)) {
                throw fail("WT11002", "支付密码已设置");
            }
            if (!"CERTIFICATE_SUCCESS".equals(m.memberStatus)) {
                throw fail("WT11005", "请先完成实名认证");
            }
            m.memberStatus = "SECURITY_SUCCESS";
            return ok("memberStatus", m.memberStatus);
        });
        route(V1 + "secure/valid-pwd-for-reset", false, r -> {
            checkPayPwd(r, r.me());
            return proof("PAY_PWD", r.m, null);
        });
        route(V1 + "secure/reset-pwd", false, r -> {
            Member m = r.me();
            String type = r.need("payPwdBizType");
            if ("RESET_PAY_PWD".equals(type)) {
                r.password("oldPayPwd");
                r.password("payPwd");
                useProof(r, "PAY_PWD", m);
            } else if ("FIND_PAY_PWD".equals(type)) {
                r.password("payPwd");
                useProof(r, "FIND_PAY_PWD", m);
            } else {
                throw fail("WT10000", "不支持的业务类型");
            }
            m.payFails = 0;
            m.payLockedUntil = 0;
            return ok();
        });
        // Forgotten pay password (ValidUserInfoActivity): ID number, SMS to the member's phone, proof for E13.
        route(V1 + "secure/find-pwd-send-sms", false, r -> {
            Member m = r.me();
            if (m.certificateNo == null || !m.certificateNo.equalsIgnoreCase(r.need("certificateNo"))) {
                throw fail("WT11006", "身份证号与实名信息不一致");
            }
            return codeResult(challenge(store.next("BZ"), "FIND_PAY_PWD_SMS", m.phoneNumber, m));
        });
        route(V1 + "secure/find-pwd-resend-sms", false, r -> codeResult(resend(own(r, "FIND_PAY_PWD_SMS"))));
        route(V1 + "secure/find-pwd-confirm-sms", false, r -> {
            Challenge c = own(r, "FIND_PAY_PWD_SMS");
            confirm(c, "FIND_PAY_PWD_SMS", r.need("smsCode"), r.m);
            store.challenges.remove(c.key);
            return proof("FIND_PAY_PWD", r.m, null);
        });

        route(V1 + "queryusercertinfo", false, r -> {
            Member m = r.me();
            return ok("memberStatus", m.memberStatus, "certificateNo", m.certificateNo, "name", m.name,
                    "facePayStatus", m.facePayStatus, "faceAuthStatus", m.faceAuthStatus);
        });
        route(V1 + "face/query-customer-info", false, r -> ok("haveFaceInfo", store.faces.containsKey(r.need("certificateNo").toUpperCase())));
        route(V1 + "face/openfacepay", false, r -> face(r, true));
        route(V1 + "face/open-face-auth", false, r -> face(r, false));
        route(V1 + "face/confirm-open-face-pay", false, r -> {
            Member m = r.me();
            checkPayPwd(r, m);
            if (!"AUTH".equalsIgnoreCase(m.faceAuthStatus)) {
                throw fail("WT13004", "请先完成刷脸认证");
            }
            m.facePayStatus = "OPEN";
            return ok("facePayStatus", m.facePayStatus);
        });
        route(V1 + "face/close-face-pay", false, r -> {
            r.me().facePayStatus = "CLOSE";
            return ok();
        });
        route(V1 + "cert/create-cert-info", false, r -> {
            Member m = r.me();
            if ("CERTIFICATE_SUCCESS".equals(m.memberStatus) || "SECURITY_SUCCESS".equals(m.memberStatus)) {
                throw fail("WT13001", "您已完成实名认证");
            }
            String certNo = r.need("certificateNo").toUpperCase();
            // The ID number is checked only against this pattern of 17 digits and a final digit or
            // X, so any number of that shape is accepted.
            if (!certNo.matches("\\d{17}[0-9X]")) {
                throw fail("WT13002", "身份证号格式错误");
            }
            String name = r.need("name");
            String cardNo = r.need("bankCardNo");
            CardApi.checkCard(r, m, cardNo);
            Challenge c = challenge(store.next("BZ"), "CERT", phone(r, "phoneNumber"), m);
            c.data.put("name", name);
            c.data.put("certificateNo", certNo);
            c.data.put("bankCardNo", cardNo);
            return codeResult(c);
        });
        route(V1 + "cert/again-cert-info", false, r -> codeResult(resend(own(r, "CERT"))));
        route(V1 + "cert/confirm-cert-info", false, r -> {
            Member m = r.me();
            Challenge c = own(r, "CERT");
            confirm(c, "CERT", r.need("smsCode"), m);
            store.challenges.remove(c.key);
            m.name = c.data.get("name");
            m.certificateNo = c.data.get("certificateNo");
            m.memberStatus = "CERTIFICATE_SUCCESS";
            Store.Card card = CardApi.addCard(m, c.data.get("bankCardNo"), c.phone);
            return ok("memberStatus", m.memberStatus, "name", m.name, "certificateNo", m.certificateNo,
                    "bindId", card.mtBindId, "bankCardNo", card.bankCardNo, "bankCode", card.bankCode,
                    "bankName", card.bankName, "cardType", card.cardType, "limitAmount", card.limitAmount);
        });

        // Hands back the last code sent to a phone, so a test can read the code that is otherwise
        // only printed to the log.
        stub("/stub/sms", r -> {
            String code = store.lastSms.get(r.need("phone"));
            if (code == null) {
                throw fail("404", "no SMS sent to this phone");
            }
            return ok("phone", r.need("phone"), "smsCode", code);
        });
        // Removes the member's access sessions together with their refresh tokens, so the next
        // call and any refresh attempt both fail as they would after a real expiry.
        stub("/stub/expire-session", r -> {
            Member m = stubMember(r);
            int n = 0;
            for (Iterator<Session> it = store.byAccess.values().iterator(); it.hasNext(); ) {
                Session s = it.next();
                if (s.memberNo.equals(m.memberNo)) {
                    it.remove();
                    store.byRefresh.remove(s.refreshToken);
                    n++;
                }
            }
            return ok("memberNo", m.memberNo, "sessions", n);
        });
        // Makes the next `times` checks fail whatever password is sent. Type LOGIN adds to the
        // login counter; any other type, or none, adds to the pay counter.
        stub("/stub/wrong-password", r -> {
            Member m = stubMember(r);
            int times = r.num("times", 1);
            if ("LOGIN".equalsIgnoreCase(r.get("type"))) {
                m.failNextLogin += times;
            } else {
                m.failNextPay += times;
            }
            return ok("memberNo", m.memberNo, "failNextPay", m.failNextPay, "failNextLogin", m.failNextLogin);
        });
    }

    static Member stubMember(Req r) {
        Member m = r.get("memberNo") != null ? store.members.get(r.get("memberNo")) : store.byPhone(r.need("phone"));
        if (m == null) {
            throw fail("404", "no such member");
        }
        return m;
    }

    static String phone(Req r, String k) {
        String phone = r.need(k);
        if (!phone.matches("\\d{11}")) {
            throw fail("WT10003", "手机号格式错误");
        }
        return phone;
    }

    static Session newSession(Member m) {
        Session s = new Session();
        s.memberNo = m.memberNo;
        s.accessToken = "AT" + hex(16);
        s.refreshToken = "RT" + hex(16);
        long now = System.currentTimeMillis();
        s.accessUntil = now + StandInServer.ACCESS_LIFE;
        s.refreshUntil = now + StandInServer.REFRESH_LIFE;
        store.byAccess.put(s.accessToken, s);
        store.byRefresh.put(s.refreshToken, s);
        return s;
    }

    private static String expiration(Session s) {
        return StandInServer.date(s.accessUntil, "yyyy-MM-dd HH:mm:ss");
    }

    /** S1 UserInfo, with the session's tokens when one is given. */
    static Map<String, Object> userInfo(Member m, Session s) {
        return ok("memberNo", m.memberNo, "phoneNumber", m.phoneNumber, "certificateNo", m.certificateNo,
                "name", m.name, "memberStatus", m.memberStatus, "faceAuthStatus", m.faceAuthStatus,
                "facePayStatus", m.facePayStatus, "accessToken", s == null ? null : s.accessToken,
                "refreshToken", s == null ? null : s.refreshToken, "expiration", s == null ? null : expiration(s));
    }

    private static void checkLoginPwd(Req r, Member m, String k, String wrong) {
        r.password(k);
        // Apart from what r.password checks, a login fails only while failNextLogin is above zero,
        // and each forced failure uses up one.
        if (m.failNextLogin > 0) {
            m.failNextLogin--;
            throw fail("WT10005", wrong);
        }
    }

    /** The pay-password check with its failure count and lock. */
    static void checkPayPwd(Req r, Member m) {
        r.password("payPwd");
        long now = System.currentTimeMillis();
        if (m.payLockedUntil > now) {
            throw fail("WT11004", "支付密码已锁定，请" + ((m.payLockedUntil - now) / 60_000 + 1) + "分钟后重试或找回支付密码");
        }
        if (!"SECURITY_SUCCESS".equals(m.memberStatus)) {
            throw fail("WT11001", "请先设置支付密码");
        }
        // Each forced failure adds to payFails. For example, after three failures the message says
        // 2 tries remain. The fifth failure with PAY_TRIES 5 resets the count and locks the member
        // for LOCK_TIME, three hours.
        if (m.failNextPay > 0) {
            m.failNextPay--;
            if (++m.payFails >= PAY_TRIES) {
                m.payFails = 0;
                m.payLockedUntil = now + LOCK_TIME;
                throw fail("WT11004", "支付密码错误次数过多，已锁定，请3小时后重试或找回支付密码");
            }
            throw fail("WT11003", "支付密码错误，您还可以输入" + (PAY_TRIES - m.payFails) + "次");
        }
        m.payFails = 0;
    }

    /** A new SMS challenge under key; the code is "sent" (printed, and kept for /stub/sms). */
    static Challenge challenge(String key, String purpose, String phone, Member m) {
        Challenge c = new Challenge();
        c.key = key;
        c.token = hex(16);
        c.purpose = purpose;
        c.phone = phone;
        c.memberNo = m == null ? null : m.memberNo;
        store.challenges.put(key, c);
        return resend(c);
    }

    static Challenge resend(Challenge c) {
        c.code = random(6);
        c.until = System.currentTimeMillis() + SMS_LIFE;
        c.tries = 0;
        store.lastSms.put(c.phone, c.code);
        StandInServer.log("SMS to " + c.phone + ": " + c.code + " (" + c.purpose + ")");
        return c;
    }

    /** The challenge of the request's bizNo (or uniqueSignNo), which the member started for purpose. */
    static Challenge own(Req r, String purpose) {
        Challenge c = store.challenges.get(r.get("bizNo", r.get("uniqueSignNo", "")));
        if (c == null || !c.purpose.equals(purpose) || r.m == null || !r.m.memberNo.equals(c.memberNo)) {
            throw fail("WT10008", "请先获取验证码");
        }
        return c;
    }

    /** Checks an SMS code; five wrong codes void the challenge. */
    static void confirm(Challenge c, String purpose, String code, Member m) {
        if (c == null || c.confirmed || !c.purpose.equals(purpose) || (m != null && !m.memberNo.equals(c.memberNo))) {
            throw fail("WT10008", "请先获取验证码");
        }
        if (c.until < System.currentTimeMillis()) {
            throw fail("WT10009", "验证码已过期，请重新获取");
        }
        if (!c.code.equals(code)) {
            if (++c.tries >= 5) {
                store.challenges.remove(c.key);
            }
            throw fail("WT10006", "验证码错误");
        }
        c.confirmed = true;
    }

    static Map<String, Object> codeResult(Challenge c) {
        return ok("bizNo", c.key, "token", c.token);
    }

    /** Issues a one-time proof {bizNo, token} for purpose. */
    static Map<String, Object> proof(String purpose, Member m, String phone) {
        Proof p = new Proof();
        p.bizNo = store.next("BZ");
        p.token = hex(16);
        p.purpose = purpose;
        p.memberNo = m == null ? null : m.memberNo;
        p.phone = phone;
        p.until = System.currentTimeMillis() + PROOF_LIFE;
        store.proofs.put(p.bizNo, p);
        return ok("bizNo", p.bizNo, "token", p.token);
    }

    /** Takes the request's proof (bizNo, token) of one of the purposes; it can't be used again. */
    static Proof useProof(Req r, String purpose, Member m, String... others) {
        Proof p = store.proofs.get(r.get("bizNo", ""));
        boolean fits = p != null && purpose.equals(p.purpose);
        for (String o : others) {
            fits |= p != null && o.equals(p.purpose);
        }
        if (!fits || !p.token.equals(r.get("token")) || p.until < System.currentTimeMillis()
                || (m != null && !m.memberNo.equals(p.memberNo))) {
            throw fail("WT10012", "验证信息已失效，请重新验证");
        }
        store.proofs.remove(p.bizNo);
        return p;
    }

    /** E26 (liveness, three images: records the face) and E27 (one image against the record). */
    private static Map<String, Object> face(Req r, boolean three) {
        Member m = r.me();
        String name = r.need("name");
        String certNo = r.need("certificateNo").toUpperCase();
        if (m.certificateNo != null && !m.certificateNo.equalsIgnoreCase(certNo)) {
            throw fail("WT13003", "身份信息与实名信息不一致");
        }
        for (String k : three ? new String[]{"faceImageFirst", "faceImageSecond", "faceImageThird"} : new String[]{"faceImageFirst"}) {
            image(r, k);
        }
        if (three) {
            // Only the first 32 characters of the first image are stored as the face record. E27
            // then checks only that a record exists for the ID number, so no faces are compared.
            store.faces.put(certNo, r.need("faceImageFirst").substring(0, 32));
        } else if (!store.faces.containsKey(certNo)) {
            throw fail("WT13005", "未查询到人脸信息，请重新认证");
        }
        if (m.certificateNo == null) {
            m.name = name;
            m.certificateNo = certNo;
        }
        m.faceAuthStatus = "AUTH";
        return ok("facePayStatus", m.facePayStatus, "faceAuthStatus", m.faceAuthStatus, "name", m.name, "certificateNo", m.certificateNo);
    }

    /** A face image: Base64 of a picture of some size. */
    static void image(Req r, String k) {
        byte[] b;
        try {
            b = Base64.getMimeDecoder().decode(r.need(k));
        } catch (IllegalArgumentException e) {
            b = new byte[0];
        }
        // An image passes on size alone: anything that decodes from Base64 to at least 100 bytes.
        // Text that cannot be decoded counts as empty and is refused.
        if (b.length < 100) {
            throw fail("WT13006", "人脸图像无效，请重新采集");
        }
    }
}
