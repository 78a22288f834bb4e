package com.calvotro.clover_cloud.models.user_entities;

/**
 * The signed-in user as the account host sends it and as it is stored under "user" in the user
 * preferences.
 */
public class CSUserEntity extends CSBaseUserEntity {
    private String uid;
    private String username;
    private String nickname;
    private String email;
    private String masked_email;
    private String avatar;
    private String cover;
    private boolean confirmed;
    private long created_at;
    private InfoEntity info;

    public String getUid() { return uid; }
    public String getUsername() { return username; }
    public String getNickname() { return nickname; }
    public String getEmail() { return email; }
    /** The e-mail as shown in settings; the address itself when the host sends no masked form. */
    public String getMasked_email() { return masked_email != null ? masked_email : email; }
    public String getAvatar() { return avatar; }
    public String getCover() { return cover; }
    public boolean isConfirmed() { return confirmed; }
    public long getCreatedAt() { return created_at; }
    public InfoEntity getInfo() { return info; }

    public CSUserEntity setNickname(String nickname) { this.nickname = nickname; return this; }
    public CSUserEntity setInfo(InfoEntity info) { this.info = info; return this; }

    public static class InfoEntity implements java.io.Serializable {
        private String bio;
        private String location;

        public String getBio() { return bio; }
        public String getLocation() { return location; }
        public InfoEntity setBio(String bio) { this.bio = bio; return this; }
        public InfoEntity setLocation(String location) { this.location = location; return this; }
    }
}
