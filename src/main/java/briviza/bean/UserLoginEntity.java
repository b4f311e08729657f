/*
 * Read-only login result holding an error flag, an access_token string and a nested user record
 * with id, name, avatar and phone number.
 */
package briviza.bean;

public class UserLoginEntity {
    /**
     * error reads false when absent, so a missing flag looks the same as success.
     */
    private boolean error;
    private String access_token;
    private UserEntity user;
    public boolean isError() { return error; }
    public String getAccess_token() { return access_token; }
    public UserEntity getUser() { return user; }

    public static class UserEntity {
        private int userid;
        private String name;
        private String avatar;
        private String phonenumber;
        public int getUserid() { return userid; }
        public String getName() { return name; }
        public String getAvatar() { return avatar; }
        public String getPhonenumber() { return phonenumber; }
    }
}
