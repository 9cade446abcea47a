/*
 * Formats money amounts, distances, discounts and bank-card text for display. Amount strings go
 * through removeAmountPoint, which drops an all-zero fractional part, before the yuan sign is
 * added. The format methods always round to two decimals. Parse failures fall back to zero-valued
 * defaults or to the raw input instead of throwing. The card helpers mask numbers and map card
 * types to Chinese labels, and buildCardInfo combines them.
 */
package com.peltero.base.utils;

import android.text.TextUtils;

import com.peltero.libmodel.card.CardInfo;

import java.math.BigDecimal;

/**
 * 金额相关的工具类,货币都是人民币，有人民币符号
 */
public class NumberUtils {

    /**
     * 0.00 人民币带符号
     *
     * @param amount 金额
     * @return 0.00
     */
    public static String buildAmountWithUnit(String amount) {
        // Empty input gives "￥0.00". "12.00" gives "￥12" because removeAmountPoint drops the zero
        // fraction, while "12.50" stays "￥12.50".
        String amountText = "￥0.00";
        if (TextUtils.isEmpty(amount)) {
            return amountText;
        }
        try {
            amountText = "￥" + removeAmountPoint(amount);
        } catch (Exception e) {
            //ignore
        }
        return amountText;
    }

    /**
     * 0.00 人民币带符号
     *
     * @param bigDecimal
     * @return 0.00
     */
    public static String buildAmountWithUnit(BigDecimal bigDecimal) {
        // null gives "￥0" through removeAmountPoint. new BigDecimal("12.50") gives "￥12.5" because
        // trailing zeros are stripped.
        String amountText = "￥0.00";
        try {
            amountText = "￥" + removeAmountPoint(bigDecimal);
        } catch (Exception e) {
            //ignore
        }
        return amountText;
    }

    /**
     * 0.00 带货币单位
     *
     * @param source
     * @return
     */
    public static String formatAmountWithUnit(double source) {
        String amountText = "￥0.00";
        try {
            // new BigDecimal(double) keeps the exact binary value, so 1.005 becomes 1.00499999…
            // and formats as "￥1.00". "%.2f" rounds half up and uses the default locale's decimal
            // separator.
            final BigDecimal rightValue = new BigDecimal(source);
            amountText = "￥" + String.format("%.2f", rightValue);
        } catch (Exception e) {
        }
        return amountText;
    }

    /**
     * 0.00 带货币单位
     *
     * @param amount
     * @return
     */
    public static String formatAmountWithUnit(String amount) {
        String amountText = "￥0.00";
        try {
            // Null or non-numeric input throws here and leaves the "￥0.00" default.
            final BigDecimal rightValue = new BigDecimal(amount);
            amountText = "￥" + String.format("%.2f", rightValue);
        } catch (Exception e) {
        }
        return amountText;
    }

    /**
     * 0.00不带货币单位
     *
     * @param amount
     * @return
     */
    public static String formatAmountWithoutUnit(String amount) {
        String amountText = "0.00";
        try {
            final BigDecimal rightValue = new BigDecimal(amount);
            // Rounds the same way as formatAmountWithUnit: "3.456" gives "3.46", and "abc" gives
            // "0.00".
            amountText = String.format("%.2f", rightValue);
        } catch (Exception e) {
        }
        return amountText;
    }

    /**
     * 移除2个字符串的点和后面的两位数字，如果是0
     *
     * @param amount
     * @return
     */
    public static String removeAmountPoint(String amount) {
        String resultAmount = "0";
        if (TextUtils.isEmpty(amount)) {
            return resultAmount;
        }
        try {
            // "8.00" splits into ["8","00"] and returns "8". "8." splits into ["8"] and also
            // returns "8". "8.05" keeps its fraction and is returned whole.
            if (amount.contains(".")) {
                String[] numbers = amount.split("\\.");
                if(numbers.length==1){
                    resultAmount=numbers[0];
                }else{
                    // A fraction too long for an int makes Integer.valueOf throw, and the catch
                    // then returns the input unchanged.
                    int floatNumber=Integer.valueOf(numbers[1]);
                    if(floatNumber==0){
                        resultAmount=numbers[0];
                    }else{
                        resultAmount = amount;
                    }
                }
            } else {
                resultAmount = amount;
            }
        } catch (Exception e) {
            resultAmount = amount;
        }
        return resultAmount;
    }

    /**
     * 移除2个字符串的点和后面的两位数字，如果是0
     *
     * @param amountDecimal
     * @return
     */
    public static String removeAmountPoint(BigDecimal amountDecimal) {
        String resultAmount = "0";
        try {
            if (amountDecimal == null) {
                return resultAmount;
            }
            // toPlainString avoids exponent form, so 100.00 gives "100" rather than "1E+2".
            resultAmount =amountDecimal.stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return String.valueOf(amountDecimal);
        }
        return resultAmount;
    }

    /**
     * @param bankCode 银行code　如ABC
     * @return 对应银行bg的图片名称　bank_abc_back
     */
    public static String getBgDrawableName(String bankCode) {
        // "ABC" gives "bank_abc_back".
        return "bank_" + bankCode.toLowerCase() + "_back";
    }

    /**
     * @param cardType CREDIT DEBIT
     * @return 信用卡　储蓄卡
     */
    public static String getCardTypeValue(String cardType) {
        String typeName = "";
        if ("CREDIT".equals(cardType)) {
            typeName = "信用卡";
        } else if ("DEBIT".equals(cardType)) {
            typeName = "储蓄卡";
        } else {
            // Any other type, null included, is returned unchanged.
            typeName=cardType;
        }
        return typeName;
    }

    /**
     * 移除卡号中的空格
     *
     * @param bank 卡号
     * @return 去掉空格后的卡号
     */
    public static String removeSpaceCardNo(String bank) {
        if (TextUtils.isEmpty(bank)) {
            return "";
        }
        // Removes only ASCII spaces.
        return bank.replace(" ", "");
    }

    public static String numToString(int num) {
        // Maps 0 to "A", 1 to "B" and so on by character code.
        int ans = num + 'A';
        return String.valueOf((char) ans);
    }


    /**
     * 卡号掩码，只显示后四位
     *
     * @param bankCard
     * @return
     */
    public static String getMaskCard(String bankCard) {
        String resultBank = "";
        // "6222021234" gives "**** **** **** 1234", and input shorter than four characters gives
        // "".
        if (bankCard != null && bankCard.length() >= 4) {
            resultBank = "**** **** **** " + bankCard.substring(bankCard.length() - 4, bankCard.length());
        }
        return resultBank;
    }

    /**
     * 距离小于20m时显示<20m,大于50km时显示>50km
     *
     * @param distanceStr
     * @return
     */
    public static String valueDistance(String distanceStr) {
        String distance="0m";
        if (TextUtils.isEmpty(distanceStr)) {
            return distance;
        }
        try {
            // Input is in metres. "15" gives "<20m". "1000" gives "1000m" because the test is
            // strictly greater. "1234" gives "1.23km" and "60000" gives ">50km". "abc" fails to
            // parse and gives "abcm".
            long distanceValue=Long.valueOf(distanceStr);
            if(distanceValue>1000){
                if(distanceValue>50000){
                    distance=">50km";
                }else{
                    distance=splitAndRound((distanceValue/1000d),2)+"km";
                }
            }else{
                if(distanceValue<20){
                    distance="<20m";
                }else{
                    distance=distanceValue+"m";
                }
            }
        } catch (Exception e) {
            distance=distanceStr+"m";
        }
        return distance;
    }

    public static double splitAndRound(double income,int v ) {
        // Rounds to v decimals: for 1.234 with v 2, 123.4 rounds to 123 and divides back to 1.23.
        double base = Math.pow(10.0, v);
        return (double) Math.round(income * base) / base;
    }

     /**
     * 获取整型折扣率
     *
     * @param discount
     * @return
     */
    public static int getIntegerDiscount(String discount) {
        int integerDiscount = 10;
        if (TextUtils.isEmpty(discount)) {
            return integerDiscount;
        }
        try {
            // Rounds up, so "8.5" gives 9. Empty or non-numeric input keeps the default 10.
            integerDiscount = (int) Math.ceil(Double.valueOf(discount));
        } catch (Exception e) {

        }
        return integerDiscount;
    }

    /**
     * Joins the bank name, the card type label and the last four digits in full-width parentheses,
     * skipping empty parts. A number of four digits or fewer gets no suffix. A credit card ending
     * 1234 gives the bank name plus "信用卡（1234）".
     */
    public static String buildCardInfo(CardInfo cardInfo){
        if(cardInfo==null){
            return "";
        }
        String cardInfoStr="";
        StringBuilder cardInfoBuilder=new StringBuilder();
        if(!TextUtils.isEmpty(cardInfo.getBankName())){
            cardInfoBuilder.append(cardInfo.getBankName());
        }
        if(!TextUtils.isEmpty(cardInfo.getCardType())){
            cardInfoBuilder.append(getCardTypeValue(cardInfo.getCardType()));
        }
        if(!TextUtils.isEmpty(cardInfo.getBankCardNo())){
            if(cardInfo.getBankCardNo().length()>4){
                int cardLength=cardInfo.getBankCardNo().length();
                cardInfoBuilder.append("（"+cardInfo.getBankCardNo().substring(cardLength-4,cardLength)+"）");
            }
        }
        cardInfoStr=cardInfoBuilder.toString();
        return cardInfoStr;
    }
}
