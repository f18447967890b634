/*
 * Declares begin, mark-successful and end steps for grouping work into one transaction.
 */
package com.evnevik.player.module.download;

public interface Transactional {
    public void beginTransaction();

    public void setTransactionSuccessful();

    public void endTransaction();
}
