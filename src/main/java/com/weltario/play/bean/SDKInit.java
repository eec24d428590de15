/*
 * Read-only holder of the init reply: a code, then a DataBean with the access token, the style and
 * debug values, the fan-page and icon strings, two login-button switches, a nested block of share
 * and invite texts, and the list of user-centre buttons. Every class here has only getters, so any
 * changed value has to come from new JSON.
 */
package com.weltario.play.bean;

import java.util.List;

/**
 * Answer of /SDKV2/init.do: access token, login style and the remote SDK settings. It is also
 * written back to JSON and read again by the user centre.
 */
public class SDKInit {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String accessToken;
        /**
         * Held as a String, so any numeric use needs parsing first.
         */
        private String style_version;
        /**
         * An int whose values are not interpreted in this class.
         */
        private int debugMark;
        private String facebookFanpage;
        /**
         * Icon addresses held as strings; nothing here loads them.
         */
        private String iconBig;
        private String iconSmall;
        /**
         * Primitive booleans, so each reads false until parsing sets it.
         */
        private boolean showFacebookLogin;
        private boolean showGoogleLogin;
        /**
         * Its eight strings match FacebookConfig's share and invite fields name for name, so they
         * can be copied over with its setters.
         */
        private FacebookShareInviteInfoBean facebookShareInviteInfo;
        /**
         * One entry per user-centre button, kept in the order the list holds.
         */
        private List<UserCenterComponentListBean> userCenterComponentList;

        public String getAccessToken() {
            return accessToken;
        }

        public String getStyle_version() {
            return style_version;
        }

        public int getDebugMark() {
            return debugMark;
        }

        public String getFacebookFanpage() {
            return facebookFanpage;
        }

        public String getIconBig() {
            return iconBig;
        }

        public String getIconSmall() {
            return iconSmall;
        }

        public boolean isShowFacebookLogin() {
            return showFacebookLogin;
        }

        public boolean isShowGoogleLogin() {
            return showGoogleLogin;
        }

        public FacebookShareInviteInfoBean getFacebookShareInviteInfo() {
            return facebookShareInviteInfo;
        }

        public List<UserCenterComponentListBean> getUserCenterComponentList() {
            return userCenterComponentList;
        }

        public static class FacebookShareInviteInfoBean {
            private String facebookShareTitle;
            private String facebookShareDescription;
            private String facebookShareImage;
            private String facebookShareLink;
            private String facebookInviteTitle;
            private String facebookInviteDescription;
            private String facebookInviteImage;
            private String facebookInviteLink;

            public String getFacebookShareTitle() {
                return facebookShareTitle;
            }

            public String getFacebookShareDescription() {
                return facebookShareDescription;
            }

            public String getFacebookShareImage() {
                return facebookShareImage;
            }

            public String getFacebookShareLink() {
                return facebookShareLink;
            }

            public String getFacebookInviteTitle() {
                return facebookInviteTitle;
            }

            public String getFacebookInviteDescription() {
                return facebookInviteDescription;
            }

            public String getFacebookInviteImage() {
                return facebookInviteImage;
            }

            public String getFacebookInviteLink() {
                return facebookInviteLink;
            }
        }

        /**
         * One user-centre button: typeCode picks the action, show hides it when false.
         */
        public static class UserCenterComponentListBean {
            /**
             * Selects the action by number; the meaning of each code is not set in this class.
             */
            private int typeCode;
            private String name;
            /**
             * A primitive boolean, false by default.
             */
            private boolean show;

            public int getTypeCode() {
                return typeCode;
            }

            public String getName() {
                return name;
            }

            public boolean isShow() {
                return show;
            }
        }
    }
}
