package com.evnevik.player.module.download;

/** Marks a type that decodes data (see Decoder). */
public interface Decodable {
}
