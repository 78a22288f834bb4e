/*
 * Sign-in response data with a success flag, an auth_token string and the user record. The field
 * names follow the JSON keys sketched in the field comment, so renaming a field breaks its match
 * with that key.
 */
package com.calvotro.clover_cloud.models.user_entities;

public class CSSignInEntity extends CSBaseUserEntity{
    /**
     * success : true
     * auth_token : AUTH_TOKEN
     * user : {"uid":"USER_ID","confirmed":true,"is_pro":true,"pro_expires_on":1521212871196}
     */
    private boolean success;
    private String auth_token;
    /** 用户信息 */
    private CSUserEntity user;

    public String getAuth_token() {
        return auth_token;
    }

    public CSUserEntity getUser() {
        return user;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUser(CSUserEntity user) {
        this.user = user;
    }
}
