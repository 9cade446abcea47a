package standin.server;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.route;
import static standin.server.StandInServer.store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer.Req;
import standin.server.Store.Bank;
import standin.server.Store.Bin;
import standin.server.Store.Card;
import standin.server.Store.Challenge;
import standin.server.Store.Member;

/**
 * Stand-in backend, card area: the pay-password gate for card changes (E14), the BIN table and
 * supported cards (E15-E17), binding and signing by SMS (E18-E20), unbinding (E21), followed banks
 * (E22, E23) and the member's cards (E33). See StandInServer.
 */
final class CardApi {

    private static final String V1 = "/rest/v1.0/mt-wallet/";

    private CardApi() {
    }

    static void register() {
        route(V1 + "bindcard/frontcheck", false, r -> {
            AccountApi.checkPayPwd(r, r.me());
            return AccountApi.proof("FRONT_CHECK", r.m, null);
        });
        route(V1 + "bindcard/checkbindstatusandgetbininfo", false, r -> {
            String cardNo = r.need("bankCardNo");
            notBound(r.me(), cardNo);
            return binInfo(cardNo, supportedBin(cardNo));
        });
        route(V1 + "bind-card/querySupportCardBinInfo", false, r -> {
            String cardNo = r.need("bankCardNo");
            return binInfo(cardNo, supportedBin(cardNo));
        });
        route("/rest/v1.0/mt-cardaccount/card-support/query-support-card", false, r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> s : store.supportCards) {
                list.add(ok("bankCode", s.get("bankCode"), "bankName", store.bank(s.get("bankCode")).bankName, "cardType", s.get("cardType")));
            }
            return ok("supportCardInfos", list);
        });
        route(V1 + "bindcard/createorder", false, r -> {
            Member m = r.me();
            if (r.get("mtBindId") != null) {
                Card card = card(m, r.get("mtBindId"));
                Challenge c = AccountApi.challenge(store.next("BZ"), "SIGN_CARD", card.phoneNumber, m);
                c.data.put("mtBindId", card.mtBindId);
                return AccountApi.codeResult(c);
            }
            String cardNo = r.need("bankCardNo");
            notBound(m, cardNo);
            checkCard(r, m, cardNo);
            String phone = AccountApi.phone(r, "phoneNumber");
            AccountApi.useProof(r, "FRONT_CHECK", m);
            Challenge c = AccountApi.challenge(store.next("BZ"), "BIND_CARD", phone, m);
            c.data.put("bankCardNo", cardNo);
            return AccountApi.codeResult(c);
        });
        route(V1 + "bindcard/sendsms", false, r -> AccountApi.codeResult(AccountApi.resend(bindChallenge(r))));
        route(V1 + "bindcard/confirmsms", false, r -> {
            Member m = r.me();
            Challenge c = bindChallenge(r);
            AccountApi.confirm(c, c.purpose, r.need("smsCode"), m);
            store.challenges.remove(c.key);
            if (c.purpose.equals("SIGN_CARD")) {
                // Signing only clears needUpopSign once the code is confirmed; no bank signing
                // step takes place.
                card(m, c.data.get("mtBindId")).needUpopSign = "false";
                return ok();
            }
            notBound(m, c.data.get("bankCardNo"));
            Card card = addCard(m, c.data.get("bankCardNo"), c.phone);
            return ok("mtBindId", card.mtBindId, "bankCode", card.bankCode, "bankName", card.bankName,
                    "bankCardNo", card.bankCardNo, "cardType", card.cardType, "phoneNumber", card.phoneNumber,
                    "limitAmount", card.limitAmount, "needUpopSign", card.needUpopSign,
                    "signWay", store.bin(card.bankCardNo).signWay);
        });
        route(V1 + "bindcard/unbindcard", false, r -> {
            Member m = r.me();
            Card card = card(m, r.need("mtBindId"));
            AccountApi.useProof(r, "FRONT_CHECK", m);
            m.cards.remove(card);
            for (Store.Grant g : m.grants) {
                g.cardOrder.remove(card.mtBindId);
            }
            return ok();
        });
        route(V1 + "attention-bank/query-attentionbanklist", true, r -> {
            List<Bank> followed = new ArrayList<>(), rest = new ArrayList<>();
            for (String code : r.m == null ? new ArrayList<String>() : r.m.followedBanks) {
                followed.add(store.bank(code));
            }
            for (Bank b : store.banks) {
                if (!followed.contains(b)) {
                    rest.add(b);
                }
            }
            return ok("attentionList", followed, "noAttentionList", rest);
        });
        route(V1 + "attentionbank/addorupdateattentionbank", false, r -> {
            List<String> codes = r.get("bankCode") == null ? new ArrayList<String>() : Arrays.asList(r.get("bankCode").split(","));
            for (String code : codes) {
                if (store.bank(code) == null) {
                    throw fail("WT14906", "银行不存在");
                }
            }
            r.me().followedBanks = new ArrayList<>(codes);
            return ok();
        });
        route(V1 + "bindcard/batch-query-bind-card", false, r -> ok("bindCardInfoDTOList", r.me().cards));
    }

    static Card card(Member m, String mtBindId) {
        Card c = store.card(m, mtBindId);
        if (c == null) {
            throw fail("WT14905", "银行卡不存在");
        }
        return c;
    }

    /** The member's challenge of the request's bizNo: signing a card (E18 with mtBindId) or binding one. */
    private static Challenge bindChallenge(Req r) {
        Challenge c = store.challenges.get(r.get("bizNo", ""));
        return AccountApi.own(r, c != null && c.purpose.equals("SIGN_CARD") ? "SIGN_CARD" : "BIND_CARD");
    }

    private static void notBound(Member m, String cardNo) {
        for (Card c : m.cards) {
            if (c.bankCardNo.equals(cardNo)) {
                throw fail("WT14902", "该银行卡已绑定");
            }
        }
    }

    /** The BIN entry of a card number the wallet supports, or a refusal. */
    static Bin supportedBin(String cardNo) {
        if (!cardNo.matches("\\d{12,19}")) {
            throw fail("WT14904", "银行卡号格式错误");
        }
        Bin b = store.bin(cardNo);
        if (b == null || !store.supported(b)) {
            throw fail("WT14903", "暂不支持该银行卡");
        }
        return b;
    }

    /** A card a member may add: supported, and with CVV2 and expiry when it is a credit card. */
    static void checkCard(Req r, Member m, String cardNo) {
        // A credit card is accepted with any three-character CVV2 and any four-character expiry.
        // Their values are not checked against the card.
        if ("CREDIT".equals(supportedBin(cardNo).cardType)
                && (r.get("cvv2", "").length() != 3 || r.get("expireDate", "").length() != 4)) {
            throw fail("WT14907", "请输入正确的有效期和安全码");
        }
    }

    private static Map<String, Object> binInfo(String cardNo, Bin b) {
        return ok("bankCardNo", cardNo, "bankCode", b.bankCode, "bankName", store.bank(b.bankCode).bankName,
                "cardType", b.cardType, "signWay", b.signWay);
    }

    /** Adds a card for the member, first in the list; a card of an ASYNCH_SIGN bank must be signed. */
    static Card addCard(Member m, String cardNo, String phone) {
        Bin b = store.bin(cardNo);
        Card c = new Card();
        c.mtBindId = store.next("B");
        c.bankCode = b.bankCode;
        c.bankName = store.bank(b.bankCode).bankName;
        c.bankCardNo = cardNo;
        c.cardType = b.cardType;
        c.phoneNumber = phone;
        c.limitAmount = b.limit;
        c.needUpopSign = "ASYNCH_SIGN".equals(b.signWay) ? "true" : "false";
        m.cards.add(0, c);
        return c;
    }
}
