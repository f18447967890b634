/*
 * Defines a decoding step that turns one byte array into another.
 */
package com.evnevik.player.module.download;

public interface Decoder extends Decodable {
    public byte[] decode(byte[] data) throws DecodeException;
}
