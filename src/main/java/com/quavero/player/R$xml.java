/*
 * One int identifier for an XML resource, which code reads with Resources.getXml.
 */
package com.quavero.player;

public final class R$xml {
    public static final int network_security_config = 2131951616;
}
