/*
 * Holds one reward confirmation that RewardSDK.getResult builds with Gson from the returned JSON,
 * which matches keys to these field names by reflection, and exposes the result through read-only
 * getters.
 */
package com.obtarex.merchantreward;

import java.util.ArrayList;

public class RewardConfirmation {
    private String userId;
    private String receiptNumber;
    private Double totalAmount;
    private Double totalReward;
    private String receiptDateTime;
    private String posId;
    /**
     * Each entry is one reward item; this stays null when the JSON omits the key.
     */
    private ArrayList<RewardTransactions> rewardTransactions;

    public String getUserId() {
        return userId;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public Double getTotalReward() {
        return totalReward;
    }

    public String getReceiptDateTime() {
        return receiptDateTime;
    }

    public String getPosId() {
        return posId;
    }

    public ArrayList<RewardTransactions> getRewardTransactions() {
        return rewardTransactions;
    }
}
