package com.calvotro.clover_cloud.models.user_entities;

/**
 * Reply of a profile, avatar or cover update: success and the updated user.
 */
public class CSUpdateUserEntity extends CSBaseUserEntity {
    private boolean success;
    private CSUserEntity user;

    public boolean isSuccess() { return success; }
    public CSUserEntity getUser() { return user; }
}
