/*
 * connect always closes any earlier GATT before opening a new one, and the stack's callbacks drive
 * the rest. A successful connection leads to service discovery, a supported device gets its
 * initial request queue, and each read, write or descriptor-write completion starts the next
 * request. Disconnection clears the queue, lets the subclass drop its characteristics and closes
 * the GATT. It then tells callers, through mUserDisconnected, whether the disconnect was asked for
 * or was a link loss. Changed values go to the notified or indicated hook according to the
 * characteristic's stored descriptor value.
 */
package com.dravanex.qnble.blemanage.profile;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.Queue;
import java.util.UUID;

/**
 * Holds one GATT connection. After service discovery the subclass's initGatt requests run one at a
 * time, each started when the previous one completes; then onDeviceReady is reported.
 */
public abstract class BleManager<E extends BleManagerCallbacks> {

    /**
     * The standard Client Characteristic Configuration descriptor, written to switch notifications
     * or indications on.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    protected final Context mContext;
    protected E mCallbacks;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Set by disconnect and reset by connect; it decides between onDeviceDisconnected and
     * onLinklossOccur.
     */
    private boolean mUserDisconnected;

    public BleManager(final Context context) {
        mContext = context;
    }

    public void setGattCallbacks(E callbacks) {
        mCallbacks = callbacks;
    }

    /** The callback that knows the device's services and initial requests. */
    protected abstract BleManagerGattCallback getGattCallback();

    public void connect(final BluetoothDevice device) {
        // Closing first means only one GATT is ever held.
        close();
        mUserDisconnected = false;
        // mCallbacks must be set through setGattCallbacks before connect, as it is used without a
        // check.
        mCallbacks.onDeviceConnecting();
        // autoConnect is false, so this is a direct connection attempt.
        mBluetoothGatt = device.connectGatt(mContext, false, getGattCallback());
    }

    public boolean disconnect() {
        mUserDisconnected = true;
        // Returns false, with no callback, when no GATT is open.
        if (mBluetoothGatt == null) return false;
        mCallbacks.onDeviceDisconnecting();
        mBluetoothGatt.disconnect();
        return true;
    }

    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    protected BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, UUID serviceUuid, UUID characteristicUuid) {
        final BluetoothGattService service = gatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(characteristicUuid);
    }

    protected boolean writeCharacteristic(final BluetoothGattCharacteristic characteristic) {
        // Returns false without a GATT or a characteristic, just as for a write the stack refuses.
        if (mBluetoothGatt == null || characteristic == null) return false;
        return mBluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * One initial GATT operation.
     */
    public static final class Request {
        enum Type {WRITE, READ, ENABLE_NOTIFICATIONS, ENABLE_INDICATIONS}

        private final Type type;
        private final BluetoothGattCharacteristic characteristic;
        private final byte[] value;

        private Request(Type type, BluetoothGattCharacteristic characteristic, byte[] value) {
            this.type = type;
            this.characteristic = characteristic;
            this.value = value;
        }

        public static Request newReadRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(Type.READ, characteristic, null);
        }

        public static Request newWriteRequest(BluetoothGattCharacteristic characteristic, byte[] value) {
            return new Request(Type.WRITE, characteristic, value);
        }

        public static Request newEnableNotificationsRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(Type.ENABLE_NOTIFICATIONS, characteristic, null);
        }

        public static Request newEnableIndicationsRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(Type.ENABLE_INDICATIONS, characteristic, null);
        }
    }

    protected abstract class BleManagerGattCallback extends BluetoothGattCallback {

        /**
         * Non-null only from service discovery until setup ends; completions outside that span
         * start nothing.
         */
        private Queue<Request> mInitQueue;

        /** Looks up the characteristics; false means the device is not supported. */
        protected abstract boolean isRequiredServiceSupported(BluetoothGatt gatt);

        protected abstract Queue<Request> initGatt(BluetoothGatt gatt);

        /** Drops whatever was found on the previous connection. */
        protected abstract void onDeviceDisconnected();

        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onCharacteristicIndicated(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Only a successful connect starts discovery; any other change that is not a
            // disconnect is reported as an error with the raw status.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                mCallbacks.onDeviceConnected();
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The queue is cleared first, so a late completion cannot run more setup on the
                // dead link.
                mInitQueue = null;
                onDeviceDisconnected();
                // The GATT is closed on every disconnect, so reconnecting always goes through
                // connect.
                close();
                if (mUserDisconnected) {
                    mCallbacks.onDeviceDisconnected();
                } else {
                    mCallbacks.onLinklossOccur();
                }
            } else {
                mCallbacks.onError("Error on connection state change", status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                mCallbacks.onError("Error on discovering services", status);
                return;
            }
            // Characteristics are looked up before initGatt, which builds its requests from them.
            if (isRequiredServiceSupported(gatt)) {
                mCallbacks.onServicesDiscovered();
                mInitQueue = initGatt(gatt);
                nextRequest(gatt);
            } else {
                mCallbacks.onDeviceNotSupported();
                // disconnect sets mUserDisconnected, so an unsupported device ends in
                // onDeviceDisconnected rather than link loss.
                disconnect();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onCharacteristicRead(gatt, characteristic);
            } else {
                mCallbacks.onError("Error on reading characteristic", status);
            }
            // Failures are reported, but setup goes on with the next request.
            nextRequest(gatt);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                mCallbacks.onError("Error on writing characteristic", status);
            }
            nextRequest(gatt);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                mCallbacks.onError("Error on writing descriptor", status);
            }
            nextRequest(gatt);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            final BluetoothGattDescriptor cccd = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            // A first CCCD byte of 0x02 is what ENABLE_INDICATION_VALUE writes; anything else,
            // including no descriptor or no value, counts as a notification.
            final boolean indications = cccd != null && cccd.getValue() != null && cccd.getValue().length > 0 && cccd.getValue()[0] == 0x02;
            if (indications) {
                onCharacteristicIndicated(gatt, characteristic);
            } else {
                onCharacteristicNotified(gatt, characteristic);
            }
        }

        /** Starts the next initial request; a request that cannot start is skipped. */
        private void nextRequest(BluetoothGatt gatt) {
            final Queue<Request> queue = mInitQueue;
            if (queue == null) return;
            final Request request = queue.poll();
            // An empty queue ends setup; clearing it means onDeviceReady is reported once.
            if (request == null) {
                mInitQueue = null;
                mCallbacks.onDeviceReady();
                return;
            }
            boolean started = false;
            switch (request.type) {
                case READ:
                    started = gatt.readCharacteristic(request.characteristic);
                    break;
                case WRITE:
                    // The value is set on the characteristic only when its turn comes.
                    request.characteristic.setValue(request.value);
                    started = gatt.writeCharacteristic(request.characteristic);
                    break;
                case ENABLE_NOTIFICATIONS:
                    started = enableCccd(gatt, request.characteristic, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    break;
                case ENABLE_INDICATIONS:
                    started = enableCccd(gatt, request.characteristic, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    break;
            }
            // A request the stack refuses gets no completion callback, so the next one starts at
            // once; a queue whose requests all fail still reaches onDeviceReady.
            if (!started) nextRequest(gatt);
        }

        private boolean enableCccd(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Local notification is switched on before the descriptor write; a null
            // characteristic, such as getCharacteristic returns for a missing service, skips the
            // request.
            if (characteristic == null || !gatt.setCharacteristicNotification(characteristic, true)) return false;
            final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor == null) return false;
            descriptor.setValue(value);
            return gatt.writeDescriptor(descriptor);
        }
    }
}
