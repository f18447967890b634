/*
 * Defines an encoding step that turns one byte array into another.
 */
package com.evnevik.player.module.download;

public interface Encoder extends Encodable{
    public byte[] encode(byte[] data) throws EncodeException;
}
