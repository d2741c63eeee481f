// Stand-in for the IBM WMQTT client (com.ibm.micro.client.mqttv3): hands on to Eclipse Paho mqttv3; only the members this app calls.
package com.ibm.micro.client.mqttv3;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttClient {

    private final org.eclipse.paho.client.mqttv3.MqttClient client;

    /** A null persistence keeps the messages in memory. */
    public MqttClient(String serverURI, String clientId, MqttClientPersistence persistence) throws MqttException {
        try {
            client = new org.eclipse.paho.client.mqttv3.MqttClient(serverURI, clientId,
                    persistence != null ? persistence : new MemoryPersistence());
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public void connect(MqttConnectOptions options) throws MqttException {
        try {
            client.connect(options);
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    public void disconnect() throws MqttException {
        try {
            client.disconnect();
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    public void subscribe(String[] topicFilters) throws MqttException {
        try {
            client.subscribe(topicFilters);
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    public MqttTopic getTopic(String topic) {
        return new MqttTopic(client.getTopic(topic));
    }

    public void setCallback(final MqttCallback callback) {
        client.setCallback(new org.eclipse.paho.client.mqttv3.MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                callback.connectionLost(cause);
            }

            @Override
            public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage message) throws Exception {
                MqttMessage msg = new MqttMessage(message.getPayload());
                msg.setQos(message.getQos());
                msg.setRetained(message.isRetained());
                callback.messageArrived(getTopic(topic), msg);
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                callback.deliveryComplete(new MqttDeliveryToken(token));
            }
        });
    }
}
