package com.evnevik.player.module.download;

/** Marks a type that encodes data (see Encoder). */
public interface Encodable {
}
