package com.brilenex.xhsq.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result of PayTask.payV2: the SDK returns a map with the keys resultStatus, result and memo.
 * resultStatus "9000" means the payment went through.
 */
public class PayResult {
    /**
     * Each field stays null unless its key is present in the map.
     */
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves every field null; keys other than the three known ones are ignored.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }

        // Keys are matched exactly with TextUtils.equals, so a null key matches none of the three.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        // Each value sits in braces and a missing one prints as null, e.g.
        // resultStatus={9000};memo={null};result={...}.
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    /**
     * @return the status code, e.g. "9000" success, "8000" processing, "6001" cancelled by the user
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo text of the SDK
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return the signed result string of the SDK
     */
    public String getResult() {
        return result;
    }
}
