/*
 * Holds the decoded rewards reply behind getters. The two badge arrays are reached through
 * getModel().getRewards(), and any level is null when the reply omits its key.
 */
package com.sysabex.twellness.servicemodel;

import com.google.gson.annotations.Expose;

/**
 * Gson model for the rewards reply: model.rewards.rewardsOwned and rewardsNotOwned.
 */
public class BadgeResponse extends BaseResponse {
    @Expose
    Model model;

    public Model getModel() {
        return model;
    }

    public class Model {
        @Expose
        Rewards rewards;

        public Rewards getRewards() {
            return rewards;
        }
    }

    /**
     * The badges are split by whether the user owns them. Each array keeps the order of the reply
     * and may be null on its own.
     */
    public class Rewards {
        @Expose
        BadgeReward[] rewardsOwned;
        @Expose
        BadgeReward[] rewardsNotOwned;

        public BadgeReward[] getRewardsOwned() {
            return rewardsOwned;
        }

        public BadgeReward[] getRewardsNotOwned() {
            return rewardsNotOwned;
        }
    }

    /**
     * imageUrl is absolute.
     */
    public class BadgeReward {
        @Expose
        String message;
        @Expose
        String imageUrl;

        public String getMessage() {
            return message;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
