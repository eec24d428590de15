/*
 * Read-only holder of a product-list reply: code, message and data, where data is the list itself
 * rather than a single wrapping object as in the other beans.
 */
package com.weltario.play.bean;

import java.util.List;

/**
 * Answer of /SDKV2/thirdProductList.do: the products shown on the pay screen.
 */
public class ThirdProduc {
    private int code;
    private String message;
    /**
     * One DataBean per product.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String referenceId;
        private String displayName;
        private String descripton;
        private String photo;
        /**
         * tab and status arrive as a string and an int, and their values are not read in this
         * class.
         */
        private String tab;
        private int status;

        public String getReferenceId() {
            return referenceId;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getDescripton() {
            return descripton;
        }

        public String getPhoto() {
            return photo;
        }

        public String getTab() {
            return tab;
        }

        public int getStatus() {
            return status;
        }
    }
}
