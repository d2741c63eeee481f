// Stand-in for the IBM WMQTT client (com.ibm.micro.client.mqttv3): hands on to Eclipse Paho mqttv3; only the members this app calls.
package com.ibm.micro.client.mqttv3;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

public class MqttDeliveryToken {

    private final IMqttDeliveryToken token;

    MqttDeliveryToken(IMqttDeliveryToken token) {
        this.token = token;
    }

    public void waitForCompletion() throws MqttException {
        try {
            token.waitForCompletion();
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }
}
