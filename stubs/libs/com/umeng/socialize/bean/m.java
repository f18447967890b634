/*
 * Stand-in for the Umeng social SDK's share-entity type, named as the app's share callbacks
 * name it. It carries nothing: the callbacks ignore it.
 */
package com.umeng.socialize.bean;

public class m {
}
