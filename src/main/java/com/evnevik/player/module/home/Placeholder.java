/*
 * Public class with no fields, methods or constructors of its own.
 */
package com.evnevik.player.module.home;

public class Placeholder {
}
