/*
 * Read-only holder whose nested classes follow the reply's nesting: data carries the invite count
 * and a list of tiers, each with an int level, an int ishown and a description. No class here has
 * setters, so the values are only what parsing filled in.
 */
package com.weltario.play.bean;

import java.util.List;

/**
 * Answer of /SDKV2/inviteInfo.do: the invite count and the reward tiers.
 */
public class FacebookBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int inviteCount;
        private List<BonusListBean> bonusList;

        public int getInviteCount() {
            return inviteCount;
        }

        public List<BonusListBean> getBonusList() {
            return bonusList;
        }

        public static class BonusListBean {
            private int level;
            private int ishown;
            private String description;

            public int getLevel() {
                return level;
            }

            public int getIshown() {
                return ishown;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
