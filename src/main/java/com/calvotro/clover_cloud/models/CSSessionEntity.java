package com.calvotro.clover_cloud.models;

/**
 * The server's answer to users/devices/{uuid}/m_session: the web session value (sent as the
 * "_clean_session" cookie) and the domain it belongs to.
 */
public class CSSessionEntity {

    public String m_session;

    public String domain;

    public String getM_session() {
        return m_session;
    }

    public String getDomain() {
        return domain;
    }
}
