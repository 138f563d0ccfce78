/*
 * Mutable bean with no checks of its own: status starts at 0 and the other fields at null until
 * getResult calls the setters, so whatever a caller reads depends entirely on which setters ran.
 */
package com.obtarex.merchantreward;

/**
 * What getResult hands back: a RewardSDK.Result status, the error message on ERROR, and the
 * confirmation parsed from USEVOUCHER on SUCCESS.
 */
public class RewardResult {
    private int status;
    private String error;
    /**
     * Stays null both on ERROR and on a SUCCESS whose intent lacks USEVOUCHER, as the tests show,
     * so callers must null-check it even when status is SUCCESS.
     */
    private RewardConfirmation rewardConfirmation;

    public int getStatus() {
        return status;
    }

    public void setStatus(@RewardSDK.Result int status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public RewardConfirmation getRewardConfirmation() {
        return rewardConfirmation;
    }

    public void setRewardConfirmation(RewardConfirmation rewardConfirmation) {
        this.rewardConfirmation = rewardConfirmation;
    }
}
