package com.calvotro.clover_cloud.models.message;

/**
 * Payload-free event bus message posted once a sign-out has cleared the local account state.
 */
public class CSMessageUserSignOut {
}
