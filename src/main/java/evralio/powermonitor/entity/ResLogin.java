/*
 * Holds a parsed login or user-info response: meta has the status code and message, and data has
 * the user's profile, organisation and access token.
 */
package evralio.powermonitor.entity;

/**
 * 登录/用户信息返回，meta.code为字符串，"1"为成功
 */
public class ResLogin extends LogItem {

    private Meta meta;
    private Data data;

    public Meta getMeta() {
        return meta;
    }

    public Data getData() {
        return data;
    }

    /**
     * A non-static inner class, also used as the meta type of ResUpdate, so a change here affects
     * both responses.
     */
    public class Meta extends LogItem {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public class Data extends LogItem {
        private String id;
        private String account;
        private String name;
        private String tel;
        private String email;
        /**
         * orgId is the only numeric field here; the other ids and codes are strings.
         */
        private int orgId;
        private String orgName;
        private String creditCode;
        /**
         * Carries the access token; HttpUtils sends a stored value under the same name as a
         * request header.
         */
        private String accessToken;
        private boolean visitor;

        public String getId() {
            return id;
        }

        public String getAccount() {
            return account;
        }

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }

        public String getEmail() {
            return email;
        }

        /**
         * Email and visitor can be changed locally after parsing; the other fields are read-only.
         */
        public void setEmail(String email) {
            this.email = email;
        }

        public int getOrgId() {
            return orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getCreditCode() {
            return creditCode;
        }

        public String getAccessToken() {
            return accessToken;
        }

        /**
         * visitor has a setter but no getter in this class.
         */
        public void setVisitor(boolean visitor) {
            this.visitor = visitor;
        }
    }
}
