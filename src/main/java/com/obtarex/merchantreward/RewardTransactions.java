/*
 * Holds one reward line inside a RewardConfirmation, filled by Gson from matching JSON keys.
 */
package com.obtarex.merchantreward;

public class RewardTransactions {
    private String serialNumber;
    private Double rewardValue;
    private String rewardName;

    public String getSerialNumber() {
        return serialNumber;
    }

    public Double getRewardValue() {
        return rewardValue;
    }

    public String getRewardName() {
        return rewardName;
    }
}
