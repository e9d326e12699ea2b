/*
 * The member state kept per device: ConfigStore builds it from a backend reply and DeviceManager
 * stores and reads it back; paid and expiryTime drive the VIP text and checkAccess.
 */
package app.models;

import java.util.Date;

/**
 * The member record of this device, as the backend's last reply gave it.
 */
public class DeviceRecord {
    public String nickname;
    public boolean paid;
    public boolean loggedIn;
    public Date expiryTime; // null when never paid

    public DeviceRecord(String nickname, boolean paid, boolean loggedIn, Date expiryTime) {
        this.nickname = nickname;
        this.paid = paid;
        this.loggedIn = loggedIn;
        this.expiryTime = expiryTime;
    }
}
