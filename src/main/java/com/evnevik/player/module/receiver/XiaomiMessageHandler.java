/*
 * Turns message codes from XiaomiMessageReceiver into work. Code 4097 first reads the IMEI and MAC
 * into the receiver and then calls uploadClientInfo; the order matters because the upload sends
 * those two fields. Code 4098 stores the receiver's clientId, which onRequestSuccess has just set,
 * through saveClientId and writeClientIdFile. Other codes are ignored.
 */
package com.evnevik.player.module.receiver;

import android.os.Handler;
import android.os.Message;

import com.evnevik.player.module.util.DeviceIdentity;

class XiaomiMessageHandler extends Handler {
    final XiaomiMessageReceiver receiver;

    XiaomiMessageHandler(final XiaomiMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4097:
                receiver.imei = DeviceIdentity.getImei(receiver.mContext);
                receiver.macId = DeviceIdentity.getMacAddress(receiver.mContext);
                receiver.uploadClientInfo();
                break;
            case 4098:
                DeviceIdentity.saveClientId(receiver.clientId, receiver.mContext);
                DeviceIdentity.writeClientIdFile(receiver.clientId);
                break;
            default:
                break;
        }
    }
}
