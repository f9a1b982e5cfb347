package com.obmenia.sdk.model;

/**
 * The pay server's answer to a pay query; info.success "1" means paid.
 */
public class WebPayPayquery {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String success;

        public String getSuccess() {
            return success;
        }
    }
}
