/*
 * Formats values for display: amount strings (dropping zero cents, adding thousands commas,
 * rounding to two places, spelling with Chinese units), rates as percentages, and card, ID, name,
 * merchant and phone numbers with their middles masked by asterisks. Amount methods go through
 * plain decimal strings and BigDecimal, so rounding is decimal except where a double comes in. The
 * bank and discount helpers build drawable names that getDrawableById resolves in the app's own
 * package. isBeyondSeven compares two millisecond timestamps.
 */
package com.peltero.utils;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 业务相关工具方法
 */
public class BizUtil {

    /**
     * getBigAmount aligns integer digits to the end of this array, so the ones digit takes 元 and
     * at most five integer digits get a unit.
     */
    private static final String[] UNIT = {"万", "仟", "佰", "拾", "元"};
    private static final String[] UNIT_TAIL = {"角", "分"};
    private static final String LING = "零";

    /**
     * 比率显示为百分数，保留两位小数
     */
    public static String disposeRate(double rate) {
        // 0.1234 gives "12.34%"; the default locale picks the decimal separator.
        return String.format("%.2f", 100.0 * rate) + "%";
    }


    /**
     * 处理金额 1.00 处理为 1
     */
    public static String disposeAmount(String amount) {
        if (amount != null && amount.contains(".")) {
            String[] s = amount.split("\\.");

            // The fraction is read as an int: "1.00" has 0 and becomes "1", "1.5" has 5 and
            // becomes "1.50"; "1." splits to one part and gives "1".
            if (s.length > 1 && Integer.parseInt(s[1]) > 0) {
                // BigDecimal rounds half up in exact decimal, so "1.005" gives "1.01".
                amount = String.format("%.2f", new BigDecimal(amount));
            } else {
                amount = s[0];
            }
        }

        return amount;
    }

    /**
     * 截取银行卡尾号显示格式"尾号xxxx"
     */
    public static String disposeBankCard(String bankcardNo) {
        if (!TextUtils.isEmpty(bankcardNo) && bankcardNo.length() > 4) {
            int len = bankcardNo.length();
            // Keeps the last four characters, "6222021234" giving "尾号1234"; four or fewer, empty
            // or null come back unchanged.
            return "尾号" + bankcardNo.substring(len - 4, len);
        }
        return bankcardNo;
    }

    /**
     * 截取银行卡尾号显示格式"(xxxx)"
     */
    public static String disposeBankCard2(String bankcardNo) {
        if (!TextUtils.isEmpty(bankcardNo) && bankcardNo.length() > 4) {
            int len = bankcardNo.length();
            return "(" + bankcardNo.substring(len - 4, len) + ")";
        }
        return bankcardNo;
    }

    /**
     * 金额 千位字符分割 1000 -> 1,000  100000 -> 100,000 当前只处理到百万位
     */
    public static String disposeDouAmount(String amountStr) {
        if (!TextUtils.isEmpty(amountStr)) {
            // pointPos is the number of integer digits: the dot's index, or the whole length when
            // there is none.
            int pointPos = 0;

            if (amountStr.contains(".")) {
                pointPos = amountStr.indexOf(".");
            } else {
                pointPos = amountStr.length();
            }

            if (pointPos > 6) {
                //分割百万与十万层
                StringBuilder sb = new StringBuilder(amountStr);
                // The right comma goes in first so the left index is not shifted: "1234567.89"
                // becomes "1234,567.89" then "1,234,567.89". Eight or more integer digits still
                // get only these two commas.
                sb.insert(pointPos - 3, ",");
                sb.insert(pointPos - 6, ",");
                amountStr = sb.toString();
            } else if (pointPos > 3) {
                StringBuilder sb = new StringBuilder(amountStr);
                sb.insert(pointPos - 3, ",");
                amountStr = sb.toString();
            }
        }

        return amountStr;
    }

    /**
     * 格式化金额显示
     */
    public static String formatAmount(double amount) {
        String result = "";

        try {
            // The double is converted exactly, binary error included: 0.125 gives "0.13" but
            // 1.005, stored just below, gives "1.00". NaN or infinity throw in BigDecimal and
            // yield "".
            result = String.format("%.2f", new BigDecimal(amount));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 格式化金额显示
     */
    public static String formatAmount(String amount) {
        String result = "";

        // Null or non-numeric text throws inside and yields ""; valid text rounds half up, "2.345"
        // to "2.35".
        try {
            //TODO:需要有效金额判断，不像话输入很长
            result = String.format("%.2f", new BigDecimal(amount));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 金额转为中文大写单位形式
     */
    public static String getBigAmount(String amount) {
        LogUtil.i("getBigAmount " + amount);

        String amountPart = "";
        String amountTail = "";
        if (amount.contains(".")) {
            String[] amts = amount.split("\\.");
            amountPart = amts[0];

            if (amts.length > 1) {
                amountTail = amts[1];
            }
        } else {
            amountPart = amount;
        }

        StringBuilder sb = new StringBuilder();
        char amountArr[] = amountPart.toCharArray();

        // Offset into UNIT for the first digit: "1005" gives 1, so its digits line up with 仟, 佰,
        // 拾, 元.
        int startPos = UNIT.length - amountArr.length;
        String amountTmp = "";
        String unit = "";

        for (int i = 0; i < amountArr.length; i++) {
            String amountItem = Character.toString(amountArr[i]);

            if ("0".equals(amountItem)) {
                // amountTmp holds the last thing appended, so a run of zeros adds a single 零.
                if (!amountTmp.equals(LING)) {
                    amountTmp = LING;
                    sb.append(amountTmp);
                }

                continue;
            }

            if (startPos >= 0) {
                unit = UNIT[i + startPos];
                amountTmp = unit;
                // The digit itself is appended, not a Chinese numeral: "1005" builds "1仟零5元".
                sb = sb.append(amountItem).append(unit);
            }
        }

        int length = sb.length();
        // Zeros at the end leave a trailing 零, swapped for 元: "100" goes from "1佰零" to "1佰元".
        amountTmp = sb.substring(length - 1, length);

        if (LING.equals(amountTmp)) {
            sb.delete(length - 1, length);
            sb.append(UNIT[4]);
        }

        LogUtil.i("amountTail " + amountTail);

        // Only the first two decimals are spelled, zeros skipped: "12.05" ends "5分", "12.30" ends
        // "3角", and "12.00" adds nothing.
        if (!TextUtils.isEmpty(amountTail) && Integer.parseInt(amountTail) > 0) {
            char amountTailArr[] = amountTail.toCharArray();

            for (int i = 0; i < Math.min(amountTailArr.length, UNIT_TAIL.length); i++) {
                String amt = Character.toString(amountTailArr[i]);

                if (!"0".equals(amt)) {
                    sb.append(amt).append(UNIT_TAIL[i]);
                }
            }
        }

        return sb.toString();
    }

    /**
     * 根据银行code获取银行IconId
     */
    public static int getDrawableBybankCode(Context context, String name) {
        // A code such as "ICBC" resolves to the drawable bank_icbc; 0 comes back when no such
        // drawable exists.
        return getDrawableById(context, getIconDrawableName(name));
    }

    /**
     * 根据文件名获取 Id
     */
    public static int getDrawableById(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * 拼接成拼接图标文件名
     */
    public static String getIconDrawableName(String name) {
        return "bank_" + name.toLowerCase();
    }

    /**
     * 拼接成拼接图标文件名 discount_num_ add num
     */
    public static String getDiscountIconDrawableName(int num) {
        return "discount_num_" + num;
    }

    /**
     * 格式化银行卡号 ，输出加密模式：前六位，******,后四位
     *
     * @param cardNo 银行卡号
     *
     * @return 银行卡加密模式
     */
    public static String maskBankCard(String cardNo) {
        String result;
        if (cardNo != null) {
            int len = cardNo.length();
            // Fifteen or more characters keep six in front and four behind, "6222021234567890"
            // giving "622202******7890"; 6 to 14 keep three at each end, "12345678" giving
            // "123****678"; shorter ones are unchanged.
            if (len >= 15) {
                StringBuilder sbCardNo = new StringBuilder();
                sbCardNo.append(cardNo.substring(0, 6)).append("******").
                        append(cardNo.substring(len - 4, len));
                result = sbCardNo.toString();
            } else if (len >= 6) {
                StringBuilder sbCardNo = new StringBuilder();
                sbCardNo.append(cardNo.substring(0, 3)).append("****")
                        .append(cardNo.substring(len - 3, len));
                result = sbCardNo.toString();
            } else {
                result = cardNo;
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * 将银行卡号每四位插入一个空格，格式化为 XXXX XXXX XXXX XXXX
     */
    public static String sepBankcardWithSpace(String cardNO) {

        StringBuilder sb = new StringBuilder(cardNO);

        // Lengths are tested on the original string, while each insert index counts the spaces
        // already added: 4, then 9, 14, 19, so "6222021234567890" gives "6222 0212 3456 7890".
        if (cardNO.length() > 4) {
            sb.insert(4, " ");
        }
        if (cardNO.length() > 8) {
            sb.insert(9, " ");
        }
        if (cardNO.length() > 12) {
            sb.insert(14, " ");
        }
        if (cardNO.length() > 16) {
            sb.insert(19, " ");
        }
        return sb.toString();
    }

    /**
     * 格式化身份证号 ，输出加密模式：首位 + **** **** **** **** + 末位
     *
     * @param idcard 身份证
     *
     * @return 身份证加密模式
     */
    public static String maskIdcard(String idcard) {
        String result;
        if (idcard != null) {
            int len = idcard.length();
            // Fifteen or more characters keep only the first and last around a fixed block of 16
            // asterisks with spaces; shorter ones are unchanged.
            if (len >= 15) {
                StringBuilder sbIdcard = new StringBuilder();
                sbIdcard.append(idcard.substring(0, 1)).append("**** **** **** ****")
                        .append(idcard.substring(len - 1, len));
                result = sbIdcard.toString();
            } else {
                result = idcard;
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * 格式化名字，输出加密模式：首位替换为*
     *
     * @param name 名字
     *
     * @return 名字加密模式
     */
    public static String maskName(String name) {
        String result = "";
        if (name != null) {
            int len = name.length();
            if (len >= 1) {
                StringBuilder sbName = new StringBuilder();

                // Exactly one asterisk replaces the first character, "AB" giving "*B"; null or
                // empty gives "".
                for (int i = 0; i < 1; i++) {
                    sbName.append("*");
                }

                result = sbName.append(name.substring(1, len)).toString();
            }
        }
        return result;
    }

    /**
     * 格式化卡商编号，输出加密模式：621*****H30
     *
     * @param outMerchantNo 卡商编号
     *
     * @return 卡商编号加密后的状态
     */
    public static String maskOutMerchantNo(String outMerchantNo) {
        String result = "";
        if (outMerchantNo != null) {
            result = outMerchantNo;
            int len = outMerchantNo.length();
            // First three and last three characters surround five asterisks, "621123H30" giving
            // "621*****H30"; with 4 or 5 characters the ends overlap, "ABCD" giving "ABC*****BCD".
            if (len >= 4) {
                StringBuilder sbMerchantNo = new StringBuilder();
                sbMerchantNo.append(outMerchantNo.substring(0, 3));

                for (int i = 0; i < 5; i++) {
                    sbMerchantNo.append("*");
                }

                result = sbMerchantNo.append(outMerchantNo.substring(len - 3, len))
                        .toString();
            }
        }
        return result;
    }

    /**
     * 格式化电话号码，输出加密模式：138****1234
     * @param phone 电话号码
     * @return 加密后的状态
     */
    public static String maskPhone(String phone) {
        String result = "";
        if (!TextUtils.isEmpty(phone)) {
            result = phone;
            int len = phone.length();
            // For 11 digits, three stay in front, four asterisks follow and everything from index
            // 7 on stays: "13812345678" gives "138****5678".
            if (len >= 11) {
                StringBuilder sbPhone = new StringBuilder();
                sbPhone.append(phone.substring(0, 3));
                for (int i = 0; i < len-7; i++) {
                    sbPhone.append("*");
                }
                result = sbPhone.append(phone.substring(7, len)).toString();
            }
        }
        return result;
    }

    /**
     * 判断两个时间相差是否超过7天
     */
    public static boolean isBeyondSeven(long pickDate, long recDate) {
        long millisecond = recDate - pickDate;

        // Counts whole hours, truncated, and needs more than 168: exactly seven days, or seven
        // days and 59 minutes, is false, as is recDate earlier than pickDate.
        if (millisecond / 1000 / 60 / 60 > (7 * 24)) {
            return true;
        }

        return false;
    }
}
